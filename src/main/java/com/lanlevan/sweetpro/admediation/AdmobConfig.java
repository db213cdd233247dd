/*
 * Static ad settings: ad unit IDs, a debug switch and a global on/off flag that the ad loaders
 * check before loading or showing.
 */
package com.lanlevan.sweetpro.admediation;

/**
 * 用于设置广告 ID 和模式，采用静态变量形式。
 */
public class AdmobConfig {
    /**
     * The three ID constants below are computed once, when the class is initialized, from this
     * flag, so changing it later leaves them unchanged.
     */
    public static boolean IS_DEBUG;

    /**********各个广告 ID 设置**********/
    // 插页式广告
    public static final String AD_INTERSTITIAL = "ca-app-pub-" +(IS_DEBUG?"3940256099942544":"YOUR_PUBLISHER_ID")+ "/" +(IS_DEBUG?"1033173712":"YOUR_INTERSTITIAL_AD_UNIT_ID");
    // 原生 - 开屏
    public static final String AD_NATIVE_SPLASH = "ca-app-pub-" +(IS_DEBUG?"3940256099942544":"YOUR_PUBLISHER_ID")+ "/" +(IS_DEBUG?"2247696110":"YOUR_NATIVE_SPLASH_AD_UNIT_ID");
    // 激励视频
    public static final String AD_REWARD = "ca-app-pub-" +(IS_DEBUG?"3940256099942544":"YOUR_PUBLISHER_ID")+ "/" +(IS_DEBUG?"5224354917":"YOUR_REWARD_AD_UNIT_ID");
    // 广告是否开启
    public static boolean IS_OPEN = true;
}
