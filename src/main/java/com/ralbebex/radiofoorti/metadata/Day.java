package com.ralbebex.radiofoorti.metadata;

import java.util.ArrayList;
import java.util.List;

public class Day {
    public List<Show> shows = new ArrayList<>();
    public String dayName;

    /**
     * Keeps the caller's list itself; passing null leaves shows null.
     */
    public Day(String dayName, List<Show> shows) {
        this.dayName = dayName;
        this.shows = shows;
    }
}
