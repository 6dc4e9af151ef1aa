/*
 * Feeds an expandable list with one group per Day and exactly one child per group. The child is a
 * vertical RecyclerView that draws the day's shows through ScheduleAdapter. getChild returns the
 * whole shows list, not a single show, to match that single child.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.metadata.Day;

import java.util.List;

/**
 * One group per day, showing the day's name. Its single child is a list of the day's shows drawn
 * by ScheduleAdapter, which also adds a show to the favourites.
 */
public class DayAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Day> days;

    public DayAdapter(Context context, List<Day> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, so a day's shows appear as one nested list rather than one row per
        // show.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The same list that getChildView hands to ScheduleAdapter.
        return days.get(groupPosition).shows;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. With hasStableIds returning false, the list does not expect them
        // to survive a change to days.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated only when nothing is passed in to reuse. The day name is set
            // every time, so a reused row shows the right day.
            convertView = LayoutInflater.from(context).inflate(R.layout.schedule_group_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.day_name)).setText(days.get(groupPosition).dayName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast holds because the only views this method returns are RecyclerViews.
        RecyclerView showList = (RecyclerView) convertView;
        if (showList == null) {
            // The layout manager is set only when the list is created. A reused list keeps the one
            // it already has.
            showList = new RecyclerView(context);
            showList.setLayoutManager(new LinearLayoutManager(context));
        }
        // A new ScheduleAdapter is made on every call, so a reused list never keeps showing the
        // previous day's shows.
        showList.setAdapter(new ScheduleAdapter(context, days.get(groupPosition).shows));
        return showList;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as a whole, so taps are left to the rows of the nested list.
        return false;
    }
}
