/*
 * Holds the server settings that Gson fills by field name from the getSettings reply, and
 * Util.saveSetting reads them through the getters. Keys missing from the reply leave the strings
 * null and the ints 0.
 */
package com.mn.kashmiri.model;

/**
 * The server settings that getSettings returns. The field names are the backend's JSON keys.
 */
public class Setting {
    private String exit_image_link;
    private String exit_image_click_link;
    private String youtube_api_key;
    private String local_ad_click_link;
    /**
     * Per UtilTest, 0 turns the local-ads dialog off. Otherwise the dialog shows on opens whose
     * count is a multiple of this value, for example count 8 with frequency 4.
     */
    private int local_ad_frequency;
    private String local_ad_img_type;
    private String local_ad_img_link;
    private int ads_visibility;

    public String getExit_image_link() {
        return exit_image_link;
    }

    public String getExit_image_click_link() {
        return exit_image_click_link;
    }

    public String getYoutube_api_key() {
        return youtube_api_key;
    }

    public String getLocal_ad_click_link() {
        return local_ad_click_link;
    }

    public int getLocal_ad_frequency() {
        return local_ad_frequency;
    }

    public String getLocal_ad_img_type() {
        return local_ad_img_type;
    }

    public String getLocal_ad_img_link() {
        return local_ad_img_link;
    }

    public int getAds_visibility() {
        return ads_visibility;
    }
}
