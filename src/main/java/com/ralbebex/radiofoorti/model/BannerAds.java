/*
 * Carries one banner ad together with the user it was shown to: the screen name, the user's name,
 * email and gender, the ad's id, ad URL, redirect URL, name, company and campaign, plus a
 * timestamp string. It is a mutable bean that can be built empty and filled through the setters,
 * or built in one call through the full constructor. Nothing is checked or derived.
 */
package com.ralbebex.radiofoorti.model;

public class BannerAds {

    private String screen_name;
    private String spusername;
    private String spemail;
    private String spgender;
    /**
     * Stays 0 when the no-arg constructor is used and setId is never called.
     */
    private int id;
    private String ad_url;
    private String redirect_url;
    private String ad_name;
    private String ad_company_name;
    private String ad_campaign_name;
    /**
     * Kept as a String, so no date format or time zone is enforced here.
     */
    private String timestamp;

    /**
     * Leaves every String field null and id at 0 until the setters run.
     */
    public BannerAds() {
    }

    /**
     * Arguments are stored positionally, and their order differs from the order of the getters
     * below. Ten of them are Strings, so a swapped pair still compiles; callers must match
     * positions exactly.
     */
    public BannerAds(String screen_name, String spusername, String spemail, String spgender,
                     int id, String ad_url, String redirect_url, String ad_name, String ad_company_name,
                     String ad_campaign_name, String timestamp) {
        this.screen_name = screen_name;
        this.spusername = spusername;
        this.spemail = spemail;
        this.spgender = spgender;
        this.id = id;
        this.ad_url = ad_url;
        this.redirect_url = redirect_url;
        this.ad_name = ad_name;
        this.ad_company_name = ad_company_name;
        this.ad_campaign_name = ad_campaign_name;
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getSpusername() {
        return spusername;
    }

    public void setSpusername(String spusername) {
        this.spusername = spusername;
    }

    public String getSpemail() {
        return spemail;
    }

    public void setSpemail(String spemail) {
        this.spemail = spemail;
    }

    public String getSpgender() {
        return spgender;
    }

    public void setSpgender(String spgender) {
        this.spgender = spgender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_company_name() {
        return ad_company_name;
    }

    public void setAd_company_name(String ad_company_name) {
        this.ad_company_name = ad_company_name;
    }

    public String getAd_campaign_name() {
        return ad_campaign_name;
    }

    public void setAd_campaign_name(String ad_campaign_name) {
        this.ad_campaign_name = ad_campaign_name;
    }
}
