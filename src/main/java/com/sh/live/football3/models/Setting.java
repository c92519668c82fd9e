/*
 * Data object that Gson fills from the settings JSON by reflection. A key missing from the JSON
 * leaves its field null, and renaming a field breaks its match with the key. Only getters are
 * offered, so values stay as they were parsed.
 */
package com.sh.live.football3.models;

// The app's settings as the admin panel sends them; the JSON keys are the field names.
public class Setting {
    /**
     * A JSON null, which the tests send for no network, leaves this null.
     */
    private String adsNetwork;
    private String interstital_ad;
    private String interstital_ad_click;
    private String admobBanner;
    private String admobInterstital;
    private String admob_app_id;
    private String app_update;
    private String app_version_code;
    private String update_note;
    private String update_link;
    private String live;
    private String newapp;
    private String newappimage;
    private String fanInterstital;
    private String fanBanner;
    private String fanNative;
    private String appNext;
    private String appType;
    /**
     * The only value with no ConstantMy field. The tests find it saved under intro in the app_open
     * preferences, and an empty string is saved too.
     */
    private String intro;

    public String getadsNetwork() { return adsNetwork; }
    public String getinterstital_ad() { return interstital_ad; }
    public String getinterstital_ad_click() { return interstital_ad_click; }
    public String getadmobBanner() { return admobBanner; }
    public String getadmobInterstital() { return admobInterstital; }
    public String getadmob_app_id() { return admob_app_id; }
    public String getapp_update() { return app_update; }
    public String getapp_version_code() { return app_version_code; }
    public String getupdate_note() { return update_note; }
    public String getupdate_link() { return update_link; }
    public String getLive() { return live; }
    public String getNewApp() { return newapp; }
    public String getNewAppImage() { return newappimage; }
    public String getfanInterstital() { return fanInterstital; }
    public String getfanBanner() { return fanBanner; }
    public String getFanNative() { return fanNative; }
    public String getappNext() { return appNext; }
    public String getappType() { return appType; }
    public String getIntro() { return intro; }
}
