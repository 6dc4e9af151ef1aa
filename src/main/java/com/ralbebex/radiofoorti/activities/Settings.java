/*
 * Runs the settings screen: a back button, a FAQ link, a privacy policy link, a logout action, and
 * a banner ad along the bottom. onCreate finds the views and attaches listeners, then requests the
 * ad list if a network is present. Each response rebuilds bannerAdList and starts a worker thread
 * in timer, which posts to the UI thread every 20 seconds to load a random ad image with Glide.
 * onPause and onDestroy interrupt that thread, and onResume refetches once a thread has existed.
 * Logout signs out of Firebase, clears the stored preferences and opens onboarding as a new task.
 */
package com.ralbebex.radiofoorti.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends AppCompatActivity implements View.OnClickListener {
    private FirebaseAuth mAuth;
    private ImageButton backButton;
    private TextView logout_btn;
    private TextView inicate_btn;
    private TextView tv_privacy_policy;
    private PreferenceManager preferenceManager;
    static HashMap<Integer, String> url_maps;
    private JsonArrayRequest jsonArrayRequest;
    private RequestQueue requestQueue;
    private Handler mHandler;
    private String url;
    private int id;
    ImageView imageView;
    ImageView button_x;
    /**
     * Index of the ad on screen. The rotation thread resets it to 0 and the UI-thread runnable
     * overwrites it on each tick, so it is only meaningful on the UI thread.
     */
    static int adIndex;
    private String ad_name;
    private String ad_company_name;
    private String ad_campaign_name;
    private String spemail;
    private String spgender;
    private String spusername;
    private String screen_name;
    /**
     * Replaced by a new list on each ad response. The rotation runnable reads whatever list the
     * field holds when it runs.
     */
    ArrayList<BannerAds> bannerAdList;
    ArrayList<Integer> is_active_list;
    ArrayList<String> is_active_adname_list;
    /**
     * Holds -1 until isFirebaseActive runs. After that it holds the is_active flag of the last
     * entry in that response.
     */
    static int insertIntoFirebase = -1;
    static String insertIntoFirebaseAdName = "";
    SharedPreferences preferences;
    /**
     * Holds the current ad rotation thread. It stays null until a response with at least one ad
     * arrives, and onResume treats a non-null value as the sign that ads were fetched before.
     */
    Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        preferenceManager = new PreferenceManager(this);
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        initView();
        initListner();
        bindButterKnife();
        setAuthInstance();
        // The network check happens only at creation. Offline, no request is made, timer stays
        // null, and onResume never fetches ads.
        if (hasInternet()) {
            getBannerAds();
        }
        // The close button hides the ad and itself. The next rotation tick sets both back to
        // VISIBLE.
        button_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(View.GONE);
                button_x.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true whenever the system reports an active network; NetworkInfo.isConnected is not
     * consulted.
     */
    private boolean hasInternet() {
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null;
    }

    /**
     * Must run before initListner and before any other field access, because the view fields are
     * null until these lookups run.
     */
    public void initView() {
        logout_btn = findViewById(R.id.Logout);
        backButton = findViewById(R.id.back_button);
        inicate_btn = findViewById(R.id.inicate_btn);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        imageView = findViewById(R.id.adImageBottom);
        button_x = findViewById(R.id.ad_x);
    }

    public void initListner() {
        backButton.setOnClickListener(this);
        logout_btn.setOnClickListener(this);
        findViewById(R.id.faq).setOnClickListener(this);
        inicate_btn.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);
    }

    /**
     * Back and inicate_btn both only finish this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.inicate_btn:
                finish();
                break;
            case R.id.faq:
                startActivity(new Intent(this, FAQ.class));
                break;
            case R.id.Logout:
                // Catching a logout failure still lets preferences be cleared and onboarding open.
                try {
                    logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                preferenceManager.ClearPre();
                // NEW_TASK with CLEAR_TOP starts onboarding as a task root, and finish removes
                // settings so Back cannot return to it.
                startActivity(new Intent(this, OnboardingScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case R.id.tv_privacy_policy:
                // The fixed policy address is passed as an extra under the key
                // KEY_PRIVACY_POLICY_URL.
                startActivity(new Intent(this, PrivacyPolicyActivity.class).putExtra("KEY_PRIVACY_POLICY_URL", "https://www.radio-app.example/policy.html"));
                break;
        }
    }

    private void bindButterKnife() {
        ButterKnife.bind(this);
    }

    private void setAuthInstance() {
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * setUserOffline must come before signOut, because it reads the current user, which is null
     * after sign-out.
     */
    private void logout() {
        setUserOffline();
        mAuth.signOut();
    }

    /**
     * Reads the user id only when a user is signed in, so a null user is skipped without error.
     */
    private void setUserOffline() {
        if (mAuth.getCurrentUser() != null) {
            String userId = mAuth.getCurrentUser().getUid();
        }
    }

    /**
     * A missing key makes the parser throw JSONException,
     * which discards the whole response, so no ad is shown.
     */
    private void getBannerAds() {
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, Config.AD_IMAGE_SETTINGS, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // A fresh list on every response means a refetch replaces the ads
                            // rather than appending to them.
                            bannerAdList = new ArrayList<>();
                            // Profile values are read once per response and copied into every ad
                            // record. A missing key yields an empty string.
                            spusername = preferenceManager.getString("name", "");
                            spemail = preferenceManager.getString("email", "");
                            spgender = preferenceManager.getString("gender", "");
                            screen_name = "settings";
                            Log.d("responselen", "" + response.length());
                            for (int i = 0; i < response.length(); i++) {
                                BannerAds bannerAds = new BannerAds();
                                JSONObject jsonObject = response.getJSONObject(i);
                                // The id arrives as a string and is parsed to an int, so "7"
                                // becomes 7.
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

                                // Each ad is stamped when it is parsed, as day/month/year with
                                // 24-hour time in the device's default time zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                String currentDateandTime = sdf.format(new Date());
                                bannerAds.setTimestamp(currentDateandTime);
                                bannerAdList.add(bannerAds);
                            }
                            // The first ad's name is only logged. Display is left to the rotation
                            // thread.
                            if (bannerAdList.size() > 0) {
                                String firstAdName = bannerAdList.get(0).getAd_name();
                                Log.d("~adlist0", "" + firstAdName);
                            }
                            // Requiring at least one ad keeps the bound passed to Random.nextInt
                            // positive. nextInt(0) would throw IllegalArgumentException. A response
                            // that arrives after the screen is destroyed starts no rotation. One
                            // started before is stopped first.
                            if (timer != null) timer.interrupt();
                            if (bannerAdList.size() > 0 && !isDestroyed()) {
                                // Shows a randomly picked banner ad every 20 seconds until interrupted
                                timer = new Thread() {
                                    public void run() {
                                        try {
                                            adIndex = 0;
                                            while (true) {
                                                // Views and Glide must be touched on the UI thread,
                                                // so each tick is posted there. The 20-second wait
                                                // stays on the worker thread.
                                                runOnUiThread(new java.lang.Runnable() {
                                                    public void run() {
                                                        // The bound is the current list size. With 3 ads the
                                                        // result is 0, 1 or 2, and the same ad can repeat on
                                                        // consecutive ticks.
                                                        adIndex = new Random().nextInt(bannerAdList.size());
                                                        imageView.setVisibility(View.VISIBLE);
                                                        button_x.setVisibility(View.VISIBLE);
                                                        try {
                                                            // A failed image load is logged, and the loop keeps
                                                            // running for the next tick.
                                                            Glide.with(Settings.this)
                                                                    .load(bannerAdList.get(adIndex).getAd_url()).into(imageView);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                // 20000 ms is 20 seconds. An interrupt during this
                                                // sleep throws InterruptedException, which is the
                                                // loop's only exit.
                                                sleep(20000);
                                            }
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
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
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The Snackbar is anchored to the logout view. No retry follows, so the ad
                        // area stays as it was.
                        Snackbar snackbar = Snackbar.make(logout_btn, "Error...", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                });

        // The queue comes from VolleyCustomMethods, and Volley delivers both listeners on the main
        // thread, so onResponse may touch views directly.
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a live thread is interrupted. The field itself is kept, so onResume can see that
        // ads were fetched and fetch them again.
        if (timer != null) {
            if (timer.isAlive()) {
                timer.interrupt();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes before the ad list, so timer is still null then. Later, a rotation
        // that onPause interrupted starts again with a fresh ad list.
        if (timer != null) {
            getBannerAds();
        }
    }

    @Override
    protected void onDestroy() {
        // The rotation thread is stopped before super.onDestroy, so it posts no ticks after this
        // point, except one already queued.
        if (timer != null) {
            if (timer.isAlive()) {
                timer.interrupt();
            }
        }
        super.onDestroy();
    }


    /**
     * Fills two parallel lists with the is_active flags and names from the response, and the
     * static fields end with the last entry's values. An empty response leaves the lists
     * untouched, and request errors are ignored.
     */
    private void isFirebaseActive() {
        requestQueue = VolleyCustomMethods.getRequestQueue(this);
        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.FIREBASE_ISACTIVE, null, new Response.Listener<JSONArray>() {
            public void onResponse(JSONArray response) {
                try {
                    if (response.length() != 0) {
                        is_active_list = new ArrayList<>();
                        is_active_adname_list = new ArrayList<>();
                        for (int ii = 0; ii < response.length(); ii++) {
                            JSONObject jsonObject = response.getJSONObject(ii);
                            insertIntoFirebase = jsonObject.getInt("is_active");
                            insertIntoFirebaseAdName = jsonObject.getString("name");
                            is_active_list.add(insertIntoFirebase);
                            is_active_adname_list.add(insertIntoFirebaseAdName);
                        }
                    }
                } catch (JSONException el) {
                    el.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(jsonArrayRequest);
    }
}
