/*
 * Holds an id, a name and a profile photo as strings. No value is validated.
 */
package com.ralbebex.radiofoorti.metadata;

public class OnlineRj {
    private String rj_id;
    private String rj_name;
    private String profile_photo;

    public String getProfile_photo() { 
        return profile_photo;
    }

    public void setprofile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    /**
     * Sets only id and name, so profile_photo stays null until setprofile_photo is called.
     */
    public OnlineRj(String rj_id, String rj_name) {
        this.rj_id = rj_id;
        this.rj_name = rj_name;
    }

    /**
     * All three fields start null.
     */
    public OnlineRj() {
    }

    public String getrj_id() {
        return rj_id;
    }

    public void setrj_id(String rj_id) {
        this.rj_id = rj_id;
    }

    public String getrj_name() {
        return rj_name;
    }

    public void setrj_name(String rj_name) {
        this.rj_name = rj_name;
    }
}
