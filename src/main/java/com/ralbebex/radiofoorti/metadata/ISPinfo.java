package com.ralbebex.radiofoorti.metadata;

import android.content.Context;

/**
 * The user's network as ip-api.com reports it: provider, public address, city and country.
 * BackgroundTask fills it through "set" + the camel-cased JSON key; other keys have no setter.
 */
public class ISPinfo {
    Context context;
    String isp;
    String query;
    String city;
    String country;

    public ISPinfo(Context context) {
        this.context = context;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
