/*
 * Percentage-based random yes/no draws.
 */
package com.lanlevan.sweetpro.admediation;

import java.util.Random;

public class AdUtil {

    /**
     * Draws a number from 1 to 100 and returns true when it is at most percentage, so 30 gives
     * true about 30% of the time, 0 never and 100 always.
     */
    public static boolean randomBoolean(int percentage) {
        Random rand = new Random();
        int randomNumber = rand.nextInt(100) + 1;
        if (randomNumber <= percentage) return true;
        return false;
    }

    public static boolean getRandomBoolean(int percentage) {
        Random rand = new Random();
        int randomNumber = rand.nextInt(100) + 1;
        if (randomNumber <= percentage) return true;
        return false;
    }

}
