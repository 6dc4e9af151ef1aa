/*
 * Carries one digital ad together with the user it was shown to: the user's name, email and
 * gender, the ad's id, URL, name, company and campaign, and a timestamp string. It has the same
 * shape as BannerAds without the screen name and redirect URL. Like BannerAds, it is a mutable
 * bean, built either empty and filled by setters or in one call through the full constructor.
 */
package com.ralbebex.radiofoorti.model;

public class DigitalAds {

    private String spusername;
    private String spemail;
    private String spgender;
    private int id;
    private String ad_url;
    private String ad_name;
    private String ad_company_name;
    private String ad_campaign_name;
    /**
     * Free-form text; nothing here parses or orders it.
     */
    private String timestamp;

    /**
     * Leaves all String fields null and id at 0 until setters are called.
     */
    public DigitalAds() {
    }

    /**
     * Stores the nine values positionally. Eight of them are Strings, so a swapped pair compiles
     * silently.
     */
    public DigitalAds(String spusername, String spemail, String spgender, int id, String ad_url, String ad_name, String ad_company_name, String ad_campaign_name, String timestamp) {
        this.spusername = spusername;
        this.spemail = spemail;
        this.spgender = spgender;
        this.id = id;
        this.ad_url = ad_url;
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
