/*
 * Immutable value holder for one saved schedule row: the constructor takes all six texts at once
 * and each getter hands one back unchanged, so a row read from the table has to pass every column
 * in the constructor's order.
 */
package com.ralbebex.radiofoorti.metadata;

/**
 * One show saved in the local schedule table, in DBhelper's column order.
 */
public class OfflineSchedule {
    private String day;
    private String show_name;
    private String show_description;
    private String start_time;
    private String end_time;
    /**
     * A single string even when a show has several RJs; nothing here splits or parses it.
     */
    private String rj_list;

    public OfflineSchedule(String day, String show_name, String show_description, String start_time, String end_time, String rj_list) {
        this.day = day;
        this.show_name = show_name;
        this.show_description = show_description;
        this.start_time = start_time;
        this.end_time = end_time;
        this.rj_list = rj_list;
    }

    public String getDay() {
        return day;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getShow_description() {
        return show_description;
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
