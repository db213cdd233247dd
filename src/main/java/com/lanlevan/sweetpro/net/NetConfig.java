/*
 * Holds the in-memory key that KeyUtil returns before any stored key.
 */
package com.lanlevan.sweetpro.net;

import androidx.annotation.Keep;

/**
 * 网络配置
 */
@Keep
public class NetConfig {
    public static String LK = "";

}
