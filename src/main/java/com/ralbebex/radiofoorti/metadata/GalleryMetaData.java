/*
 * Pairs a display name with a profile photo string. Neither value is checked.
 */
package com.ralbebex.radiofoorti.metadata;

public class GalleryMetaData {
    String display_name;
    String profile_photo;

    public GalleryMetaData(String display_name, String profile_photo) {
        this.display_name = display_name;
        this.profile_photo = profile_photo;
    }

    /**
     * Both fields stay null until setdisplay_name and setprofile_photo are called.
     */
    public GalleryMetaData() {
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setdisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setprofile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

}
