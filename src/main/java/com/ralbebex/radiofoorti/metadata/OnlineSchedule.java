/*
 * Immutable holder for one listed favourite show: the constructor fixes the show name, start, end
 * and RJ text, and the four getters return them as given; unlike the offline row it has no day or
 * description.
 */
package com.ralbebex.radiofoorti.metadata;

/**
 * One favourite show of the user as the server lists it.
 */
public class OnlineSchedule {
    private String show_name;
    private String start_time;
    private String end_time;
    private String rj_list;

    public OnlineSchedule(String show_name, String start_time, String end_time, String rj_list) {
        this.show_name = show_name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.rj_list = rj_list;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getRj_list() {
        return rj_list;
    }
}
