/*
 * Lists the user's favourite shows in a vertical RecyclerView. When the view is created it checks
 * for an active network. With one, it requests FAV_LIST followed by the stored email through the
 * shared Volley queue and shows the reply with OnlineDataAdapter. Without one, it shows DBhelper's
 * offline schedule with OfflineDataAdapter. A failed request shows a snackbar and sets no adapter.
 */
package com.ralbebex.radiofoorti.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.OfflineDataAdapter;
import com.ralbebex.radiofoorti.adapter.OnlineDataAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.dbhelper.DBhelper;
import com.ralbebex.radiofoorti.metadata.OnlineSchedule;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's favourite shows: from the server when a network is active, otherwise the shows saved
 * offline in DBhelper.
 */
public class UserFavouriteFragments extends Fragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_favourite, container, false);
        Context context = inflater.getContext();
        recyclerView = view.findViewById(R.id.fav_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only whether some network is reported as active is checked here. The request itself can
        // still fail, which is handled in the error callback.
        if (cm.getActiveNetworkInfo() != null) {
            fetchFavourites(context, view);
        } else {
            recyclerView.setAdapter(new OfflineDataAdapter(new DBhelper(context).getOfflineSchedule(), context));
        }
        return view;
    }

    /**
     * Reads {"result":[{show_name, start_time, end_time, rj_list}, ...]} for the stored email.
     */
    private void fetchFavourites(final Context context, final View view) {
        // If no email is stored, the empty default leaves the URL as FAV_LIST alone.
        String email = new PreferenceManager(context).getString("email", "");
        StringRequest request = new StringRequest(Request.Method.GET, Config.FAV_LIST + email, response -> {
            List<OnlineSchedule> onlineSchedules = new ArrayList<>();
            try {
                // getJSONArray throws if the result key is missing. The catch below then leaves
                // the list empty, and shows read before a bad entry are kept.
                JSONArray jsonArray = new JSONObject(response).getJSONArray(Config.JSON_ARRAY);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject show = jsonArray.getJSONObject(i);
                    // optString turns missing fields into empty strings, so a show with missing
                    // fields is still listed.
                    onlineSchedules.add(new OnlineSchedule(show.optString(Config.SHOW_NAME), show.optString(Config.START_TIME),
                            show.optString(Config.END_TIME), show.optString(Config.RJ_LIST)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is set after the try, so even a parse failure replaces the list,
            // possibly with no shows.
            recyclerView.setAdapter(new OnlineDataAdapter(onlineSchedules, context, view));
        }, error -> Snackbar.make(view, R.string.no_internet_connection, Snackbar.LENGTH_SHORT).show());
        // Adds the request to the queue held by VolleyCustomMethods rather than to a new queue.
        VolleyCustomMethods.getRequestQueue(context).add(request);
    }
}
