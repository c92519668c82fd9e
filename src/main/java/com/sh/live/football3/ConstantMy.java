/*
 * Mutable statics holding the last settings received; every field is null until the splash fills
 * them. Setting's intro has no field here, since it goes to the app_open preferences.
 */
package com.sh.live.football3;

// The app's settings, as the admin panel last sent them.
public class ConstantMy {
    /**
     * Null when the settings give no ads network.
     */
    public static String adsNetwork;
    public static String interstital_ad;
    public static String interstital_ad_click;
    public static String admobBanner;
    public static String admobInterstital;
    public static String admob_app_id;
    public static String app_update;
    public static String app_version_code;
    public static String update_note;
    public static String update_link;
    public static String live;
    public static String newapp;
    public static String newappimage;
    public static String fanInterstital;
    public static String fanBanner;
    public static String fanNative;
    public static String appNext;
    public static String appType;
}
