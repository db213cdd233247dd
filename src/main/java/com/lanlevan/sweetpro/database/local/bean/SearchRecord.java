package com.lanlevan.sweetpro.database.local.bean;

/** A past search query, keyed by its text. Stored by {@link com.greendao.buildfiles.SearchRecordDao}. */
public class SearchRecord {
    private String record;

    public SearchRecord() {
    }

    public SearchRecord(String record) {
        this.record = record;
    }

    public String getRecord() { return record; }
    public void setRecord(String record) { this.record = record; }
}
