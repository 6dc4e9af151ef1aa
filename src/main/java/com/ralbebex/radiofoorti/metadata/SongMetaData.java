/*
 * Holds what XMLHandler reads for three songs, next, current and last, as raw strings. Each song
 * has an artist, title, duration and cover URL, and the current and last songs also have a start
 * time and a category. Nothing is parsed, so durations and times keep whatever text the XML had.
 * Any field whose tag is absent stays null on a fresh object. Each getter and setter reads or
 * replaces exactly one field and has no other effect, which lets XMLHandler fill the fields in any
 * order as their end tags arrive.
 */
package com.ralbebex.radiofoorti.metadata;

public class SongMetaData {



    /**
     * XMLHandler fills these four next-song fields from a next_song block. It has no start time or
     * category flag for that block, so next-song tags of those kinds set nothing.
     */
    private String next_song_artist;
    private String next_song_title;
    private String next_song_duration;
    private String next_song_cover_url;
    /**
     * Current-song fields are filled from a current_song block and are the only ones besides the
     * last-song fields that carry a start time and a category.
     */
    private String current_song_start_time;
    private String current_song_artist;
    private String current_song_title;
    private String current_song_duration;
    private String current_song_cover_url;
    /**
     * The field is spelled catagory, while the XML tag XMLHandler matches for it is categorie. The
     * getter and setter follow the field's spelling.
     */
    private String current_song_catagory;
    /**
     * The last-song fields mirror the current-song ones and are filled from a last_song block.
     */
    private String last_song_start_time;
    private String last_song_artist;
    private String last_song_title;
    private String last_song_duration;

    /**
     * Set from a cover_url tag inside last_song.
     */
    private String last_song_cover_url;
    private String last_song_catagory;

    public String getNext_song_artist() {
        return next_song_artist;
    }

    public void setNext_song_artist(String next_song_artist) {
        this.next_song_artist = next_song_artist;
    }

    public String getNext_song_title() {
        return next_song_title;
    }

    public void setNext_song_title(String next_song_title) {
        this.next_song_title = next_song_title;
    }

    public String getNext_song_duration() {
        return next_song_duration;
    }

    public void setNext_song_duration(String next_song_duration) {
        this.next_song_duration = next_song_duration;
    }

    public String getNext_song_cover_url() {
        return next_song_cover_url;
    }

    public void setNext_song_cover_url(String next_song_cover_url) {
        this.next_song_cover_url = next_song_cover_url;
    }

    public String getCurrent_song_start_time() {
        return current_song_start_time;
    }

    public void setCurrent_song_start_time(String current_song_start_time) {
        this.current_song_start_time = current_song_start_time;
    }

    public String getCurrent_song_artist() {
        return current_song_artist;
    }

    public void setCurrent_song_artist(String current_song_artist) {
        this.current_song_artist = current_song_artist;
    }

    public String getCurrent_song_title() {
        return current_song_title;
    }

    public void setCurrent_song_title(String current_song_title) {
        this.current_song_title = current_song_title;
    }

    public String getCurrent_song_duration() {
        return current_song_duration;
    }

    public void setCurrent_song_duration(String current_song_duration) {
        this.current_song_duration = current_song_duration;
    }

    public String getCurrent_song_cover_url() {
        return current_song_cover_url;
    }

    public void setCurrent_song_cover_url(String current_song_cover_url) {
        this.current_song_cover_url = current_song_cover_url;
    }

    public String getCurrent_song_catagory() {
        return current_song_catagory;
    }

    public void setCurrent_song_catagory(String current_song_catagory) {
        this.current_song_catagory = current_song_catagory;
    }

    public String getLast_song_start_time() {
        return last_song_start_time;
    }

    public void setLast_song_start_time(String last_song_start_time) {
        this.last_song_start_time = last_song_start_time;
    }

    public String getLast_song_artist() {
        return last_song_artist;
    }

    public void setLast_song_artist(String last_song_artist) {
        this.last_song_artist = last_song_artist;
    }

    public String getLast_song_title() {
        return last_song_title;
    }

    public void setLast_song_title(String last_song_title) {
        this.last_song_title = last_song_title;
    }

    public String getLast_song_duration() {
        return last_song_duration;
    }

    public void setLast_song_duration(String last_song_duration) {
        this.last_song_duration = last_song_duration;
    }

    public String getLast_song_cover_url() {
        return last_song_cover_url;
    }

    public void setLast_song_cover_url(String last_song_cover_url) {
        this.last_song_cover_url = last_song_cover_url;
    }

    public String getLast_song_catagory() {
        return last_song_catagory;
    }

    public void setLast_song_catagory(String last_song_catagory) {
        this.last_song_catagory = last_song_catagory;
    }
}
