/*
 * Reads strings from a private SharedPreferences file named after the package plus
 * "_shared_services_". getString returns null for a missing key.
 */
package com.lanlevan.sweetpro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SuperPrefs {

    private SharedPreferences sharedPreferences;

    public static SuperPrefs newInstance(Context context){
        return new SuperPrefs(context);
    }

    private SuperPrefs(Context context){
        String name = context.getPackageName();
        sharedPreferences = context.getSharedPreferences(name + "_shared_services_", Context.MODE_PRIVATE);
    }

    public String getString(String key){
        return sharedPreferences.getString(key, null);
    }
}
