/*
 * Describes one show entirely through public fields: name, rj name, start and end times,
 * description, image URL, follower and like values, all kept as raw strings, plus an ImageView.
 * The three constructors fill longer and longer leading runs of the string fields, and any field
 * not passed stays null.
 */
package com.ralbebex.radiofoorti.metadata;

import android.widget.ImageView;

public class Show {
    public String showName;
    public String rjName;
    public String showStartTime;
    public String showEndTime;
    public String showDescription;
    public String imageUrl;
    public String follower;
    /**
     * No constructor sets this, so it stays null until a caller assigns it directly.
     */
    public ImageView addFav;
    public String likeShow;

    /**
     * Leaves follower, likeShow and addFav null.
     */
    public Show(String showName, String rjName, String showStartTime, String showEndTime, String showDescription, String imageUrl) {
        this.showName = showName;
        this.rjName = rjName;
        this.showStartTime = showStartTime;
        this.showEndTime = showEndTime;
        this.showDescription = showDescription;
        this.imageUrl = imageUrl;
    }

    /**
     * Leaves likeShow and addFav null.
     */
    public Show(String showName, String rjName, String showStartTime, String showEndTime, String showDescription, String imageUrl, String follower) {
        this.showName = showName;
        this.rjName = rjName;
        this.showStartTime = showStartTime;
        this.showEndTime = showEndTime;
        this.showDescription = showDescription;
        this.imageUrl = imageUrl;
        this.follower = follower;
    }


    /**
     * The only constructor that sets likeShow.
     */
    public Show(String showName, String rjName, String showStartTime, String showEndTime, String showDescription, String imageUrl, String follower, String likeShow) {
        this.showName = showName;
        this.rjName = rjName;
        this.showStartTime = showStartTime;
        this.showEndTime = showEndTime;
        this.showDescription = showDescription;
        this.imageUrl = imageUrl;
        this.follower = follower;
        this.likeShow = likeShow;
    }
}
