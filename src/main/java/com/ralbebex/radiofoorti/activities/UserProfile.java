/*
 * Hosts the user-profile screen: a bottom navigation bar swaps a profile fragment and a favourites
 * fragment into one frame, and a bottom banner rotates ads fetched from a server. onCreate binds
 * the views, opens the profile fragment and, when a network is present, requests the banner list.
 * The response builds BannerAds records stamped with the user's saved name, email and gender, then
 * starts a background thread that posts a random banner to the UI thread every 20 seconds until
 * interrupted. onPause and onDestroy interrupt that thread, and onResume fetches again once a
 * thread has existed, so rotation resumes after a pause.
 */
package com.ralbebex.radiofoorti.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.fragments.UserFavouriteFragments;
import com.ralbebex.radiofoorti.fragments.UserProfileFragment;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private FirebaseAuth mAuth;
    private MenuItem favItem;
    private BottomNavigationView bottomNavigationView;
    ImageView imageView;
    ImageView button_x;
    ArrayList<BannerAds> bannerAdList;
    /**
     * Static, so every instance of this screen shares it; it holds the index of the banner shown
     * most recently.
     */
    static int adIndex;
    static int insertIntoFirebase = -1;
    static String insertIntoFirebaseAdName = "";
    ArrayList<Integer> is_active_list;
    ArrayList<String> is_active_adname_list;
    private String spusername, spgender, spemail;
    private RequestQueue requestQueue;
    private JsonArrayRequest jsonArrayRequest;
    /**
     * Scratch fields overwritten for each array element while parsing; after a response they hold
     * the last element's values.
     */
    private String url, ad_name, ad_company_name, ad_campaign_name, screen_name;
    private int id;
    /**
     * Rotation thread from the latest non-empty banner response; it stays null until then, which
     * is how onResume tells the first resume apart from a return after onPause.
     */
    Thread timer;
    /**
     * Source of the name, email and gender copied into every parsed banner.
     */
    private PreferenceManager preferenceManager;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Initialise Preference Manager
        preferenceManager = new PreferenceManager(this);
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Views must be bound before initListener and the close-button listener below use them.
        initViews();
        initListener();
        // The profile fragment is the screen's starting content; each navigation tap replaces it.
        openFragment(new UserProfileFragment());
        setAuthInstance();
        // With no active network at creation no request is made, and since timer then stays null,
        // onResume never fetches for this instance either.
        if (UserProfile.this.hasInternet())
            getBannerAds();
        // Closing hides the banner and its button only until the next rotation tick, which makes
        // both visible again.
        button_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                button_x.setVisibility(View.GONE);
            }
        });
    }

    public void initViews() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        imageView = findViewById(R.id.adImageBottom);
        button_x = findViewById(R.id.ad_x);
    }

    public void initListener() {
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only the two menu ids below produce a fragment, and each tap builds a fresh instance, so
        // fragment state is not kept between tab switches.
        Fragment selectedfragment = null;
        switch (item.getItemId()) {
            case R.id.user_profile: {
                selectedfragment = new UserProfileFragment();
                break;
            }
            case R.id.fav: {
                favItem = item;
                selectedfragment = new UserFavouriteFragments();
                break;
            }
        }
        openFragment(selectedfragment);
        // Returning true marks the tapped item as selected in the bar.
        return true;
    }

    public void openFragment(Fragment selectedfragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the frame holds, so only one of the two tabs is
        // attached at a time.
        transaction.replace(R.id.usersection_frame, selectedfragment);
        // commit is asynchronous; the fragment is attached on a later pass of the main thread.
        transaction.commit();
    }

    private void setAuthInstance() {
        mAuth = FirebaseAuth.getInstance();
    }

    private boolean hasInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; any non-null result
        // counts as online here, whatever its connected state.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            return true;
        } else {
            return false;
        }
    }

    /**
     * Downloads the banner list for the profile screen and, if the list is non-empty, starts the
     * rotation thread.
     */
    private void getBannerAds() {
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(this);
        // The GET has no body; Volley delivers both callbacks on the main thread, so the views and
        // fields below are touched from the UI thread.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_PROFILE, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Because this callback and the rotation runnable both run on the main
                            // thread, the runnable never sees this new list half-filled.
                            bannerAdList = new ArrayList<>();

                            // Each key defaults to "" when unset, so ads are still built for a
                            // user with no saved profile.
                            spusername = preferenceManager.getString(
                                    "name", "");
                            spemail = preferenceManager.getString(
                                    "email", "");
                            spgender = preferenceManager.getString(
                                    "gender", "");
                            // Every banner from this request is tagged with this screen's name.
                            screen_name = "user_profile";

                            Log.d("responselen", "" + response.length());
                            for (int i = 0; i < response.length(); i++) {
                                BannerAds bannerAds = new BannerAds();
                                // A missing key makes a getter throw JSONException, which abandons
                                // the whole loop, so one bad element leaves the list partial and
                                // no rotation starts from this response.
                                JSONObject jsonObject = response.getJSONObject(i);
                                // The id arrives as a JSON string and must parse as an int; a
                                // non-numeric value throws NumberFormatException, which the
                                // JSONException handler below does not catch.
                                id = Integer.parseInt(jsonObject.getString("id"));
                                url = jsonObject.getString("ad_url");
                                ad_name = jsonObject.getString("ad_name");
                                ad_company_name = jsonObject.getString("ad_company_name");
                                ad_campaign_name = jsonObject.getString("ad_campaign_name");
                                Log.d("idd", "" + id);
                                Log.d("uurl", "" + url);
                                bannerAds.setId(id);
                                bannerAds.setAd_name(ad_name);
                                bannerAds.setAd_url(url);
                                bannerAds.setAd_company_name(ad_company_name);
                                bannerAds.setAd_campaign_name(ad_campaign_name);
                                bannerAds.setScreen_name(screen_name);
                                bannerAds.setSpemail(spemail);
                                bannerAds.setSpgender(spgender);
                                bannerAds.setSpusername(spusername);

                                // Each ad is stamped with its parse time, day first and on a
                                // 24-hour clock, in the device's default time zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                String ts = sdf.format(new Date());
                                bannerAds.setTimestamp(ts);
                                bannerAdList.add(bannerAds);
                            }
                            if (bannerAdList.size() > 0)
                                Log.d("~adlist0", "" + bannerAdList.get(0).getAd_name());
                            // The thread starts only when there is at least one ad, because
                            // nextInt(0) would throw IllegalArgumentException, and only while the
                            // activity is not destroyed. One started before is stopped first.
                            if (timer != null) timer.interrupt();
                            if (bannerAdList.size() > 0 && !isDestroyed()) {
                                // Show a random banner every 20 seconds until interrupted
                                timer = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            adIndex = 0;
                                            while (true) {
                                                // View work is posted to the UI thread because this
                                                // background thread may not touch views; the first
                                                // banner shows at once and a sleep follows each
                                                // post.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Picks uniformly with repetition, so the same ad
                                                        // can appear on consecutive ticks; with three ads,
                                                        // nextInt(3) yields 0, 1 or 2.
                                                        adIndex = new Random().nextInt(bannerAdList.size());

                                                        imageView.setVisibility(View.VISIBLE);
                                                        button_x.setVisibility(View.VISIBLE);

                                                        try {
                                                            // Glide failures thrown here, such as a load started
                                                            // for a destroyed activity, are caught so one tick
                                                            // cannot crash the UI thread.
                                                            Glide.with(UserProfile.this).load(bannerAdList.get(adIndex).getAd_url()).into(imageView);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                // An interrupt makes sleep throw
                                                // InterruptedException, which leaves the loop; an
                                                // interrupt arriving between sleeps sets the flag,
                                                // and the next sleep throws at once.
                                                sleep(20000);
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } finally {
                                            System.out.println("finally");
                                        }
                                    }
                                };
                                timer.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed request is ignored, and no rotation starts from it.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    private void isFirebaseActive() {
        requestQueue = VolleyCustomMethods.getRequestQueue(this);
        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.FIREBASE_ISACTIVE, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            if (response.length() != 0) {
                                is_active_list = new ArrayList<Integer>();
                                is_active_adname_list = new ArrayList<String>();
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    insertIntoFirebase = jsonObject.getInt("is_active");
                                    insertIntoFirebaseAdName = jsonObject.getString("name");
                                    is_active_list.add(insertIntoFirebase);
                                    is_active_adname_list.add(insertIntoFirebaseAdName);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(jsonArrayRequest);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Interrupting stops the loop at its next sleep; a runnable already posted may still run
        // once.
        if (timer != null) {
            if (timer.isAlive()) {
                timer.interrupt();
            }
        }
    }

    /**
     * Rotation stopped in onPause starts again with a fresh fetch. The first onResume comes before
     * the first response, while timer is still null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null) {
            getBannerAds();
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupted before super.onDestroy so the loop stops posting banners to this activity.
        if (timer != null) {
            if (timer.isAlive()) {
                timer.interrupt();
            }
        }
        super.onDestroy();
    }
}
