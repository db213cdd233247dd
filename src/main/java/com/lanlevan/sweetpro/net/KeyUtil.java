/*
 * Resolves the key for the network layer: NetConfig.LK is returned when it is longer than one
 * character, otherwise the value stored under "LocalKey" in SuperPrefs is Base64-decoded twice,
 * and an empty string comes back when neither exists.
 */
package com.lanlevan.sweetpro.net;

import android.content.Context;
import android.util.Base64;

import com.lanlevan.sweetpro.util.SuperPrefs;

/**
 * desc   : 工具类
 */
public class KeyUtil {

    public static String getRandomKey(Context context) {
        SuperPrefs superPrefs = SuperPrefs.newInstance(context);
        if (NetConfig.LK.length() > 1) {
            return NetConfig.LK;
        } else {
            if (superPrefs.getString("LocalKey") != null) {
                return decodeBase(superPrefs.getString("LocalKey"));
            } else {
                return "";
            }
        }
    }

    // 存储的 key 经过两次 Base64 编码
    public static String decodeBase(String key) {
        // The first decode yields the inner Base64 text and the second the key, each turned into a
        // String with the platform default charset.
        String s = new String(Base64.decode(key, Base64.DEFAULT));
        return new String(Base64.decode(s, Base64.DEFAULT));
    }

}
