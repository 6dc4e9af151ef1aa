package com.ralbebex.radiofoorti.metadata;

/**
 * One artist of the tipping list, as Config.ARTISTLISTURL returns it. Every field is kept as the
 * text the server sent.
 */
public class ArtistListMetaData {
    String id;
    String name;
    String created_at;
    String social_url;
    String status;
    String email;
    String display_name;
    String profile_photo;

    public ArtistListMetaData(String id, String name, String created_at, String social_url, String status, String email, String display_name, String profile_photo) {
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

    public String getProfile_photo() {
        return profile_photo;
    }
}
