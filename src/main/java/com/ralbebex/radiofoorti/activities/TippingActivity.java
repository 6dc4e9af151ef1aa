/*
 * Fetches the artist list from ARTISTLISTURL and shows it in a single-column RecyclerView.
 * onCreate finds the views, attaches the finishing listeners, sets the layout manager and then
 * sends the request. When the response arrives, a spinner shows and touches are blocked while each
 * JSON entry becomes an ArtistListMetaData. The adapter is then set and the spinner hidden. A
 * failed request shows an error Snackbar.
 */
package com.ralbebex.radiofoorti.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.snackbar.Snackbar;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.ArtistListAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.metadata.ArtistListMetaData;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TippingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton inicateButton;
    private ImageButton backButton;
    /**
     * Replaced by a new list on every fetchJsonData call, before the request is sent.
     */
    private List<ArtistListMetaData> artistListMetaDatas;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipping);
        initViews();
        initListener();
        initRecycler();
        fetchJsonData();
    }

    /**
     * A span count of 1 puts one artist per row, which behaves like a vertical list.
     */
    public void initRecycler() {

        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches until dismissDialog clears it, so the
     * two calls must stay paired.
     */
    private void showDialog() {
        ProgressBar spin_kit = findViewById(R.id.spin_kit);
        spin_kit.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        MultiplePulse multiplePulse = new MultiplePulse();
        spin_kit.setIndeterminateDrawable(multiplePulse);
    }

    private void dismissDialog() {
        ProgressBar spin_kit = findViewById(R.id.spin_kit);
        spin_kit.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Must run before initListener and initRecycler, which use these fields.
     */
    public void initViews() {
        backButton = findViewById(R.id.back_button);
        inicateButton = findViewById(R.id.inicate_btn);
        recyclerView = findViewById(R.id.recyclerview);
    }

    public void initListener() {
        backButton.setOnClickListener(this);
        inicateButton.setOnClickListener(this);
    }

    public void fetchJsonData() {
        RequestQueue queue = VolleyCustomMethods.getRequestQueue(this);
        artistListMetaDatas = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.ARTISTLISTURL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The spinner appears only once the response is in hand, covering the parsing and
                // adapter setup on the main thread.
                showDialog();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // optString returns an empty string for a missing key, so an incomplete
                        // entry still produces a row. The argument order must match the
                        // ArtistListMetaData constructor.
                        ArtistListMetaData artistListMetaData = new ArtistListMetaData
                                (
                                        jsonObject.optString("id"),
                                        jsonObject.optString("name"),
                                        jsonObject.optString("created_at"),
                                        jsonObject.optString("social_url"),
                                        jsonObject.optString("status"),
                                        jsonObject.optString("email"),
                                        jsonObject.optString("display_name"),
                                        jsonObject.optString("profile_photo")
                                );
                        artistListMetaDatas.add(artistListMetaData);
                    }
                    // One adapter is built after all entries are parsed. An empty array gives an
                    // empty list.
                    ArtistListAdapter artistListAdapter = new ArtistListAdapter(TippingActivity.this, artistListMetaDatas);
                    recyclerView.setAdapter(artistListAdapter);
                    // This call is reached only when parsing succeeds. On JSONException the
                    // spinner stays visible and touches stay blocked.
                    dismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // showDialog runs only in onResponse, so this path has no spinner to hide.
                Snackbar snackbar = Snackbar.make(recyclerView, "Error...", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });
        queue.add(jsonArrayRequest);
    }

    @Override
    public void onClick(View view) {
        // Both buttons only finish the activity and return to the previous screen.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.inicate_btn:
                finish();
                break;

        }
    }
}
