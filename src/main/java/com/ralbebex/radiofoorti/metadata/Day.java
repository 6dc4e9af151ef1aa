package com.ralbebex.radiofoorti.metadata;

import java.util.ArrayList;
import java.util.List;

public class Day {
    public List<Show> mobiles = new ArrayList<>();
    public String dayName;

    /**
     * Keeps the caller's list itself; passing null leaves mobiles null.
     */
    public Day(String dayName, List<Show> mobiles) {
        this.dayName = dayName;
        this.mobiles = mobiles;
    }
}
