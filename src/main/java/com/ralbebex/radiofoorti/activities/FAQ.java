/*
 * Shows the FAQ screen and, when a network is reported, a rotating bottom banner ad. getBannerAds
 * fetches a JSON array of ads and turns each element into a BannerAds record stamped with the
 * stored user name, email and gender, the screen name faq and the parse time. It then starts a
 * background thread that every 20 seconds posts a random ad image, loaded with Glide, to the UI
 * thread. The timer field links the lifecycle methods: onPause and onDestroy interrupt it, and
 * onResume fetches again only if one was ever created.
 */
package com.ralbebex.radiofoorti.activities;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQ extends AppCompatActivity implements View.OnClickListener {

    private ImageButton backButton;
    private PreferenceManager preferenceManager;
    TextView inicate_btn;
    ImageView imageView;
    SharedPreferences preferences;
    /**
     * Background rotation thread; null until the first non-empty ad list arrives, and kept after
     * interruption so onResume can tell rotation had started.
     */
    Thread timer;
    ImageView button_x;
    /**
     * Rebuilt from scratch on every ad response, so a refetch replaces the list rather than
     * extending it.
     */
    ArrayList<BannerAds> bannerAdList;

    private JsonArrayRequest jsonArrayRequest;
    private RequestQueue requestQueue;
    private int id;
    private String url,ad_name,ad_company_name,ad_campaign_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        preferenceManager = new PreferenceManager(FAQ.this);
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        initViews();
        initListener();
        // Ads are requested only when a network is reported; without one no rotation starts, and
        // onResume will not retry because timer stays null.
        setAuthInstance();
        if (hasInternet()){
            getBannerAds();
        }
        // Hides the image and the close button together; the rotation sets both visible again on
        // its next tick, within 20 seconds.
        button_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(View.GONE);
                button_x.setVisibility(View.GONE);
            }
        });

    }


    public void initViews() {
        backButton = findViewById(R.id.back_btn);
        inicate_btn = findViewById(R.id.inicate_btn);
        imageView = findViewById(R.id.adImageBottom);
        button_x = findViewById(R.id.ad_x);
    }

    public void initListener() {

        backButton.setOnClickListener(this);
        inicate_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back_btn :
            case R.id.inicate_btn :

                finish();

                break;


        }
    }

    private void setAuthInstance(){
        mAuth = FirebaseAuth.getInstance();
    }
    private FirebaseAuth mAuth ;

    /**
     * Returns true whenever the system reports any active network info, without checking that it
     * is connected.
     */
    private boolean hasInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return !(activeNetwork==null);
    }

    private void getBannerAds(){
        RequestQueue queue = VolleyCustomMethods.getRequestQueue(this);
        // GET with no body; the error listener does nothing, so a failed request leaves no ad list
        // and starts no rotation.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_FAQ, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    bannerAdList = new ArrayList<>();
                    // Profile values are read once per response and copied into every ad record.
                    spusername = preferenceManager.getString("name","");
                    spemail = preferenceManager.getString("email","");
                    spgender = preferenceManager.getString("gender","");
                    screen_name ="faq";



                    Log.d("responselen",""+response.length());

                    for (int i = 0; i < (response.length()); i++) {
                        BannerAds ads = new BannerAds();
                        JSONObject jsonObject = response.getJSONObject(i);
                        // The id arrives as a string and is parsed to int; getString throws
                        // JSONException for any missing key, which skips the rest of the parsing
                        // and the rotation start for that response.
                        id = Integer.parseInt(jsonObject.getString("id"));
                        url = jsonObject.getString("ad_url");
                        ad_name = jsonObject.getString("ad_name");
                        ad_company_name = jsonObject.getString("ad_company_name");
                        ad_campaign_name = jsonObject.getString("ad_campaign_name");

                        Log.d("idd",""+id);
                        Log.d("uurl",""+url);
                        ads.setId(id);
                        ads.setAd_name(ad_name);
                        ads.setAd_url(url);
                        ads.setAd_company_name(ad_company_name);
                        ads.setAd_campaign_name(ad_campaign_name);
                        ads.setScreen_name(screen_name);
                        ads.setSpemail(spemail);
                        ads.setSpgender(spgender);
                        ads.setSpusername(spusername);

                        // The timestamp is the moment each record is parsed, formatted as
                        // day/month/year with 24-hour time.
                        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");//format

                        ads.setTimestamp(formatter.format(new Date()));//time stamp set
                        bannerAdList.add(ads);
                    }
                    if (bannerAdList.size()>0){
                        Log.d("~adlist0",""+bannerAdList.get(0).getAd_name());

                    }




                    if (timer!=null) timer.interrupt(); // one started before stops
                    if (bannerAdList.size()>0 && !isDestroyed()){ // none after the screen is gone
                        timer = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // adIndex is static, so all FAQ instances share it; it is
                                    // reset here and replaced on each tick.
                                    adIndex=0;


                                    // The loop ends only through InterruptedException; an
                                    // interrupt that arrives while work is being posted sets the
                                    // flag, and the next sleep throws at once, so rotation stops
                                    // by its next sleep at the latest.
                                    while (true) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Picks uniformly from 0 to size minus one, e.g. 0,
                                                // 1 or 2 for three ads, so the same ad can show
                                                // twice in a row.
                                                adIndex=new Random().nextInt(bannerAdList.size());
                                                imageView.setVisibility(View.VISIBLE);
                                                button_x.setVisibility(View.VISIBLE);
                                                // A Glide failure on one tick is printed and
                                                // skipped; the thread keeps running.
                                                try {
                                                    Glide
                                                            .with(FAQ.this)
                                                            .load(bannerAdList.get(adIndex).getAd_url())
                                                            .into(imageView);
                                                }catch (Exception e1){
                                                    e1.printStackTrace();
                                                }
                                            }
                                        });



                                        sleep(1000*20); // sleep for 20 seconds.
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
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(jsonArrayRequest);
    }
    String spusername,spemail,spgender;
    private String screen_name;

    ArrayList<String> is_active_adname_list;
    ArrayList<Integer> is_active_list;
    /**
     * Fetches an array of flags and names into two parallel lists, where index i in one matches
     * index i in the other; an empty array leaves both lists as they were, null if never filled.
     * The static fields end up holding the last element's values.
     */
    private void isFirebaseActive(){

        requestQueue = VolleyCustomMethods.getRequestQueue(this);
        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.FIREBASE_ISACTIVE, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {

                    if (response.length()!=0){
                        is_active_list = new ArrayList<>();
                        is_active_adname_list = new ArrayList<>();

                        for (int i = 0; i < (response.length()); i++) {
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
        // Add the request to the RequestQueue.
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Interrupting stops rotation while the screen is not visible; the reference is kept,
        // which is how onResume knows to refetch.
        if (timer!=null&& timer.isAlive()){
            timer.interrupt();

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (timer!=null){ // restart the rotation that onPause stopped; null until the first ad list
            getBannerAds();
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the thread before the activity is torn down, so it queues no further image loads
        // for this screen.
        if (timer!=null&&timer.isAlive()){
            timer.interrupt();
        }
        super.onDestroy();

    }
    /**
     * Static, so these values are shared by all FAQ instances and outlive any single activity.
     */
    static int  adIndex= 0;//ad position
    static int insertIntoFirebase = -1;
    static String insertIntoFirebaseAdName ="";
}
