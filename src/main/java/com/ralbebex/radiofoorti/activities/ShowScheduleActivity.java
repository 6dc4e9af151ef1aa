/*
 * Shows a weekly show schedule as an expandable list of days, with an image slider above it and
 * timed ad content. onCreate sends the schedule request through VolleyCustomMethods with user
 * headers from preferences. Its ServerResponse callback parses each day's shows into seven per-day
 * lists that the Day objects and DayAdapter also hold, then expands today's group. If a network is
 * present, a bottom-ad request is sent; a non-empty reply starts a thread that shows and hides a
 * bottom sheet in 10 s steps. onPause and onDestroy interrupt the ad threads, and onResume
 * requests the bottom ads again.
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.ralbebex.radiofoorti.BottomSheetDialog;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.DayAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.metadata.Day;
import com.ralbebex.radiofoorti.metadata.Show;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.CustomSliderView;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back and indicate buttons itself, both of which close the screen.
 */
public class ShowScheduleActivity extends AppCompatActivity implements View.OnClickListener {

    private ExpandableListView mDaysListView;
    private ExpandableListAdapter mDayAdapter;
    private ImageButton backButton;
    private ImageButton inicateButton;
    ProgressBar progressBar;
    private SliderLayout mDemoSlider;

    /**
     * DayAdapter is given this list, so the order of adds in onCreate is the order of groups on
     * screen.
     */
    private ArrayList<Day> days = new ArrayList<>();
    /**
     * These seven lists are shared with the Day objects built in onCreate, so parsing appends
     * shows straight into what the adapter displays; they must exist before the schedule response
     * is parsed.
     */
    private List<Show> sundayScheduleMetaDatas;
    private List<Show> mondayScheduleMetaDatas;
    private List<Show> tuesdayScheduleMetaDatas;
    private List<Show> wednesdayScheduleMetaDatas;
    private List<Show> thursdayScheduleMetaDatas;
    private List<Show> fridayScheduleMetaDatas;
    private List<Show> saturdayScheduleMetaDatas;

    /**
     * Callback assigned in fetchScheduleData and handed to VolleyCustomMethods, which calls
     * getResponse with the raw response text.
     */
    ServerResponse serverResponse;

    /**
     * Stored user id and token, read in fetchScheduleData and turned into request headers.
     */
    String uid, auth;
    PreferenceManager preferenceManager;

    /**
     * Overwritten for every slider item in getScheduleImages, so after the loop they hold the last
     * item's values.
     */
    String id;
    String url;
    String description;

    /**
     * Static, so the value is shared by every instance of this screen; it holds the name from the
     * last row parsed in isFirebaseActive.
     */
    static String insertIntoFirebaseAdName = "";
    /**
     * Reset to 0 when the banner thread starts, then set to a random index on each pass.
     */
    static int currentAdIndex = 0;
    ArrayList<Integer> is_active_list;
    ArrayList<String> is_active_adname_list;
    BottomSheetDialog bottomSheet;
    /**
     * timer rotates banner ads and timerBottom cycles the bottom sheet; the lifecycle methods
     * check both for null before interrupting them.
     */
    Thread timer, timerBottom;
    private int id_banner;
    /**
     * Stays -1 until isFirebaseActive parses a row, after which it holds the last row's is_active
     * value.
     */
    static int insertIntoFirebase = -1;
    private String url_banner, ad_name, ad_company_name, ad_campaign_name, screen_name, spusername, spemail, spgender;
    /**
     * Stays -1 until a bottom-ad reply with at least one item arrives, then holds that reply's
     * length.
     */
    static int responseLengthBanner = -1;

    SharedPreferences preferences;
    private RequestQueue requestQueue;
    private JsonArrayRequest jsonArrayRequest;
    private DatabaseReference mUserRefDatabase;
    private FirebaseAuth mAuth;
    ImageView imageView, button_x;
    /**
     * Rebuilt from scratch on every getBannerAds response and read by the banner thread's index
     * choice.
     */
    ArrayList<BannerAds> bannerAdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_main);
        mDemoSlider = findViewById(R.id.slider);
        mDaysListView = findViewById(R.id.list_days);
        // The schedule callback uses progressBar and the per-day lists, which are only set further
        // down, so it depends on the response being delivered after onCreate returns.
        fetchScheduleData(mDaysListView);
        getScheduleImages();

        preferenceManager = new PreferenceManager(this);
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        initViews();
        initListener();
        setAuthInstance();

        // Without an active network the bottom ads are never requested, timerBottom stays null,
        // and onResume won't request them either.
        if (hasInternet()) {
            getBottomAds();
        }

        // Hides the banner and its close button; the getBannerAds loop makes both visible again on
        // its next pass.
        button_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                button_x.setVisibility(View.GONE);
            }
        });

        sundayScheduleMetaDatas = new ArrayList<>();
        mondayScheduleMetaDatas = new ArrayList<>();
        tuesdayScheduleMetaDatas = new ArrayList<>();
        wednesdayScheduleMetaDatas = new ArrayList<>();
        thursdayScheduleMetaDatas = new ArrayList<>();
        fridayScheduleMetaDatas = new ArrayList<>();
        saturdayScheduleMetaDatas = new ArrayList<>();

        Day sunday = new Day("Sunday", sundayScheduleMetaDatas);
        Day monday = new Day("Monday", mondayScheduleMetaDatas);
        Day tuesday = new Day("Tuesday", tuesdayScheduleMetaDatas);
        Day wednesday = new Day("Wednesday", wednesdayScheduleMetaDatas);
        Day thursday = new Day("Thursday", thursdayScheduleMetaDatas);
        Day friday = new Day("Friday", fridayScheduleMetaDatas);
        Day saturday = new Day("Saturday", saturdayScheduleMetaDatas);

        days.add(sunday);
        days.add(monday);
        days.add(tuesday);
        days.add(wednesday);
        days.add(thursday);
        days.add(friday);
        days.add(saturday);

        // The adapter gets the lists themselves, not copies made here, so shows appended later
        // appear under these groups.
        mDayAdapter = new DayAdapter(this, days);
        mDaysListView.setAdapter(mDayAdapter);
        // Keeps at most one day open by collapsing the previously expanded group. Example:
        // expanding group 3 and then group 5 collapses 3 and records 5; expanding 5 again
        // collapses nothing.
        mDaysListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if (previousGroup != -1 && groupPosition != previousGroup) {
                    mDaysListView.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });
    }

    /**
     * Loads slider images from Config.SCHEDULE_IMAGE. Each element must have id, url and
     * description; a missing key throws, which is caught, so no slides are added at all. Urls are
     * keyed "test0", "test1" and so on, one per element.
     */
    private void getScheduleImages() {
        RequestQueue queue = VolleyCustomMethods.getRequestQueue(this);
        HashMap<String, String> url_maps = new HashMap<String, String>();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, Config.SCHEDULE_IMAGE , null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            for (int i = 0; i <response.length(); i++) {
                                //Getting object of given index
                                JSONObject jsonObject = response.getJSONObject(i);
                                //Fetching id
                                id = jsonObject.getString("id");
                                //Fetching image url
                                url = jsonObject.getString("url");
                                //Fetching description
                                description = jsonObject.getString("description");
                                //get all url in response
                                url_maps.put("test" + i, url);
                            }
                            // HashMap iteration order is not defined, so slides are not
                            // necessarily in the order the server sent them.
                            for (String name : url_maps.keySet()) {
                                CustomSliderView sliderView = new CustomSliderView(getApplicationContext());
                                // initialize a slider view
                                sliderView
                                        .image(url_maps.get(name))
                                        .setScaleType(BaseSliderView.ScaleType.CenterInside);
                                mDemoSlider.addSlider(sliderView);
                            }
                            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                            // Slides change every 9000 ms while auto cycling.
                            mDemoSlider.setDuration(9000);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure only shows a snackbar, anchored on the day list.
                Snackbar.make(mDaysListView, "Error...", Snackbar.LENGTH_LONG).show();
            }
        });
        queue.add(request);
    }

    @Override
    protected void onStop() {
        // Stops slide cycling while the screen is hidden; onResume starts it again.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * fetch schedule data
     */
    public void fetchScheduleData(final ExpandableListView mDaysListView){
        // Runs on each schedule reply. Touches are blocked while parsing, and dismissDialog runs
        // on both the success and JSONException paths so the window becomes touchable again. Shows
        // are parsed only when the status field is the string "200"; any other status skips
        // parsing but still dismisses.
        serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String response) {
                showDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String  status = jsonObject.optString("status");
                    System.out.println("response :~~> "+response);
                    if (status != null && status.equals("200")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Every element goes through getJsonDataSchedule, so two elements carrying
                        // the same day both append to that day's list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            getJsonDataSchedule(dataObject);
                        }

                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the group to
                        // open is dayOfWeek - 1. This only holds while `days` is filled Sunday first.
                        // Example: a Wednesday gives 4, which opens group 3.
                        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                        if(dayOfWeek == 1){
                            mDaysListView.expandGroup(0, true);
                        }else if(dayOfWeek == 2){
                            mDaysListView.expandGroup(1, true);
                        }else if(dayOfWeek == 3){
                            mDaysListView.expandGroup(2, true);
                        }else if(dayOfWeek == 4){
                            mDaysListView.expandGroup(3, true);
                        }else if(dayOfWeek == 5){
                            mDaysListView.expandGroup(4, true);
                        }else if(dayOfWeek == 6){
                            mDaysListView.expandGroup(5, true);
                        }else if(dayOfWeek == 7){
                            mDaysListView.expandGroup(6, true);
                        }
                    }
                    dismissDialog();
                } catch (JSONException e) {
                    dismissDialog();
                    e.printStackTrace();
                }
            }
        };

        // Missing preference entries fall back to the given defaults, and the request is still
        // sent with those values in the headers.
        preferenceManager = new PreferenceManager(this);
        uid    = preferenceManager.getString("id", "");
        auth   = preferenceManager.getString("token_foorti","");
        HashMap<String, String> headers = new Utils().generateUserDetailsHeader(uid, auth);
        VolleyCustomMethods volleyCommonMethodWithHeader = new VolleyCustomMethods(this, serverResponse);
        volleyCommonMethodWithHeader.headerRequest(Request.Method.GET, Config.SCHEDULESHOW, "", headers, true);
    }

    /**
     * parse the schedule of each day
     */
    public void getJsonDataSchedule(JSONObject json){
        if(json!=null){
            try {
                Iterator<String> iterator = json.keys();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    if (json.get(key) instanceof JSONArray) {
                        if(key.equals("Sunday")){
                            saveScheduleMetaData(json.optJSONArray(key), sundayScheduleMetaDatas, "Sunday");
                        }
                        if(key.equals("Monday")){
                            saveScheduleMetaData(json.optJSONArray(key), mondayScheduleMetaDatas, "Monday");
                        }
                        if(key.equals("Tuesday")){
                            saveScheduleMetaData(json.optJSONArray(key), tuesdayScheduleMetaDatas, "Tuesday");
                        }
                        if(key.equals("Wednesday")){
                            saveScheduleMetaData(json.optJSONArray(key), wednesdayScheduleMetaDatas, "Wednesday");
                        }
                        if(key.equals("Thursday")){
                            saveScheduleMetaData(json.optJSONArray(key), thursdayScheduleMetaDatas, "Thursday");
                        }
                        if(key.equals("Friday")){
                            saveScheduleMetaData(json.optJSONArray(key), fridayScheduleMetaDatas, "Friday");
                        }
                        if(key.equals("Saturday")){
                            saveScheduleMetaData(json.optJSONArray(key), saturdayScheduleMetaDatas, "Saturday");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * save meta data of the shows
     */
    public void saveScheduleMetaData(JSONArray jsonArray, List<Show> dayScheduleMetaData, String dayName){
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject showObject = jsonArray.getJSONObject(i);

                String show_name = showObject.optString("show_name");
                String rj_list = showObject.optString("rj_list");
                String start_time = showObject.optString("start_time");
                String end_time = showObject.optString("end_time");
                String show_description = showObject.optString("show_description");
                String show_image = showObject.optString("show_image");
                String followers = showObject.optString("followers");
                String likeShow = showObject.optString("likeShow");

                dayScheduleMetaData.add(new Show(show_name, rj_list, start_time, end_time, show_description, show_image,followers,likeShow));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initListener and before the close-button listener in onCreate, both of which
     * use these views.
     */
    public void initViews(){
        backButton = findViewById(R.id.back_button);
        inicateButton = findViewById(R.id.inicate_btn);
        progressBar = findViewById(R.id.spin_kit);
        imageView = findViewById(R.id.adImageBottom);
        button_x = findViewById(R.id.ad_x);
    }

    public void initListener() {
        backButton.setOnClickListener(this);
        inicateButton.setOnClickListener(this);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches until dismissDialog clears it; a new
     * MultiplePulse drawable is set on each call.
     */
    private void showDialog() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
        Sprite multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);
        progressBar.setClickable(false);
    }

    /**
     * Failures here are logged and not rethrown, so the response callback keeps going.
     */
    private void dismissDialog() {
        try {
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception ex) {
            Log.e("ex ", String.valueOf(ex));
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons end the activity in the same way.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.inicate_btn:
                finish();
                break;
        }
    }

    private void setAuthInstance() { mAuth = FirebaseAuth.getInstance(); }

    /**
     * Only the presence of an active network entry is checked; the reply content is not looked at.
     */
    private boolean hasInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Requests Config.AD_IMAGE_LYRIC; only the reply's length is used. Request errors are ignored,
     * so no thread starts.
     */
    void getBottomAds(){
        RequestQueue queue = VolleyCustomMethods.getRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_LYRIC, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    // An empty response, or one that arrives after the screen is destroyed,
                    // starts no thread, so no bottom sheet is ever shown.
                    if (response.length() >0 && !isDestroyed()) {

                        responseLengthBanner = response.length();
                        Log.d("~playradioactivity", "onResponse: "+response.length());

                        timerBottom = null;
                        // Builds one BottomSheetDialog, then loops forever: wait 10 s, show the
                        // sheet, wait 10 s, dismiss it, so it is on screen for about half of each
                        // 20 s cycle. An interrupt during either sleep throws
                        // InterruptedException, which the outer catch takes, and the thread ends.
                        timerBottom = new Thread(){
                            public void run(){
                                try{
                                    bottomSheet = new BottomSheetDialog();


                                    while(true) {
                                        sleep((1000*10));

                                        // Fragment transactions and show must run on the UI
                                        // thread, hence the post from this background thread.
                                        ShowScheduleActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{
                                                    // Any fragment already holding the "showschedule"
                                                    // tag is removed first so that show does not add a
                                                    // second one under the same tag; exceptions are
                                                    // logged and the loop carries on.
                                                    if (getSupportFragmentManager().findFragmentByTag("showschedule") != null){
                                                        Log.d("~showschedule", "run: getSupportFragment not null");
                                                        getSupportFragmentManager()
                                                                .beginTransaction()
                                                                .remove(getSupportFragmentManager()
                                                                        .findFragmentByTag("showschedule"))
                                                                .commit();
                                                        bottomSheet.show(getSupportFragmentManager(), "showschedule");
                                                        // Not cancelable, so the user can't dismiss it; only
                                                        // the thread's dismiss or onPause removes it.
                                                        bottomSheet.setCancelable(false);
                                                    }
                                                    else {
                                                        bottomSheet.show(getSupportFragmentManager(), "showschedule");
                                                        bottomSheet.setCancelable(false);
                                                    }
                                                }
                                                catch (Exception e){

                                                    Log.d("~rjlist", "run: caught exception ");
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        sleep((1000*10));
                                        // Fragment work belongs on the UI thread; a sheet that did not show is left alone.
                                        ShowScheduleActivity.this.runOnUiThread(() -> { if (bottomSheet.isAdded()) bottomSheet.dismiss(); });
                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                                finally {
                                    System.out.println("finally");
                                }
                            }
                        };


                        timerBottom.start();
                    }
                }

                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(request);
    }

    /**
     * Requests Config.AD_IMAGE_SCHEDULES and builds one BannerAds per element. Each element needs
     * id (a numeric string), ad_url, ad_name, ad_company_name and ad_campaign_name. Each ad is
     * also stamped with the stored name, email and gender, the screen name "schedule" and the
     * parse time in dd/MM/yyyy HH:mm:ss format.
     */
    private void getBannerAds(){
        RequestQueue queue = VolleyCustomMethods.getRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_SCHEDULES, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {

                    bannerAdList = new ArrayList<>();
                    spusername = preferenceManager.getString("name", "");
                    spemail = preferenceManager.getString("email", "");
                    spgender = preferenceManager.getString("gender", "");
                    screen_name = "schedule";


                    Log.d("responselen", ""+response.length());
                    for (int i = 0; i < response.length(); i++) {
                        BannerAds adsObject = new BannerAds();
                        //Getting object of given index
                        JSONObject jsonObject = response.getJSONObject(i);

                        //Fetching image id
                        id_banner = Integer.parseInt(jsonObject.getString("id"));
                        url_banner = jsonObject.getString("ad_url");
                        ad_name = jsonObject.getString("ad_name");
                        ad_company_name = jsonObject.getString("ad_company_name");
                        ad_campaign_name = jsonObject.getString("ad_campaign_name");

                        Log.d("idd", "" + id_banner);
                        Log.d("uurl", "" + url_banner);
                        adsObject.setId(id_banner);
                        adsObject.setAd_name(ad_name);
                        adsObject.setAd_url(url_banner);
                        adsObject.setAd_company_name(ad_company_name);
                        adsObject.setAd_campaign_name(ad_campaign_name);
                        adsObject.setScreen_name(screen_name);
                        adsObject.setSpemail(spemail);
                        adsObject.setSpgender(spgender);
                        adsObject.setSpusername(spusername);

                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        Date date = new Date();
                        String currentdatetime = formatter.format(date);
                        adsObject.setTimestamp(currentdatetime);

                        //add all in arraylist

                        bannerAdList.add(adsObject);
                    }
                    if (bannerAdList.size() > 0) {
                        Log.d("~adlist0", "" + bannerAdList.get(0).getAd_name());
                    }
                    // The size check keeps Random.nextInt above zero, since nextInt(0) throws
                    // IllegalArgumentException.
                    if (bannerAdList.size() > 0) {

                        // Every 20 s, picks a random ad on the UI thread and loads its url into
                        // the banner with Glide, making the banner and its close button visible.
                        // Example: with 3 ads the index is 0, 1 or 2, and the same ad can repeat.
                        // An interrupt during the sleep ends the loop.
                        timer = new Thread(){
                            public void run(){
                                try{

                                    currentAdIndex = 0;

                                    while(true) {

                                        ShowScheduleActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                currentAdIndex = new Random().nextInt(bannerAdList.size());

                                                imageView.setVisibility(View.VISIBLE);
                                                button_x.setVisibility(View.VISIBLE);

                                                try {

                                                    Glide.with(ShowScheduleActivity.this).load(bannerAdList.get(currentAdIndex).getAd_url()).into(imageView);
                                                }
                                                catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });


                                        sleep((1000 * 20));
                                    }
                                } catch(InterruptedException e){
                                    e.printStackTrace();
                                }
                                finally {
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

        queue.add(request);
    }


    /**
     * Requests Config.FIREBASE_ISACTIVE and fills two parallel lists, so index i of is_active_list
     * belongs to index i of is_active_adname_list. An empty reply leaves earlier lists as they
     * were. Each row overwrites the static fields, so the last row's values remain.
     */
    private void isFirebaseActive(){

        requestQueue = VolleyCustomMethods.getRequestQueue(this);
        jsonArrayRequest  = new JsonArrayRequest(Request.Method.GET, Config.FIREBASE_ISACTIVE, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //Parsing the response
                        try {
                            //Loop through all the result list
                            if (response.length() != 0){
                                //Adding all the items to the lists
                                is_active_list = new ArrayList<>();
                                is_active_adname_list = new ArrayList<>();

                                for (int i = 0; i <response.length(); i++) {
                                    //Getting object of given index
                                    JSONObject jsonObject = response.getJSONObject(i);

                                    //Fetching active flag and ad name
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

    /**
     * Interrupts both ad threads; each stops at its current or next sleep. The bottom sheet's
     * tagged fragment is removed and the sheet dismissed if it is still added.
     */
    @Override
    protected void onPause() {

        if (timer != null) {
            if (timer.isAlive())
                timer.interrupt();
        }
        if (timerBottom != null){
            timerBottom.interrupt();
            if (getSupportFragmentManager().findFragmentByTag("showschedule") != null){
                Log.d("~playradioactivity", "run: getSupportFragment not null");
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(getSupportFragmentManager()
                                .findFragmentByTag("showschedule"))
                        .commit();
                // This is reached only when a tagged fragment exists, which the thread adds after
                // creating bottomSheet, so bottomSheet is set here.
                if (bottomSheet.isAdded()) {
                    bottomSheet.dismiss();
                }
            }
            Log.d("~playradioactivity/", "onPause bottomsheet thread timerShowSchedule interrupted");
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slides cycle again after onStop stopped them.
        mDemoSlider.startAutoCycle();
        // timerBottom is set only after a non-empty bottom-ad reply, so a fresh request restarts
        // the cycle onPause stopped. On the first resume after onCreate it is still null, and
        // onCreate's own request is not repeated.
        if (timerBottom != null){
            getBottomAds();
            Log.d("~playradioactivity", "onResume: timerBottomShowSchedule resumed");
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting here stops the loops from posting more UI work; getBottomAds also checks
        // isDestroyed before starting a new thread.
        if (timer != null){
            if (timer.isAlive())
                timer.interrupt();
        }
        if (timerBottom != null){
            timerBottom.interrupt();
            Log.d("~playradioactivity/", "onPause bottomsheet thread timerShowSchedule interrupted");
        }

        super.onDestroy();
    }
}
