/*
 * Shows a two-column grid of RJs fetched from the server and runs advertising on the same screen.
 * onCreate prepares the views, listeners and grid, queues the RJ request, and when a network is
 * active asks for bottom-sheet ads. The ad response starts a background thread that keeps showing
 * a bottom sheet for ten seconds and hiding it for ten. onPause and onDestroy interrupt the ad
 * threads, and onResume requests the bottom ads again once a thread has existed. A banner loader
 * that rotates images every twenty seconds and a loader of per-ad active flags use the same
 * request-queue helper.
 */
package com.ralbebex.radiofoorti.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.firebase.auth.FirebaseAuth;
import com.ralbebex.radiofoorti.BottomSheetDialog;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.RjListAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.metadata.RjListMetaData;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RjList extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageButton backButton;
    private ServerResponse serverResponse;
    private List<RjListMetaData> rjListMetaDatas;
    TextView inicate_btn;
    private FirebaseAuth mAuth;
    private PreferenceManager preferenceManager;

    ImageView imageView, button_x;
    Thread timer, timerBottom;
    BottomSheetDialog bottomSheet;
    private JsonArrayRequest jsonArrayRequest;
    /**
     * These fields are static, so they are shared by every RjList instance and outlive the
     * activity. isFirebaseActive leaves the last parsed entry's flag and name here.
     */
    static int insertIntoFirebase = -1;
    static String insertIntoFirebaseAdName = "";
    /**
     * Index of the banner on screen, rewritten at random on each banner tick.
     */
    static int currentAdIndex = 0;
    /**
     * Number of bottom ads in the last non-empty response.
     */
    static int responseLengthBanner = -1;
    ArrayList<Integer> is_active_list;
    ArrayList<String> is_active_adname_list;

    private RequestQueue requestQueue;
    SharedPreferences preferences;
    private String url;
    private int id;
    ArrayList<BannerAds> bannerAdList;
    private String ad_company_name, ad_name, ad_campaign_name, spemail, spusername, spgender, screen_name;
    Random rand;
    int randomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rj_list);

        preferenceManager = new PreferenceManager(this);
        // These are the platform default shared preferences, separate from the app's
        // PreferenceManager above.
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        initView();
        initListener();
        initRecycler();
        // The RJ request is only queued here; its callback fills the grid later.
        fetchJsonData();
        setAuthInstance();
        if (hasInternet()) {
            getBottomAds();
        }

        // for bannerAds
        button_x.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Hiding lasts only until the next banner tick, which makes both views visible
                // again.
                imageView.setVisibility(View.GONE);
                button_x.setVisibility(View.GONE);

            }

        });

    }

    private void showDialog() {
        ProgressBar spin_kit = findViewById(R.id.spin_kit);
        spin_kit.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the window ignore touches while the spinner is up.
        // dismissDialog must clear it, or the screen stays unresponsive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        MultiplePulse multiplePulse = new MultiplePulse();
        spin_kit.setIndeterminateDrawable(multiplePulse);
    }

    private void dismissDialog() {
        ProgressBar spin_kit = findViewById(R.id.spin_kit);
        spin_kit.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void initView() {
        recyclerView = findViewById(R.id.recyclerview_rjlist);
        backButton = findViewById(R.id.back_button);
        inicate_btn = findViewById(R.id.inicate_btn);
        imageView = findViewById(R.id.adImageBottom);
        button_x = findViewById(R.id.ad_x);
    }

    public void initListener() {
        backButton.setOnClickListener(this);
        inicate_btn.setOnClickListener(this);
    }

    public void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void onClick(View v) {
        // Both the back button and the indicator button close the screen.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;

            case R.id.inicate_btn:
                finish();
                break;
        }
    }

    /**
     * Picks at random which of three photo keys an RJ's image is read from, so the same RJ can
     * show a different photo on each load.
     */
    private String getCoverImage() {
        rand = new Random();
        // nextInt(3) yields 0 to 2, so randomNum is 1 to 3. For example, a draw of 1 gives 2 and
        // picks "profile_photo_a".
        randomNum = rand.nextInt((3 - 1) + 1) + 1;
        if(randomNum == 1){
            return "profile_photo";
        }
        else if(randomNum == 2){
            return "profile_photo_a";
        }
        else if(randomNum == 3){
            return "profile_photo_b";
        }
        else{
            return "profile_photo";
        }
    }

    public void fetchJsonData() {
        rjListMetaDatas = new ArrayList<>();
        serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String response) {
                // The spinner appears only once the response has arrived. It is cleared on both
                // the success path and the JSONException path.
                showDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Any status other than "200" leaves the grid without an adapter.
                    if (status != null && status.equals("200")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // A new random key is drawn for each item. If that key is absent,
                            // optString gives an empty string for the image.
                            RjListMetaData rjListMetaData = new RjListMetaData(
                                    object.optString("id"),
                                    object.optString("name"),
                                    object.optString("created_at"),
                                    object.optString("social_url"),
                                    object.optString("status"),
                                    object.optString("email"),
                                    object.optString("display_name"),
                                    object.optString(getCoverImage()));
                            rjListMetaDatas.add(rjListMetaData);
                        }
                        // A new adapter replaces any previous one and holds the whole list.
                        RjListAdapter adapter = new RjListAdapter(RjList.this, rjListMetaDatas);
                        recyclerView.setAdapter(adapter);
                    }
                    dismissDialog();
                } catch (JSONException e) {
                    dismissDialog();
                    e.printStackTrace();
                }
            }
        };

        // This request uses the sign-up header, not the user's id and token.
        HashMap<String, String> header = new Utils().generateSignUpHeader();
        VolleyCustomMethods customMethods = new VolleyCustomMethods(this, serverResponse);
        customMethods.headerRequest(Request.Method.GET, Config.RJLISTURL, "", header, true);
    }

    private void setAuthInstance() {
        mAuth = FirebaseAuth.getInstance();
    }

    private boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True whenever any network is active, without checking that it actually reaches the
        // internet.
        return activeNetwork != null;
    }

    private void getBannerAds() {
        RequestQueue queue = VolleyCustomMethods.getRequestQueue(RjList.this);
        // Each ad object is copied into a BannerAds along with the stored user name, email and
        // gender and a timestamp. getString throws on a missing key, which ends the loop through
        // the outer catch before the timer starts.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_RJLIST, null, response -> {
            try {
                bannerAdList = new ArrayList<>();
                spusername = preferenceManager.getString("name", "");
                spemail = preferenceManager.getString("email", "");
                spgender = preferenceManager.getString("gender", "");
                screen_name = "rjlist";
                Log.d("responselen", "" + response.length());
                for (int i = 0; i < response.length(); i++) {
                    BannerAds bannerAdsResp = new BannerAds();
                    JSONObject jsonObject = response.getJSONObject(i);
                    // The id arrives as a string and is parsed to an int.
                    id = Integer.parseInt(jsonObject.getString("id"));
                    url = jsonObject.getString("ad_url");
                    ad_name = jsonObject.getString("ad_name");
                    ad_company_name = jsonObject.getString("ad_company_name");
                    ad_campaign_name = jsonObject.getString("ad_campaign_name");
                    Log.d("idd", id + "");
                    Log.d("uurl", url + "");

                    bannerAdsResp.setId(id);
                    bannerAdsResp.setAd_name(ad_name);
                    bannerAdsResp.setAd_url(url);
                    bannerAdsResp.setAd_company_name(ad_company_name);
                    bannerAdsResp.setAd_campaign_name(ad_campaign_name);
                    bannerAdsResp.setScreen_name(screen_name);
                    bannerAdsResp.setSpemail(spemail);
                    bannerAdsResp.setSpgender(spgender);
                    bannerAdsResp.setSpusername(spusername);
                    // The timestamp is the moment of parsing, formatted as day/month/year with
                    // 24-hour time.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date date = new Date();
                    bannerAdsResp.setTimestamp(formatter.format(date));

                    bannerAdList.add(bannerAdsResp);
                }
                if (bannerAdList.size() > 0)
                    Log.d("~adlist0", "" + bannerAdList.get(0).getAd_name());

                if (bannerAdList.size() > 0) {
                    timer = new Thread() {
                        @Override
                        public void run() {

                            try {
                                currentAdIndex = 0;
                                // Runs until interrupted: each pass posts one banner change to the
                                // UI thread, then sleeps 20 seconds. An interrupt during the sleep
                                // lands in the catch and ends the thread.
                                while (true) {
                                    RjList.this.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // A random pick among all ads, so the same ad may
                                            // repeat. With three ads the index is 0, 1 or 2.
                                            currentAdIndex = new Random().nextInt(bannerAdList.size());
                                            imageView.setVisibility(View.VISIBLE);
                                            button_x.setVisibility(View.VISIBLE);
                                            try {
                                                Glide.with(RjList.this).load(bannerAdList.get(currentAdIndex).getAd_url()).into(imageView);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    Thread.sleep(20000);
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

        }, error -> {

        });
        queue.add(jsonArrayRequest);

    }

    private void isFirebaseActive() {
        requestQueue = VolleyCustomMethods.getRequestQueue(RjList.this);

        // Builds two parallel lists with one entry per element: is_active_list[k] holds the int
        // flag and is_active_adname_list[k] holds the name of the same element. An empty response
        // keeps any earlier lists.
        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.FIREBASE_ISACTIVE, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    if (response.length() != 0) {
                        is_active_list = new ArrayList<>();
                        is_active_adname_list = new ArrayList<>();

                        for (int k = 0; k < response.length(); k++) {
                            JSONObject jsonObject = response.getJSONObject(k);
                            // getInt throws JSONException if the value is not a number, which ends
                            // the loop with the lists partly filled.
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

    // get ads (showing bottom sheet)
    void getBottomAds() {
        RequestQueue queue = VolleyCustomMethods.getRequestQueue(RjList.this);
        // Only the number of ads in this response is used; the ad content itself is not read.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_LYRIC, null, response -> {
            try {
                // The isDestroyed check keeps a late response from starting a thread for a closed
                // screen.
                if (response.length() > 0 && !isDestroyed()) {
                    responseLengthBanner = response.length();
                    Log.d("~playradioactivity", "onResponse: " + response.length());

                    //starting thread to show bottom ad if response length is >0 and the screen is not destroyed
                    timerBottom = null;
                    // Replacing the reference is enough here, because onPause already interrupted
                    // the previous thread before onResume asks again.
                    timerBottom = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // One sheet instance per thread, reused for every show-and-dismiss
                                // cycle.
                                bottomSheet = new com.ralbebex.radiofoorti.BottomSheetDialog();
                                while (true) {
                                    // Each cycle is ten seconds hidden, show, ten seconds shown,
                                    // then dismiss. An interrupt during either sleep ends the loop
                                    // through the catch.
                                    sleep(10000);
                                    RjList.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A leftover fragment tagged "rj" is removed before
                                                // showing, so the same tag is not added twice.
                                                if (getSupportFragmentManager().findFragmentByTag("rj") != null) {
                                                    Log.d("~rjlist", "run: getSupportFragment not null");
                                                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("rj")).commit();
                                                    bottomSheet.show(getSupportFragmentManager(), "rj");
                                                    // The sheet is made non-cancelable after showing, so
                                                    // the user cannot dismiss it; only the timed dismiss
                                                    // or onPause closes it.
                                                    bottomSheet.setCancelable(false);
                                                } else {
                                                    bottomSheet.show(getSupportFragmentManager(), "rj");
                                                    bottomSheet.setCancelable(false);
                                                }
                                            } catch (Exception e) {
                                                Log.d("~rjlist", "run: caught exception ");
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    sleep(10000);
                                    // Fragment work belongs on the UI thread; a sheet that did not show is left alone.
                                    RjList.this.runOnUiThread(() -> { if (bottomSheet.isAdded()) bottomSheet.dismiss(); });
                                }
                            } catch (java.lang.Exception e) {
                                e.printStackTrace();
                            } finally {
                                System.out.println("finally");
                            }
                        }
                    };

                    timerBottom.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(jsonArrayRequest);
    }

    @Override
    protected void onPause() {

        // Stops the banner loop while paused. Nothing in onResume restarts the banner thread.
        if (timer != null && timer.isAlive())
            timer.interrupt();
        // The interrupt ends the bottom-sheet loop, and any sheet still on screen is removed by
        // tag so it does not stay visible while paused.
        if (timerBottom != null) {
            timerBottom.interrupt();
            if (getSupportFragmentManager().findFragmentByTag("rj") != null) {
                Log.d("~playradioactivity", "run: getSupportFragment not null");
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("rj")).commit();
                if (bottomSheet.isAdded())
                    bottomSheet.dismiss();
            }
            Log.d("~playradioactivity/", "onPause bottomsheet thread timerRJ interrupted");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // timerBottom is set only once a bottom-ad response has started a thread. After that, each
        // resume sends a fresh request, and that request starts a new thread.
        if (timerBottom != null) {
            getBottomAds();
            Log.d("~playradioactivity", "onResume: timerBottomRJ resumed");
        }
    }

    @Override
    protected void onDestroy() {
        //interrupt the ad threads when the activity is destroyed
        if (timer != null && timer.isAlive())
            timer.interrupt();
        // Destroy only interrupts the threads; onPause, which runs before onDestroy, has already
        // removed the sheet.
        if (timerBottom != null) {
            timerBottom.interrupt();
            Log.d("~playradioactivity/", "onPause bottomsheet thread timerRJ interrupted");
        }

        super.onDestroy();
    }

}
