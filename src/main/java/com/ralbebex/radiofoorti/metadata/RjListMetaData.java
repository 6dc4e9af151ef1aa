/*
 * Immutable holder for one RJ row: all eight server fields are set once in the constructor, but
 * only the name, the social link and the picture can be read back, so the other five are stored
 * with no reader here.
 */
package com.ralbebex.radiofoorti.metadata;

/**
 * One RJ of the RJ list. profile_photo holds whichever cover field RjList picked for this row.
 */
public class RjListMetaData {
    private String id;
    private String name;
    private String created_at;
    private String social_url;
    private String status;
    private String email;
    private String display_name;
    private String profile_photo;

    /**
     * Arguments are assigned in field order; since all eight are String, swapping two neighbours
     * still compiles and silently stores the wrong values.
     */
    public RjListMetaData(String id, String name, String created_at, String social_url, String status, String email, String display_name, String profile_photo) {
        this.id = id;
        this.name = name;
        this.created_at = created_at;
        this.social_url = social_url;
        this.status = status;
        this.email = email;
        this.display_name = display_name;
        this.profile_photo = profile_photo;
    }

    public String getName() {
        return name;
    }

    public String getSocial_url() {
        return social_url;
    }

    public String getProfile_photo() {
        return profile_photo;
    }
}
