/*
 * Process-wide static slot for one TopCountry, shared by every caller of the setter and getter; it
 * is null until set.
 */
package com.lanlevan.sweetpro.data;

import com.lanlevan.sweetpro.module.TopCountry;

public class DataModule {

    private static TopCountry sTopCountry;

    public static TopCountry getTopCountry() {
        return sTopCountry;
    }

    public static void setTopCountry(TopCountry topCountry) {
        DataModule.sTopCountry = topCountry;
    }
}
