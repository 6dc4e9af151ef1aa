package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.metadata.Show;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Binds Show entries into schedule_item_child rows. Each row shows the show name, a follower count
 * with a singular or plural word, the time range, the RJ name, the description and the RJ image. A
 * favorite icon appears as an outline or a filled icon depending on likeShow. Tapping the outline
 * icon reads the stored email and has showInterest POST the show's details to Config.FAVORITES_URL
 * through Volley, with the reply shown as a Snackbar. Several fields are shared across rows and
 * are overwritten on each bind, so they only ever hold the last-bound row's views.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {
    /**
     * This field and the view and string fields below it point at whichever row or reply was
     * handled last, not at a particular position.
     */
    Snackbar snackbar;
    TextView showNameTextView;
    TextView showStartTime;
    TextView followersTextView;
    TextView rjNameTextView;
    TextView showDescriptionTextView;
    ImageView rjImage;
    String show_rj_img_url;
    /**
     * The empty list is replaced by the constructor's argument, which is kept by reference.
     */
    private List<Show> shows = new ArrayList<>();
    private Context context;
    ImageView addFav;
    ImageView addFavFilled;
    String email;

    /**
     * Keys for the POST form fields; USER_EMAIL is also the preference key the email is read from.
     */
    public static final String USER_EMAIL = "email";
    public static final String SHOW_NAME = "show_name";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String RJ_LIST = "rj_list";

    public ScheduleAdapter(Context context, List<Show> showList) {
        this.context = context;
        this.shows = showList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and not attached, so the view is returned detached.
        View v = layoutInflater.inflate(R.layout.schedule_item_child, null, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // These lookups assign the same ids the ViewHolder constructor already found; addFavFilled
        // is set only by the constructor.
        viewHolder.rjImage = v.findViewById(R.id.rj_image);
        viewHolder.showName = v.findViewById(R.id.text_show_name);
        viewHolder.followers = v.findViewById(R.id.follower);
        viewHolder.rjName = v.findViewById(R.id.text_rj_name);
        viewHolder.showTime = v.findViewById(R.id.show_time);
        viewHolder.showDescription = v.findViewById(R.id.show_description);
        viewHolder.addFav = v.findViewById(R.id.addFav);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Show show = shows.get(position);
        showNameTextView = holder.showName;
        showNameTextView.setText(shows.get(position).showName);
        followersTextView = holder.followers;
        // follower is a numeric string. "5" gives "5 followers", while "1" and "0" both give the
        // singular word. A value that is not a number throws NumberFormatException during the
        // bind.
        if(Integer.parseInt(shows.get(position).follower) > 1){
            followersTextView.setText(shows.get(position).follower + " followers");
        } else {

            followersTextView.setText(shows.get(position).follower + " follower");
        }
        showStartTime = holder.showTime;
        // Concatenated, so start "10:00" and end "12:00" show as "10:00 - 12:00".
        showStartTime.setText(shows.get(position).showStartTime + " - " + shows.get(position).showEndTime);
        rjNameTextView = holder.rjName;
        rjNameTextView.setText(shows.get(position).rjName);
        showDescriptionTextView = holder.showDescription;
        showDescriptionTextView.setText(shows.get(position).showDescription);
        show_rj_img_url = shows.get(position).imageUrl;
        rjImage = holder.rjImage;
        // An exact empty string loads the layout's silhouette instead, so a recycled row does not
        // keep the previous show's picture.
        if(!Objects.equals(show_rj_img_url, "")) {
            Picasso.with(context).load(show_rj_img_url).into(rjImage);
        } else {
            Picasso.with(context).load(R.drawable.silloute_man).into(rjImage);
        }

        addFav = holder.addFav;
        addFavFilled = holder.addFavFilled;
        // Any non-zero likeShow, such as "1", shows the filled icon and hides the outline; "0"
        // does the reverse. Both visibilities are set on each bind, so a recycled row never shows
        // both icons or keeps the previous state.
        if(Integer.parseInt(shows.get(position).likeShow) != 0) {
            addFavFilled.setVisibility(View.VISIBLE);
            addFav.setVisibility(View.GONE);
        } else {
            addFav.setVisibility(View.VISIBLE);
            addFavFilled.setVisibility(View.GONE);
        }

        // Only the outline icon gets a listener, and the reply handler does not swap the icons, so
        // the filled icon appears only after the row is rebound with a non-zero likeShow.
        addFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Mark the show as favorite on the server for the stored user
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(view.getContext());
                // Stored in the shared field; it is an empty string when no email has been saved.
                email = sp.getString(USER_EMAIL, "");
                // show is the final local captured at bind time, so the request carries this row's
                // details even after later binds overwrite the shared fields.
                showInterest(email, show.showName, show.showStartTime, show.showEndTime, show.rjName, view);
            }
        });

    }

    private void removeFromFav(final String user_email, final String show_name, final String start_time, final View rv) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.REMOVE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("success")) {
                    Snackbar.make(rv, "Removed From Favorits", Snackbar.LENGTH_SHORT).show();
                } else if (response.trim().equals("fail")) {
                    Snackbar.make(rv, "You have already removed this show from favorits", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(rv, "Something went wrong!!", Snackbar.LENGTH_SHORT).show();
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

        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts email, show name, start and end time and RJ name as form fields to
     * Config.FAVORITES_URL. The trimmed reply "success" or "fail" gives a matching Snackbar on the
     * tapped view, and any other text gives a generic one.
     */
    private void showInterest(final String user_email, final String show_name, final String start_time, final String end_time, final String rj_list, final View rv) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.FAVORITES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("success")) {
                    // The Snackbar is kept in the shared field, which holds only the most recent
                    // one.
                    snackbar = Snackbar.make(rv, "Added to Favorites", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else if (response.trim().equals("fail")) {
                    snackbar = Snackbar.make(rv, "You have already marked this show as favorites", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    snackbar = Snackbar.make(rv, "Something Went Wrong", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, network or HTTP, is reported with the same
                // no_internet_connection message.
                Snackbar.make(rv, R.string.no_internet_connection, Snackbar.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body; these five keys are the complete set
                // of form fields sent.
                Map<String, String> map = new HashMap<>();
                map.put(USER_EMAIL, user_email);
                map.put(SHOW_NAME, show_name);
                map.put(START_TIME, start_time);
                map.put(END_TIME, end_time);
                map.put(RJ_LIST, rj_list);
                return map;
            }
        };

        // Shares the queue from VolleyCustomMethods with the other adapters that post requests.
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the row's views, found once
     * per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView showName;
        TextView followers;
        TextView rjName;
        TextView showTime;
        TextView showDescription;
        ImageView addFav,addFavFilled;
        ImageView rjImage;

        public ViewHolder(View itemView) {
            super(itemView);

            showName = itemView.findViewById(R.id.text_show_name);
            followers = itemView.findViewById(R.id.follower);
            rjName = itemView.findViewById(R.id.text_rj_name);
            showTime = itemView.findViewById(R.id.show_time);
            showDescription = itemView.findViewById(R.id.show_description);
            addFav = itemView.findViewById(R.id.addFav);
            addFavFilled = itemView.findViewById(R.id.addFavFilled);
            rjImage = itemView.findViewById(R.id.rj_image);

        }
    }
}
