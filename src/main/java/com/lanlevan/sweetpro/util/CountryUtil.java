package com.lanlevan.sweetpro.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps a stored country code to the region of YouTube's weekly charts.
 */
public class CountryUtil {
    /** The countries YouTube Charts has weekly charts for (ISO 3166 alpha-2, lower case). */
    private static final Set<String> CHART_COUNTRIES = new HashSet<>(Arrays.asList(
            "ar", "at", "au", "be", "bo", "br", "ca", "ch", "cl", "co", "cr", "cz", "de", "dk", "do",
            "ec", "ee", "eg", "es", "fi", "fr", "gb", "gt", "hn", "hu", "id", "ie", "il", "in", "is",
            "it", "jp", "ke", "kr", "lu", "mx", "ng", "ni", "nl", "no", "nz", "pa", "pe", "pl", "pt",
            "py", "ro", "rs", "ru", "sa", "se", "sv", "tr", "tz", "ua", "ug", "us", "uy", "za", "zw"));

    /** The code itself when the country has charts, otherwise "GLOBAL". */
    public static String getCountryCode(String isoLower) {
        // The match is case-sensitive, so "US" gives "GLOBAL", and so does null. For example, "fr"
        // stays "fr" and "xx" becomes "GLOBAL".
        return CHART_COUNTRIES.contains(isoLower) ? isoLower : "GLOBAL";
    }
}
