/*
 * Shows a read-only list of OfflineSchedule entries, one schedule_row per entry with the show
 * name, a "start - end" time line and the RJ list. The adapter keeps the caller's list by
 * reference, so the rows and the count follow whatever that list holds when RecyclerView next asks
 * for them.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.metadata.OfflineSchedule;

import java.util.List;

public class OfflineDataAdapter extends RecyclerView.Adapter<OfflineDataAdapter.viewHolder> {
    /**
     * Same list object the caller passed in; it is never copied, so changes made by the caller
     * appear after a notify call.
     */
    List<OfflineSchedule> offlineSchedules;
    LayoutInflater layoutInflater;
    Context mContext;

    public OfflineDataAdapter(List<OfflineSchedule> offlineSchedules, Context context) {
        this.offlineSchedules = offlineSchedules;
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.schedule_row, viewGroup, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder viewHolder, final int i) {
        final OfflineSchedule schedule=offlineSchedules.get(i);
        viewHolder.showname_textview.setText(schedule.getShow_name());
        // Plain concatenation, so start "09:00" and end "11:00" show as "09:00 - 11:00".
        viewHolder.timingshow_textview.setText(schedule.getStart_time()+" - "+schedule.getEnd_time());
        viewHolder.rjname_textview.setText(schedule.getRj_list());
        // Hidden on each bind, so rows from this adapter offer no menu, while OnlineDataAdapter
        // wires the same menulay id to a removal popup.
        viewHolder.menu.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return offlineSchedules.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder{
        public TextView showname_textview, rjname_textview, timingshow_textview;
        public LinearLayout menu;
        public viewHolder(View view){
            super(view);
            showname_textview=view.findViewById(R.id.showname_textview);
            rjname_textview=view.findViewById(R.id.rjname_textview);
            timingshow_textview=view.findViewById(R.id.timingshow_textview);
            menu=view.findViewById(R.id.menulay);
        }
    }

}
