/*
 * Extracts up to ten suggestion keywords from a response in which a JSON array is wrapped in a
 * callback call.
 */
package com.lanlevan.sweetpro.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchUtil {

    public static List<String> getSearchResultList(String jsonString) {
        final List<String> results = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return results;
            }
            // Keeps only the text between the first "(" and the last ")". For
            // cb(["q",[["a",0],["b",0]]]) this yields "a" and "b". With no ")", substring throws
            // and the empty list is returned. A later failure returns the keywords gathered so
            // far.
            int indexOfBlock = jsonString.indexOf("(");
            int lastIndexOfBlock = jsonString.lastIndexOf(")");
            jsonString = jsonString.substring(indexOfBlock+1, lastIndexOfBlock);
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONArray keyWordList = jsonArray.getJSONArray(1);
            int resultLength = Math.min(10, keyWordList.length());
            for (int i=0; i<resultLength; i++){
                JSONArray child = keyWordList.getJSONArray(i);
                String keyWord = child.get(0).toString();
                results.add(keyWord);
            }
        } catch (Exception e) {e.printStackTrace();}

        return results;
    }

}
