/*
 * Holds one record of a user's interaction with an ad: the user's name, email and gender, the ad
 * and company names, and a timestamp, all as plain strings with getters and setters and no
 * validation.
 */
package com.ralbebex.radiofoorti.model;

public class AdReport {

    private String userName;
    private String userEmail;
    private String userGender;
    private String adName;
    private String adCompanyName;
    private String timeStamp;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdCompanyName() {
        return adCompanyName;
    }

    public void setAdCompanyName(String adCompanyName) {
        this.adCompanyName = adCompanyName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * This is the only constructor, so every report is built with all six values in this order.
     * Because the parameters are all adjacent Strings, a swapped argument still compiles, and
     * nulls are stored as given.
     */
    public AdReport(String userName, String userEmail, String userGender, String adName, String adCompanyName, String timeStamp) {
        this.userName = userName;
        this.userEmail = userEmail;
        this.userGender = userGender;
        this.adName = adName;
        this.adCompanyName = adCompanyName;
        this.timeStamp = timeStamp;
    }
}
