package com.lanlevan.sweetpro.country;

/**
 * A country of the picker: its ISO 3166 alpha-2 code and its name in the device language.
 */
public class Country {
    private final String code;
    /**
     * Depends on the device language when the picker was built, so it is not a stable key; use
     * code.
     */
    private final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
