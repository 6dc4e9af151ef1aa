/*
 * Lists OnlineSchedule entries in schedule_row_remove_fav rows and lets the user remove one.
 * Tapping a row's menu view opens a popup. Choosing the remove item reads the user's email from
 * the default SharedPreferences and queues a Volley POST through removeFromFav. It then drops the
 * row from the local list at once, without waiting for the server. The server's reply comes back
 * later and is shown as a Snackbar anchored on rootView, or as a Toast.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.metadata.OnlineSchedule;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineDataAdapter extends RecyclerView.Adapter<OnlineDataAdapter.viewHolder>{

    List<OnlineSchedule> onlineSchedules;
    LayoutInflater layoutInflater;
    Context mContext;
    /**
     * Anchor for Snackbars shown by the asynchronous replies; it is used instead of the row view
     * because the row is removed before the reply arrives.
     */
    View rootView;

    /**
     * The three keys name the POST form fields, and USER_EMAIL is also the preference key the
     * email is read from.
     */
    public static final String USER_EMAIL = "email";
    public static final String SHOW_NAME = "show_name";
    public static final String START_TIME = "start_time";

    public OnlineDataAdapter(List<OnlineSchedule> onlineSchedules, Context context, View v) {
        try {
            this.onlineSchedules = onlineSchedules;
            this.layoutInflater = LayoutInflater.from(context);
            this.mContext = context;
            this.rootView = v;
        } catch (Exception e){
            Log.e("exception", " view not found");
        }
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.schedule_row_remove_fav, viewGroup, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {
        final OnlineSchedule onlineSchedule = onlineSchedules.get(position);
        holder.showname_textview.setText(onlineSchedule.getShow_name());
        holder.timingshow_textview.setText(onlineSchedule.getStart_time() + " - " + onlineSchedule.getEnd_time());
        holder.rjname_textview.setText(onlineSchedule.getRj_list());

        // Set again on each bind, which replaces the listener left by the holder's previous item,
        // so the popup acts on the item bound now.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PopupMenu menu = new PopupMenu(mContext, holder.menu);
                menu.getMenuInflater().inflate(R.menu.fav_menu_remove, menu.getMenu());
                menu.show();
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()){
                            case R.id.remove_fav:
                                try {
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                                    // Falls back to an empty string when no email is stored, and
                                    // that empty value is still sent to the server.
                                    String email = sp.getString(USER_EMAIL, "");
                                    // The request is only queued here; the local removal below
                                    // happens whatever the server later answers.
                                    removeFromFav(email, onlineSchedule.getShow_name(), onlineSchedule.getStart_time(), rootView);
                                    // Uses the position captured at bind time. With three rows,
                                    // removing index 1 shifts the former index 2 into index 1;
                                    // notifyDataSetChanged then rebinds the rows, so each listener
                                    // captures its new position.
                                    onlineSchedules.remove(position);
                                    notifyDataSetChanged();

                                } catch (Exception e){
                                    Toast.makeText(mContext, "View Not Found", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        // Returns false for every item, including after a removal, so the click is
                        // not reported as consumed.
                        return false;
                    }
                });
            }
        });

    }

    /**
     * Posts email, show name and start time as form fields to Config.REMOVE_URL. The trimmed reply
     * decides the message: "success" and "fail" give Snackbars, and any other text gives the
     * not-logged-in Toast. A network or HTTP error gives the no_internet_connection Snackbar
     * instead.
     */
    private void removeFromFav(final String user_email, final String show_name, final String start_time, final View rv) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.REMOVE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("success")) {
                    Snackbar.make(rv, "Removed From Favorits", Snackbar.LENGTH_SHORT).show();
                } else if (response.trim().equals("fail")) {
                    Snackbar.make(rv, "You have already removed this show from favorits", Snackbar.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "Your are not Logged in!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Snackbar.make(rv, R.string.no_internet_connection, Snackbar.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put(USER_EMAIL, user_email);
                map.put(SHOW_NAME, show_name);
                map.put(START_TIME, start_time);
                return map;
            }
        };

        // The queue comes from VolleyCustomMethods rather than a new queue for each request.
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(mContext);
        requestQueue.add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return onlineSchedules.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder{
        public TextView showname_textview, rjname_textview, timingshow_textview;
        public LinearLayout menu;
        public viewHolder(View view){
            super(view);
            showname_textview=view.findViewById(R.id.showname_textview);
            rjname_textview=view.findViewById(R.id.rjname_textview);
            timingshow_textview=view.findViewById(R.id.timingshow_textview);
            menu = view.findViewById(R.id.menulay);
        }
    }
}
