/*
 * Runs the radio player screen: it starts and stops MyRadioService, shows the playing song,
 * rotates display and bottom-sheet ads, and routes menu and drawer clicks to other screens. When a
 * network is present at creation, a SAX reader is built for Config.winmedia_url and checkThread
 * re-parses that feed every 20 s on a worker thread; song changes are pushed to the views, the
 * small album art and the blurred background through runOnUiThread. Display ads live in one reused
 * slide that slidingThread repoints to a random URL from the parallel lists getAd() fills, with
 * delays taken from the rows getAdIntervals() loads. A separate thread shows and dismisses a
 * BottomSheetDialog on the same intervals, and it is interrupted on pause, destroy and sheet
 * collapse. State is shared through PreferenceManager keys such as "newtoken", "savedisplayad",
 * "bottomsheetresponselen" and "Loggedin", and onResume/onPause restart and cancel the posted
 * runnables.
 */
package com.ralbebex.radiofoorti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralbebex.radiofoorti.activities.About;
import com.ralbebex.radiofoorti.activities.Gallery;
import com.ralbebex.radiofoorti.activities.OnboardingScreen;
import com.ralbebex.radiofoorti.activities.RjList;
import com.ralbebex.radiofoorti.activities.Settings;
import com.ralbebex.radiofoorti.activities.ShowScheduleActivity;
import com.ralbebex.radiofoorti.activities.UserProfile;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.metadata.SongMetaData;
import com.ralbebex.radiofoorti.metadata.XMLHandler;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.model.DigitalAds;
import com.ralbebex.radiofoorti.service.MyRadioService;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.CustomSliderView;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.SliderUtils;
import com.ralbebex.radiofoorti.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PlayRadioActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, MyRadioService.Play, AudioManager.OnAudioFocusChangeListener {

    /**
     * Static, so the values outlive one activity instance. isFirebaseActive() overwrites them for
     * every row it reads, so after a response they hold the last row only; the per-row values are
     * kept in is_active_list and is_active_adname_list.
     */
    static int insertIntoFirebase=-1;
    static String insertIntoFirebaseAdName="";
    /**
     * Index into bannerAdList, picked at random on the UI thread each time the banner thread
     * wakes.
     */
    static int bannerAdIndex;
    ArrayList<BannerAds> bannerAdList;
    /**
     * Index of the display ad now on the slide, shared by slidingThread, its click listener and
     * the ad-name lookups. Static, so a new activity instance starts from the index the last one
     * left.
     */
    static int randomNumForAd=0;
    /**
     * Length of the last non-empty AD_IMAGE_LYRIC response; here it is only written in
     * getBottomAds() and logged in onResume().
     */
    static int responseLengthBanner = -1;
    /**
     * timer drives the banner image loop in getBannerAds(); timerBottom drives the show, stay and
     * dismiss loop of the bottom sheet and is the thread that onPause, onDestroy and a sheet
     * collapse interrupt.
     */
    Thread timer;
    Thread timerBottom;
    String spemail,spgender,spusername;
    private String screen_name;
    /**
     * Created in parseXmlAndPlay() on the main thread, so posted runnables run there. It stays
     * null when no network was found in onCreate, and then both runnables stop reposting and
     * stopSliding() returns at once.
     */
    private Handler mHandler;
    /**
     * url, the SAX factory, parser, reader and handler form one pipeline built in
     * parseXmlAndPlay(); every poll reuses the same reader and handler, which is why the two
     * song-fetching methods are synchronized.
     */
    URL url;
    XMLReader xmlR;
    SAXParser saxP;
    XMLHandler myXMLHandler;
    SAXParserFactory saxPF;
    @BindView(R.id.bottom_sheet)
    RelativeLayout layoutBottomSheet;
    BottomSheetBehavior behavior;
    JsonArrayRequest jsonArrayRequest;
    TextDrawable drawable;
    RequestQueue requestQueue;
    List<SliderUtils> sliderImg;
    CustomSliderView adsSlider;
    private String userId;
    private TextView artistName;
    private TextView songName,swipeTv;
    private ImageButton buttonPlay;
    private ImageButton buttonPause;
    private ImageButton buttonUp;
    private ImageButton buttonDown;
    private ImageButton menuButton;
    private ImageButton userButton;
    String user_id;
    private String username;
    private String gender;
    private String lyric_string;
    private String artist_string;
    private DrawerLayout drawerLayout;
    SharedPreferences preferences;
    private NavigationView navigationView;
    private TextView navUserTextView;
    private ImageView navHeaderUserIcon;
    @BindView(R.id.lyric)
    TextView lyric;
    @BindView(R.id.version)
    TextView version;

    private FirebaseAuth mAuth;
    /**
     * Copied from row 1 of adsleeptimems and adstaytimems on each pass of the bottom-sheet loop; a
     * value of 0 makes the loop wait 10 000 ms instead.
     */
    int bottomSleepTime = 0;
    int bottomStayTime = 0;

    private PreferenceManager preferenceManager;

    @BindView(R.id.artist_name_bottom)
    TextView artistNameBottom;
    @BindView(R.id.album_name_bottom)
    TextView albumNameBottom;

    ImageView bottomAlbumArtSmall, button_x;
    private SimpleDraweeView blurImage;
    /**
     * Cover of the current song as last chosen by a feed parse: the feed's own URL or one of the
     * two default covers.
     */
    String currentAlbumCoverUrl;
    BottomSheetDialog bottomSheet;

    /**
     * serverSongName holds the title just parsed and currentSongName the one last pushed to the
     * views; the views are updated only when the two differ.
     */
    String serverSongName;
    String currentSongName;
    String currentArtistName;
    SongMetaData metaData;
    ImageView imageView;
    private SliderLayout mDemoSlider;
    /**
     * Filled together by getAdIntervals(), one entry per response row. Row 0 is used for the
     * display slider and row 1 for the bottom sheet.
     */
    ArrayList<Integer> adsleeptimems;
    ArrayList<Integer> adstaytimems;
    ArrayList<Integer> adsavedata;
    /**
     * Parallel lists from isFirebaseActive(): the flag at an index belongs to the ad type named at
     * the same index.
     */
    ArrayList<Integer> is_active_list;
    /**
     * Display ad image URLs, index-aligned with idList, adNameList, adCompanyNameList,
     * adCampaignList and adRedirectUrlList when getAd() succeeds.
     */
    ArrayList<String> url_maps;
    ArrayList<String> is_active_adname_list;
    ArrayList<String> adtypes;
    String id, ad_url, ad_name,
            redirect_url, ad_company_name, ad_campaign_name;
    String current_ad_name,current_ad_company_name, current_ad_campaign_name;
    private List<String> idList;
    private List<String> adNameList;
    private List<String> adCompanyNameList;
    private List<String> adCampaignList;
    private List<String> adRedirectUrlList;
    MyBroadRequestReceiver receiver;

    /**
     * Filled from the TOKEN_TO_GET_DATA response and saved as "newtoken", which the ad impression
     * and click posts send as their Authorization header.
     */
    private String tokenToGetData="";
    /**
     * The two covers getDefaultCover() picks from. blur() compares URLs with these exact objects
     * to skip blurring a default cover.
     */
    private String default_album_art_1 = Config.default_album_art;
    private String default_album_art_2 = Config.default_album_art88Fm;



    /**
     * Whether the user wants the stream on. pause() and play() leave it alone, so callers set it;
     * onAudioFocusChange reads it to decide whether regained focus restarts playback.
     */
    Boolean isPlaying = false;

    private boolean albumart = true;
    /**
     * AD_TIME is the slide delay used when no stay time is known; ALBUMART_TIME is the 20 000 ms
     * gap between metadata polls.
     */
    private long AD_TIME = 10000;
    private long ALBUMART_TIME = 20000;
    int id_banner;
    String ad_name_banner, url_banner,ad_company_name_banner, ad_campaign_name_banner;
    private AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before a layout holding a SimpleDraweeView, here blurImage,
        // is inflated.
        Fresco.initialize(PlayRadioActivity.this);
        setContentView(R.layout.player_screen);

        // Fills the @BindView fields; it must run before init(), because initBottomSheet() reads
        // layoutBottomSheet.
        ButterKnife.bind(this);
        mDemoSlider = findViewById(R.id.slider);
        // getAd() clears these lists instead of replacing them, so they must exist before its
        // first response arrives.
        sliderImg = new ArrayList<>();
        idList = new ArrayList<>();
        adNameList = new ArrayList<>();
        adCompanyNameList=new ArrayList<>();
        adCampaignList=new ArrayList<>();
        adRedirectUrlList=new ArrayList<>();

        preferenceManager = new PreferenceManager(this);
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Each value is "" when not stored. An empty email later makes sendFirebaseAdReport() use
        // an anonymous name and email.
        user_id = preferenceManager.getString("id", "");
        spusername=preferenceManager.getString("name","");
        spemail=preferenceManager.getString("email","");
        spgender=preferenceManager.getString("gender","");


        // Finds views, fills the nav header, sets listeners and hooks the bottom sheet callback,
        // in that order.
        init();
        // A TextView marquee only scrolls while the view is selected.
        songName.setSelected(true);
        artistName.setSelected(true);

        // The first getCurrentSongUrl() calls from onCreate() and isInternetConnected() do blocking
        // network I/O on the calling thread, which here is the main thread. This policy lets those
        // calls run instead of throwing NetworkOnMainThreadException. The 20 s poll runs on a
        // worker thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setAppVersionNo();

        // Cleared so the first feed parse always counts as a song change and fills the views.
        currentSongName = null;
        currentArtistName = null;
        setAuthInstance();

        // hasInternet() only checks that an active network exists, not that the servers answer.
        if (hasInternet()) {
            startService(new Intent(PlayRadioActivity.this, MyRadioService.class));
            isPlaying = true;
            // Both requests are asynchronous. If the bottom-sheet thread runs before the intervals
            // arrive, adsleeptimems is still null, the read in its loop throws and is caught,
            // bottomSleepTime stays 0 and the thread waits the 10 000 ms default.
            getAdIntervals();
            parseXmlAndPlay();
            Log.d("~playradioactivity, ", "onCreate: calling getBottomAds()");
            getBottomAds();
        } else {
            // With no network, no handler is created, so no metadata polling or ad rotation starts
            // until a later run of parseXmlAndPlay().
            stopService(new Intent(PlayRadioActivity.this, MyRadioService.class));
            Snackbar.make(navigationView, R.string.no_internet_connection, Snackbar.LENGTH_LONG).show();
        }

        // The screen starts in the playing state, with the pause button showing.
        buttonPlay.setVisibility(View.GONE);
        buttonPause.setVisibility(View.VISIBLE);

        // setOnClickListener replaces the listener that initListeners() set to this activity, so
        // play and pause taps on these buttons run the handlers here, not onClick(View).
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
                isPlaying = true;
                startService(new Intent(getApplicationContext(), MyRadioService.class));
            }
        });

        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
                isPlaying = false;
                stopService(new Intent(getApplicationContext(), MyRadioService.class));
            }
        });

        // Hides the banner ad image together with its close button.
        button_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(View.GONE);
                button_x.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the SAX reader for the stream metadata feed, sets up the single ad slide, then starts
     * the 20 s polling chain and requests the data token. The slide is created inside the try, so
     * a parser or URL failure skips it.
     */
    private void parseXmlAndPlay() {
        saxPF = SAXParserFactory.newInstance();
        try {
            saxP = saxPF.newSAXParser();
            xmlR = saxP.getXMLReader();
            url = new URL(Config.winmedia_url);
            createAdAlbumArtSlider();
        } catch (ParserConfigurationException | SAXException | MalformedURLException e) {
            e.printStackTrace();
        }
        myXMLHandler = new XMLHandler();
        xmlR.setContentHandler(myXMLHandler);

        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // checkThread and slidingThread run on the UI thread.
        mHandler = new Handler();
        startSliding();
        blur(getCurrentSongUrl());
        // Login state decides which email getToken() sends and whether this device's messaging
        // token is registered.
        boolean loggedIn = preferenceManager.getBoolean("Loggedin", false);

        getToken(loggedIn);
        if (loggedIn) {
            sendTokenToServer();
        }

        preferenceManager.setBoolean("PLAYSTOP", true);
    }

    /**
     * Shows the installed version with a "v" prefix; for versionName "2.0" the label reads "v2.0".
     * A missing package leaves the label unchanged.
     */
    private void setAppVersionNo() {
        String versionName;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            version.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the one CustomSliderView that slidingThread later repoints to ad images.
     * Auto-cycling is stopped, so the slide changes only when slidingThread swaps the image, and
     * the 5000 ms duration is replaced by each run's delay.
     */
    private void createAdAlbumArtSlider() {
        adsSlider = new CustomSliderView(PlayRadioActivity.this);
        adsSlider.image(getCurrentSongUrlDefault());
        adsSlider.setScaleType(BaseSliderView.ScaleType.CenterInside);
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        mDemoSlider.stopAutoCycle();
        mDemoSlider.addSlider(adsSlider);
        mDemoSlider.setDuration(5000);
        blur(getCurrentSongUrl());
    }

    /**
     * Parses the stream metadata and updates the song views, on the UI thread, when the song has
     * changed. {@link PlayRadioActivity#getCurrentSongUrlDefault()} does the same but always picks
     * a default cover. Synchronized, as the poll's worker thread and the main thread share the
     * parser.
     *
     * @return current song's thumbnail URL, a default thumbnail URL if
     * it's not present in the MetaData, or an empty string on failure
     */
    public synchronized String getCurrentSongUrl() {
        try {
            // Opens the feed on the calling thread and runs the whole parse through the shared
            // reader; the handler then holds the metadata of this parse.
            xmlR.parse(new InputSource(url.openStream()));
            metaData = myXMLHandler.getMetaData();
            // A blank or whitespace-only cover URL from the feed falls back to a randomly chosen
            // default cover.
            if (metaData.getCurrent_song_cover_url().trim().length() != 0) { // check whether Album Art is available from server or not
                currentAlbumCoverUrl = metaData.getCurrent_song_cover_url();
            } else {
                currentAlbumCoverUrl = getDefaultCover();
            }
            serverSongName = metaData.getCurrent_song_title();
            currentArtistName = metaData.getCurrent_song_artist();
            // Objects.equals accepts a null currentSongName, so the first parse after a reset
            // always enters this branch.
            if (!Objects.equals(serverSongName, currentSongName)) { // Check whether the song name was changed or not
                currentSongName = metaData.getCurrent_song_title();
                // The lambdas run later on the UI thread, so the values are copied now and a
                // following poll cannot change what they show.
                final String title = currentSongName, artist = currentArtistName;
                runOnUiThread(() -> {
                    songName.setText(title);
                    artistName.setText(artist);
                });

                // The nested getCurrentSongUrl() calls re-enter the same monitor, which Java
                // allows, and parse the feed again; since currentSongName was set just above, a
                // nested call skips this branch unless the title changed in between.
                if (getCurrentSongUrl() == default_album_art_1 ||
                        getCurrentSongUrl() == default_album_art_2) {
                    runOnUiThread(() -> Picasso.with(this).load(Config.default_album_logoold).into(bottomAlbumArtSmall));
                } else {
                    final String cover = getCurrentSongUrl();
                    runOnUiThread(() -> Picasso.with(this).load(cover).into(bottomAlbumArtSmall));
                }

                // The blurred background follows the cover chosen by this parse; blur() leaves the
                // background as it is when that cover is a default one.
                final String blurred = currentAlbumCoverUrl;
                runOnUiThread(() -> {
                    songName.setTextColor(Color.parseColor("#FFFFFF"));
                    blur(blurred);
                });

            }
            return currentAlbumCoverUrl;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in fetching or parsing, including a null metadata object, ends here with
            // an empty string.
            return "";
        }
    }

    /**
     * Same as {@link PlayRadioActivity#getCurrentSongUrl()} but always picks a default cover
     * and doesn't blur the background.
     *
     * @return a default thumbnail URL
     */
    public synchronized String getCurrentSongUrlDefault() {
        // Unlike getCurrentSongUrl(), this sets views directly rather than through runOnUiThread,
        // so it must be called on the main thread; here that is createAdAlbumArtSlider() during
        // start-up.
        try {
            xmlR.parse(new InputSource(url.openStream()));
            metaData = myXMLHandler.getMetaData();

            currentAlbumCoverUrl = getDefaultCover();

            serverSongName = metaData.getCurrent_song_title();
            currentArtistName = metaData.getCurrent_song_artist();
            if (!Objects.equals(serverSongName, currentSongName)) {
                currentSongName = metaData.getCurrent_song_title();
                songName.setText(metaData.getCurrent_song_title());
                artistName.setText(metaData.getCurrent_song_artist());

                if (getCurrentSongUrl() == default_album_art_1 ||
                        getCurrentSongUrl() == default_album_art_2) {
                    Picasso.with(this).load(Config.default_album_logoold).into(bottomAlbumArtSmall);
                } else {
                    Picasso.with(this).load(getCurrentSongUrl()).into(bottomAlbumArtSmall);
                }

                songName.setTextColor(Color.parseColor("#FFFFFF"));
            }
            return currentAlbumCoverUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so this method hands back one of the two default covers
        // in every case.
        return getDefaultCover();
    }

    /**
     * Math.random() is in [0, 1), so each default cover is picked about half the time.
     */
    private String getDefaultCover() {
        if (Math.random() <= 0.5) {
            return default_album_art_1;
        } else {
            return default_album_art_2;
        }
    }

    /**
     * Fetches AD_IMAGE_LYRIC and, if it lists at least one ad, starts timerBottom: wait the sleep
     * time, show the BottomSheetDialog tagged "lyric", wait the stay time, dismiss, repeat. An
     * empty or failed response starts no thread.
     */
    void getBottomAds(){
        // The loop below ends on "0" (off). Resetting to "unknown" here means the next thread
        // shows the sheet.
        preferenceManager.setString("bottomsheetresponselen", "unknown");
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_LYRIC, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("API_RES", "AD_IMAGE_LYRIC onResponse: " + response.toString());
                try {
                    if (response.length() > 0) {

                        responseLengthBanner = response.length();
                        Log.d("~playradioactivity", "onResponse: " + response.length());
                        // The field is replaced by the new thread, so the interrupts in onPause,
                        // onDestroy and the collapse callback reach only this latest thread.
                        timerBottom=null;
                        timerBottom = new Thread(){
                            public void run() {
                                try {
                                    // One dialog instance is reused for every cycle, so each
                                    // show() has to follow a dismissal or a removal of the old
                                    // "lyric" fragment.
                                    bottomSheet = new BottomSheetDialog();

                                    while (true) {
                                        // The loop runs while the stored value is anything but
                                        // "0", including the "unknown" default set at the top of
                                        // this method.
                                        if(!preferenceManager.getString("bottomsheetresponselen", "unknown").equals("0")){
                                            try {
                                                // Index 1 is the bottom-sheet row of
                                                // getAdIntervals(). If the lists are still null or
                                                // hold fewer than two rows, the exception is logged
                                                // and the previous values are kept.
                                                bottomSleepTime = adsleeptimems.get(1);
                                                bottomStayTime = adstaytimems.get(1);
                                                Log.d("~playradioactivity", "run: bottomSleepTime" + String.valueOf(adsleeptimems.get(1)));
                                                Log.d("~playradioactivity", "run: bottomStayTime" + String.valueOf(adstaytimems.get(1)));
                                            }catch (Exception e){
                                                Log.d("~adsleeptimes ", "run: ");
                                                e.printStackTrace();
                                            }
                                            // A zero sleep time means a 10 000 ms wait; a
                                            // sleep_time_ms of 30000 would wait 30 s before
                                            // showing the sheet.
                                            if(bottomSleepTime == 0){
                                                sleep(10000);
                                            }else{
                                                sleep(bottomSleepTime);
                                            }

                                            // Fragment transactions must run on the UI thread. An
                                            // existing "lyric" fragment is removed first so show()
                                            // does not add a second one, and
                                            // commitAllowingStateLoss tolerates a state already
                                            // saved; a failed show is caught so the loop keeps
                                            // going.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        if (getSupportFragmentManager().findFragmentByTag("lyric") != null) {
                                                            Log.d("~playradioactivity", "run: getSupportFragment not null");
                                                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("lyric")).commitAllowingStateLoss();
                                                            bottomSheet.show(getSupportFragmentManager(), "lyric");
                                                            bottomSheet.setCancelable(false);
                                                        } else {
                                                            bottomSheet.show(getSupportFragmentManager(), "lyric");
                                                            bottomSheet.setCancelable(false);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }
                                            });

                                            // How long the sheet stays up before the dismiss
                                            // below; 0 again means 10 000 ms.
                                            if(bottomStayTime == 0){
                                                sleep( 10000);
                                            }else {
                                                sleep(bottomStayTime);
                                            }

                                            // Fragment work belongs on the UI thread; a sheet that did not show is left alone.
                                            runOnUiThread(() -> { if (bottomSheet.isAdded()) bottomSheet.dismiss(); });
                                        } else {
                                            runOnUiThread(() -> { if (bottomSheet.isAdded()) bottomSheet.dismiss(); });
                                            break;
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally{
                                    System.out.println("finally");
                                }
                            }
                        };
                        timerBottom.start();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Builds a DigitalAds record for the ad on screen, but only when a "digital_ads" row exists in
     * is_active_adname_list with an is_active flag of 1. If isFirebaseActive() has not filled the
     * lists, the null access is caught and logged.
     */
    private void sendFirebaseAdReport(String current_ad_name, String current_ad_company_name, String current_ad_campaign_name){
        try{
            if(is_active_adname_list.contains("digital_ads")) {
                int indexof = is_active_adname_list.indexOf("digital_ads");
                if (is_active_list.get(indexof) == 1) {

                    DigitalAds ad_insert = new DigitalAds();
                    ad_insert.setAd_company_name(current_ad_company_name);
                    ad_insert.setAd_campaign_name(current_ad_campaign_name);
                    ad_insert.setAd_name(current_ad_name);
                    // The timestamp is local time formatted as day/month/year with 24-hour hours,
                    // minutes and seconds.
                    ad_insert.setTimestamp(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
                    String emailforfirebase=spemail;
                    String usernameforfirebase=spusername;
                    // A user with no stored email is recorded with an anonymous name and email;
                    // the gender value is used as stored, empty or not.
                    if(emailforfirebase.equals("")){
                        usernameforfirebase = "anonymous";
                        emailforfirebase = "anonymous@example.com" ;
                    }
                    ad_insert.setSpemail(emailforfirebase);
                    ad_insert.setSpusername(usernameforfirebase);
                    ad_insert.setSpgender(spgender);
                }
            }
        }catch (Exception e){
            Log.e("sendFirebaseAdReport: ", e.toString());
        }
    }

    /**
     * Posts {"email": ...} to TOKEN_TO_GET_DATA and, on "success": true, keeps the returned
     * "token" in tokenToGetData and in the "newtoken" preference. A logged-in user with no stored
     * email sends no request; a logged-out user always sends a fixed anonymous address.
     */
    private void getToken(Boolean loggedIn){
        Log.d("~playradioactivity", "getToken: called");
        if(loggedIn==true) {
            String emailofuser = preferenceManager.getString("email", "");
            if(!emailofuser.equals("")) {
                Log.d("~playradioactivity", "getToken: emailofuser: " + emailofuser);
                RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(this);
                Map<String, String> params = new HashMap();
                params.put("email", emailofuser);
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.TOKEN_TO_GET_DATA, new JSONObject(params), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("API_RES", "TOKEN_TO_GET_DATA onResponse received");
                        try {
                            if (response.length() > 0) {
                                Log.d("~playradioactivity", "onResponse: getTokenResponseLen: " + response.length());
                                // getBoolean throws when "success" is missing, so such a response
                                // skips the save below and leaves "newtoken" as it was.
                                if (response.getBoolean("success") == true) {
                                    tokenToGetData = response.getString("token");
                                }
                            }
                            Log.d("~playradioactivity", "onResponse: tokentogetdata received: " + !tokenToGetData.isEmpty());
                            // Written even when success was false, so "newtoken" then holds
                            // whatever tokenToGetData already had, "" if no token was ever
                            // received.
                            preferenceManager.setString("newtoken", tokenToGetData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });
                requestQueue.add(jsObjRequest);
            }
        } else {
            Log.d("~playradioactivity", "getToken: else");
            String emailofuser = "anonymoususer@station.example";
            Log.d("~playradioactivity", "getToken: emailofuser: " + emailofuser);
            RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(this);
            Map<String, String> params = new HashMap();
            params.put("email", emailofuser);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.TOKEN_TO_GET_DATA, new JSONObject(params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("API_RES", "TOKEN_TO_GET_DATA onResponse received");
                    try {
                        if (response.length() > 0) {
                            Log.d("~playradioactivity", "onResponse: getTokenResponseLen: " + response.length());
                            if (response.getBoolean("success") == true) {
                                tokenToGetData = response.getString("token");
                            }
                        }
                        Log.d("~playradioactivity", "onResponse: tokentogetdata received: " + !tokenToGetData.isEmpty());
                        preferenceManager.setString("newtoken", tokenToGetData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            requestQueue.add(jsObjRequest);
        }
    }
    /**
     * Runs the first poll at once. Later polls are posted to mHandler.
     */
    private void startSliding() {
        checkThread.run();
    }

    /**
     * Polls the stream metadata every ALBUMART_TIME (20 000 ms), fetching and parsing it on a
     * worker thread. The finally block keeps the chain going after a failed fetch.
     */
    Runnable checkThread = new Runnable() {
        @Override
        public void run() {
            try {
                // Parsing opens a network connection, so each tick starts a fresh thread; if one
                // fetch takes longer than 20 s, the synchronized method makes the next thread wait
                // for it.
                new Thread(PlayRadioActivity.this::getCurrentSongUrl).start();

            } catch (Exception e) {
                Log.e("exception run: ", e.toString());
            }finally {
                // Reposting in finally keeps the 20 s chain alive even when starting the thread
                // fails.
                if (mHandler != null) {
                    mHandler.postDelayed(checkThread, ALBUMART_TIME);
                }
            }
        }
    };

    /**
     * Swaps the slide to a random display ad, posts an impression when "savedisplayad" is 1, sets
     * the click handler for that ad, then reposts itself after the ad's stay time.
     */
    Runnable slidingThread = new Runnable() {
        @Override
        public void run() {
            // The default 10 000 ms applies when there are no ads yet or row 0 of the interval
            // lists is missing.
            long slideDelay = AD_TIME;
            try {
                Random random = new Random();
                // url_maps is empty right after getAd() runs, so the first run in onResume only
                // reposts after 10 s, by which time the ad list may have arrived.
                if (url_maps.size() > 0) {

                    try {
                        slideDelay = adstaytimems.get(0);
                    } catch (Exception e) {
                        Log.d("~playradioactivity", "run: Couldn't find adstaytimes.get(0)");
                        e.printStackTrace();

                    }
                    // With three ads and index 1 shown last, a draw of 1 is repeated until 0 or 2
                    // comes up. With a single ad the retry loop would never end, so the size check
                    // skips it and the same ad repeats.
                    int temprand = random.nextInt(url_maps.size());
                    Log.d("~playradioactivity", "run: temprand: " + temprand);
                    // pick a different ad than the one shown last
                    if (url_maps.size() > 1) {
                        while (randomNumForAd == temprand) {
                            temprand = random.nextInt(url_maps.size());
                        }
                    }

                    randomNumForAd = temprand;

                    Log.d("~playradioactivity", "run: urlsmapssize " + url_maps.size());
                    Log.d("~playradioactivity", "run: savedisplayad " + preferenceManager.getInt("savedisplayad", 0));

                    adsSlider.image(url_maps.get(randomNumForAd));
                    // Adding the slide again redraws it with the new picture; removing the older
                    // copy keeps the slider at the one slide of createAdAlbumArtSlider().
                    mDemoSlider.addSlider(adsSlider);
                    mDemoSlider.removeSliderAt(0);
                    mDemoSlider.setDuration(slideDelay);
                    mDemoSlider.getCurrentSlider().image(url_maps.get(randomNumForAd));

                    // "savedisplayad" is the save_ad_data of interval row 0. When it is 1, an
                    // impression with isclicked 0 and the ad id at the same index is posted, using
                    // the stored "newtoken" as the Authorization header.
                    if (preferenceManager.getInt("savedisplayad", 0) == 1) {
                        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(PlayRadioActivity.this);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("adid", idList.get(randomNumForAd));
                            params.put("email",preferenceManager.getString("email", ""));
                            params.put("isclicked", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.DISPLAY_AD_POST, params, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("API_RES", "DISPLAY_AD_POST onResponse: " + response.toString());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Authorization", preferenceManager.getString("newtoken", ""));
                                return headers;
                            }
                        };
                        requestQueue.add(jsObjRequest);
                    }

                    // The listener is set again on every run and reads randomNumForAd at tap time,
                    // so a tap targets the ad shown then. It posts the same record with isclicked
                    // 1, then opens the redirect URL with ACTION_VIEW; a bad index or a missing
                    // handler app is caught.
                    adsSlider.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            try {
                                Uri uri = Uri.parse(adRedirectUrlList.get(randomNumForAd));
                                if (preferenceManager.getInt("savedisplayad", 0) == 1) {
                                    RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(PlayRadioActivity.this);
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("adid", idList.get(randomNumForAd));
                                        params.put("email",preferenceManager.getString("email", ""));
                                        params.put("isclicked", 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Config.DISPLAY_AD_POST, params, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Log.d("API_RES", "DISPLAY_AD_POST onResponse: " + response.toString());

                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            error.printStackTrace();
                                        }
                                    }) {
                                        @Override
                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            Map<String, String> headers = new HashMap<>();
                                            headers.put("Authorization", preferenceManager.getString("newtoken", ""));
                                            return headers;
                                        }
                                    };
                                    requestQueue.add(jsObjRequest);
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    adsSlider.setOnImageLoadListener(new BaseSliderView.ImageLoadListener() {
                        @Override
                        public void onStart(BaseSliderView target) {
                            Log.d("~playradioactivity", "onStart: "+url_maps.get(randomNumForAd));
                        }

                        @Override
                        public void onEnd(boolean result, BaseSliderView target) {

                        }
                    });
                    Log.d("~playradioactivity", "run: url_maps randomnum" +randomNumForAd);

                    Log.d("~playradioactivity", "run: mdemo current pos "  +new Date()+  mDemoSlider.getCurrentSlider().getUrl());
                    // Keeps the name, company and campaign of the ad on screen. In getAd()'s error
                    // branch url_maps gets an entry while these lists stay empty, and the lookup
                    // then throws and is logged.
                    try {
                        current_ad_name = adNameList.get(randomNumForAd);

                        Log.d("~playradioactivity", "run: randAd" + randomNumForAd);
                        Log.d("~playradioactivity", "run: current_adname " + current_ad_name);
                        current_ad_company_name =adCompanyNameList.get(randomNumForAd);
                        current_ad_campaign_name=adCampaignList.get(randomNumForAd);
                    }catch (Exception e){
                        Log.e("run: ", e.toString() );
                    }
                }
                albumart = true;
            } finally {
                // Reposting in finally keeps the rotation alive after an exception; stopSliding()
                // in onPause removes the pending post, so the run in onResume starts a single
                // chain.
                if (mHandler != null) {
                    mHandler.postDelayed(slidingThread, slideDelay);
                }
            }
        }
    };

    /**
     * Removes only the pending posts of the two runnables; a metadata fetch already running on its
     * own thread finishes normally.
     */
    public void stopSliding() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(slidingThread);
        mHandler.removeCallbacks(checkThread);
    }

    @Override
    protected void onPause() {
        // Interrupting timerBottom ends its loop, and any "lyric" fragment still attached is
        // removed so the sheet is not left on screen behind another activity.
        if(timerBottom!=null){
            timerBottom.interrupt();
            if (getSupportFragmentManager().findFragmentByTag("lyric") != null) {
                Log.d("~playradioactivity", "run: getSupportFragment not null");
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("lyric")).commit();
                if(bottomSheet.isAdded()){
                    bottomSheet.dismiss();
                }

            }
            Log.d("~playradioactivity/", "onPause bottomsheet thread timer interrupted");
        }
        stopSliding();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(timerBottom!=null){
            timerBottom.interrupt();
            Log.d("~playradioactivity/", "onDestroy bottomsheet thread timer interrupted");
        }
        stopSliding();
        // One unregister call drops the receiver from both the "buffer" and the "not_buffer"
        // filters it was registered with.
        unregisterReceiver(receiver);
        super.onDestroy();
        // Focus is given up and the stream service stopped after the receiver and posted callbacks
        // are gone.
        mAudioManager.abandonAudioFocus(this);
        stopService(new Intent(PlayRadioActivity.this, MyRadioService.class));
    }

    /**
     * Pauses the Stream
     */
    public void pause() {
        // Only swaps the buttons and stops the service; isPlaying is left for the caller to set.
        buttonPlay.setVisibility(View.VISIBLE);
        buttonPause.setVisibility(View.GONE);
        stopService(new Intent(PlayRadioActivity.this, MyRadioService.class));
    }

    /**
     * Plays the Stream
     */
    @Override
    public void playFromInterface() {
        play();
    }

    /**
     * Stops the Stream
     */
    @Override
    public void pauseFromInterface() {
        pause();
    }

    /**
     * Updates whether the Stream is playing or not
     *
     * @param isPlaying Boolean Variable to check is playing or not
     */
    @Override
    public void isPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Plays the Stream
     */
    public void play() {
        // Only swaps the buttons and starts the service; isPlaying is left for the caller to set.
        buttonPlay.setVisibility(View.GONE);
        buttonPause.setVisibility(View.VISIBLE);
        startService(new Intent(PlayRadioActivity.this, MyRadioService.class));
    }

    /**
     * Creates the Background Blur effect using BlurPostProcessor and Fresco
     *
     * @param imageUrl Image for which blur effect is to be created
     */
    private void blur(String imageUrl) {
        // getDefaultCover() returns these same field objects, so this reference check catches a
        // default cover and leaves the background as it is.
        if (imageUrl != default_album_art_1 &&
                imageUrl != default_album_art_2) {

            // Blur radius 25; the postprocessor runs on the decoded image inside Fresco's
            // pipeline.
            BlurPostprocessor blurPostprocessor = new BlurPostprocessor(this, 25);
            try {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                        .setPostprocessor(blurPostprocessor)
                        .build();
                // Passing the old controller lets Fresco reuse it instead of building a new one
                // for every cover change.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(blurImage.getController())
                        .build();
                blurImage.setController(controller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * initViews() must run first, because the other three steps use the views it finds.
     */
    private void init() {
        initViews();
        initNavHeaderItems();
        initListeners();
        initBottomSheet();
    }

    /**
     * When the sheet expands, play, pause and up are hidden, down is shown and lyrics are
     * requested for the current song. When it collapses, the controls come back, a new bottom-ads
     * cycle is requested and the running bottom-sheet thread is interrupted.
     */
    private void initBottomSheet() {
        behavior = BottomSheetBehavior.from(layoutBottomSheet);
        if (behavior != null) {
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        Log.d("~playradioactivity", "onStateChanged: expanded");
                        artistNameBottom.setText(" ");
                        albumNameBottom.setText(" ");
                        buttonUp.setVisibility(View.GONE);
                        artistName.setVisibility(View.VISIBLE);
                        songName.setVisibility(View.VISIBLE);
                        buttonDown.setVisibility(View.VISIBLE);
                        swipeTv.setVisibility(View.GONE);

                        // The button that matches the playing state is the one hidden on expand,
                        // since only that one was showing.
                        if(isPlaying) {
                            buttonPause.setVisibility(View.GONE);
                        }else{
                            buttonPlay.setVisibility(View.GONE);

                        }
                        // The song and artist come from the last feed parse and may be null before
                        // the first one completes.
                        getLyric(currentSongName, currentArtistName);
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        Log.d("~playradioactivity", "onStateChanged: collapsed");
                        // The Volley response is delivered on the main thread, which is busy with
                        // this callback, so the interrupt below always hits the old thread, never
                        // the one this request will start.
                        getBottomAds();
                        Log.d("~playradioactivity", "onStateChanged: gettingBottomAds again");

                        artistName.setVisibility(View.VISIBLE);
                        songName.setVisibility(View.VISIBLE);
                        swipeTv.setVisibility(View.VISIBLE);

                        if(isPlaying) {
                            buttonPause.setVisibility(View.VISIBLE);
                            buttonPause.animate().scaleX(1).scaleY(1).setDuration(900).start();
                        }else{
                            buttonPlay.setVisibility(View.VISIBLE);
                            buttonPlay.animate().scaleX(1).scaleY(1).setDuration(900).start();

                        }
                        buttonUp.setVisibility(View.VISIBLE);
                        buttonDown.setVisibility(View.GONE);
                        if(timerBottom!=null) {
                            if (timerBottom.isAlive()) {
                                timerBottom.interrupt();
                            }
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // slideOffset runs from 0 when collapsed to 1 when expanded, so the buttons
                    // shrink as the sheet rises; at 0.25 they are drawn at 75 % size.
                    buttonPause.animate().scaleX(1 - slideOffset).scaleY(1 - slideOffset).setDuration(0).start();
                    buttonPlay.animate().scaleX(1 - slideOffset).scaleY(1 - slideOffset).setDuration(0).start();
                    buttonUp.animate().scaleX(1 - slideOffset).scaleY(1 - slideOffset).setDuration(0).start();
                }
            });

        }
    }

    /**
     * Any state other than expanded, including dragging or settling, is sent to expanded.
     */
    public void toggleBottomSheet() {
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }
    }

    /**
     * Posts song_name and song_artist as form fields to LYRIC_URL and reads song_lyric and
     * song_artist from the first element of the "data" array in the reply. An empty body or no
     * lyric text shows the "no lyric found" string and hides the song and artist labels.
     */
    private void getLyric(final String songName, final String artistName) {
        lyric_string = "";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LYRIC_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("API_RES", "LYRIC_URL onResponse: " + response.toString());
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONArray array = new JSONObject(response).getJSONArray("data");
                        lyric_string = array.getJSONObject(0).getString("song_lyric");
                        artist_string = array.getJSONObject(0).getString("song_artist");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (lyric_string.length() != 0) {

                    lyric.setText(lyric_string);
                    albumNameBottom.setText(songName);
                    artistNameBottom.setText(artist_string);
                    lyric.setVisibility(View.VISIBLE);
                    albumNameBottom.setVisibility(View.VISIBLE);
                    artistNameBottom.setVisibility(View.VISIBLE);
                } else {
                    lyric.setText(R.string.no_lyric_found);
                    albumNameBottom.setVisibility(View.GONE);
                    lyric.setVisibility(View.VISIBLE);
                    artistNameBottom.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a failed request the buffering spinner is hidden and touches are re-enabled
                // before the "no lyric" text is shown.
                dismissDialog();
                lyric.setText(R.string.no_lyric_found);
                lyric.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap();
                parameters.put("song_name", songName);
                parameters.put("song_artist", artistName);
                Log.d("API_RES", "LYRIC_URL getParams: " + parameters.toString());
                return parameters;
            }
        };

        VolleyCustomMethods.getRequestQueue(this).add(stringRequest);
    }

    private void initViews() {
        buttonPlay = findViewById(R.id.imageButtonPlay);
        buttonPause = findViewById(R.id.imageButtonPause);
        buttonUp = findViewById(R.id.imageButtonUp);
        buttonDown = findViewById(R.id.imageButtonDown);
        menuButton = findViewById(R.id.menu_imagebtn);
        userButton = findViewById(R.id.usericon_imagebtn);
        bottomAlbumArtSmall = findViewById(R.id.bottomAlbumArtSmall);
        blurImage = findViewById(R.id.radioFoortImg);
        songName = findViewById(R.id.songName);
        swipeTv = findViewById(R.id.swipeTv);
        artistName = findViewById(R.id.artistName);

        // Gain focus for music playback; later focus changes are delivered to
        // onAudioFocusChange().
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null)
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        // Both methods register the one receiver in the receiver field; onDestroy() unregisters it.
        registerBroadcastReceiver();
        registerBroadcastReceiverNoBuffer();

        // The banner ad image and its close button, both shown by the banner loop and hidden by
        // button_x.
        imageView = findViewById(R.id.adImageBottom);
        button_x = findViewById(R.id.ad_x);
    }

    /**
     * Posts user_id and foorti_ad_id as form fields to REPORT_URL; a reply of "success" and any
     * other reply are only printed.
     */
    private void sendAdReport(final String user_id, final String ad_id) {
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.REPORT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("API_RES", "REPORT_URL onResponse: " + response.toString());
                        if (response.trim().equals("success")) {
                            System.out.println("~~success~~");
                        } else if (response.trim().equals("fail")) {
                            System.out.println("~~fail~~");
                        } else {
                            System.out.println("~~fail~~");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        System.out.println("~~error~~");
                        e.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("foorti_ad_id", ad_id);
                Log.d("API_RES", "REPORT_URL getParams: " + params.toString());
                return params;
            }
        };

        VolleyCustomMethods.getRequestQueue(this).add(strReq);
    }

    /**
     * Reads one row per ad slot from AD_INTERVAL with ad_type, sleep_time_ms, stay_time_ms and
     * save_ad_data. Row order matters: row 0 feeds the display slider and "savedisplayad", row 1
     * the bottom sheet and "savebottomad".
     */
    private void getAdIntervals(){
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(this);
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_INTERVAL, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.d("API_RES", "AD_INTERVAL onResponse: " + response.toString());
                    try {
                        if (response.length() > 0) {
                            Log.d("~playradioactivity", "onResponse: getAdIntervals: " + response.length());
                            Log.d("~playradioactivity", "onResponse: getAdIntervals: " + response);
                            // New lists replace the old ones, so the slider and bottom-sheet
                            // threads see either the old lists or the new ones, never a cleared
                            // list.
                            adtypes = new ArrayList<>();
                            adsleeptimems = new ArrayList<>();
                            adstaytimems = new ArrayList<>();
                            adsavedata = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = response.getJSONObject(i);
                                String adtype = object.getString("ad_type");
                                int sleeptimems = object.getInt("sleep_time_ms");
                                int staytimems = object.getInt("stay_time_ms");
                                int avedata = object.getInt("save_ad_data");
                                Log.d("~playradioactivity", "onResponse: " + sleeptimems);
                                Log.d("~playradioactivity", "onResponse: staytime" + staytimems);
                                Log.d("~playradioactivity", "onResponse: " + adtype);
                                Log.d("~playradioactivity", "onResponse: adsavedata " + avedata);

                                adtypes.add(adtype);
                                adsleeptimems.add(sleeptimems);
                                adstaytimems.add(staytimems);
                                adsavedata.add(avedata);
                            }
                            // With a one-row response, get(1) throws after "savedisplayad" is
                            // already saved; the catch leaves "savebottomad" as before.
                            preferenceManager.setInt("savedisplayad",adsavedata.get(0));
                            preferenceManager.setInt("savebottomad",adsavedata.get(1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            requestQueue.add(jsonArrayRequest);
    }


    /**
     * url_maps is replaced right away, so slidingThread sees an
     * empty list until the response fills it.
     */
    private void getAd() {


        requestQueue = VolleyCustomMethods.getRequestQueue(PlayRadioActivity.this);
        url_maps = new ArrayList<>();
        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("API_RES", "AD_IMAGE onResponse: " + response.toString());
                try {
                    if (response.length() != 0) {
                        Log.d("~playradioactivity", "onResponse: resLength " + response.length());

                        // url_maps is replaced while the other lists are cleared and refilled, so
                        // all six again line up by index.
                        url_maps = new ArrayList<>();
                        idList.clear();
                        adNameList.clear();
                        adCompanyNameList.clear();
                        adCampaignList.clear();
                        adRedirectUrlList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);

                            // All fields of a row are read before any list is changed, so a row
                            // with a missing key throws before its first add and the lists stay
                            // aligned.
                            id = jsonObject.getString("id");
                            Log.d("~playradioactivity", "onResponse: adid" + id);
                            ad_url = jsonObject.getString("ad_url");
                            Log.d("~playradioactivity", "onResponse: adurl" + ad_url);
                            ad_name = jsonObject.getString("ad_name");
                            ad_company_name=jsonObject.getString("ad_company_name");
                            ad_campaign_name=jsonObject.getString("ad_campaign_name");
                            redirect_url = jsonObject.getString("redirect_url");
                            // These lists are rebuilt with url_maps, so one index names one ad in
                            // each of them.
                            idList.add(id);
                            adNameList.add(ad_name);
                            url_maps.add(ad_url);
                            adCompanyNameList.add(ad_company_name);
                            adCampaignList.add(ad_campaign_name);
                            adRedirectUrlList.add(redirect_url);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On failure url_maps gets the current cover URL so the slide has an image; the
                // other lists stay empty, so slidingThread's name lookup and the click handler
                // fall into their catches.
                mDemoSlider.destroyDrawingCache();

                url_maps.add(String.valueOf(getCurrentSongUrl()));
                Snackbar.make(navigationView, R.string.no_internet_connection, Snackbar.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Shows the name saved in the default shared preferences at once, then asks USER_DETAILS_URL
     * for the profile; on status 200 it stores the gender, shows the username and draws a round
     * avatar with its first letter in a random material color.
     */
    public void fetchDetails() {
        String user_token = preferenceManager.getString("token_foorti", "");
        String user_id = preferenceManager.getString("id", "");
        int color = ColorGenerator.MATERIAL.getRandomColor();
        HashMap<String, String> headers = new Utils().generateUserDetailsHeader(user_id, user_token);

        String nameFromSP=preferences.getString("name","");
        navUserTextView.setText(nameFromSP);

        ServerResponse response = new ServerResponse() {
            @Override
            public void getResponse(String data) {
                try {
                    JSONObject responseJsonObj = new JSONObject(data);
                    int status = responseJsonObj.optInt("status");
                    if (status == 200) {
                        JSONObject dataObj = responseJsonObj.optJSONObject("data");
                        username = dataObj.optString("username");
                        gender = dataObj.optString("gender");
                        preferenceManager.setString("gender", gender);
                        navUserTextView.setText(username);
                        drawable = TextDrawable.builder().buildRound("" + username.substring(0, 1), color);
                        navHeaderUserIcon.setImageDrawable(drawable);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        new VolleyCustomMethods(this, response).headerRequest(Request.Method.GET, Config.USER_DETAILS_URL, "", headers, true);
    }

    /**
     * The header is child 0 of the navigation view; fetchDetails() needs navUserTextView, so the
     * lookups come first.
     */
    public void initNavHeaderItems() {
        View headerLayout = navigationView.getHeaderView(0);
        navHeaderUserIcon = headerLayout.findViewById(R.id.nav_usericon);
        navUserTextView = headerLayout.findViewById(R.id.nav_username);
        fetchDetails();

        navHeaderUserIcon.setOnClickListener(this);
        navUserTextView.setOnClickListener(this);
    }


    /**
     * Shows the spinner and makes the window ignore touches; they stay blocked until
     * dismissDialog() clears the flag.
     */
    private void showDialog() {

        ProgressBar progressBar = findViewById(R.id.spin_kit);
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);

    }

    private void dismissDialog() {
        findViewById(R.id.spin_kit).setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The receiver field is created here, so this must run before
     * registerBroadcastReceiverNoBuffer(), which registers the same object.
     */
    private void registerBroadcastReceiver() {

        IntentFilter filter = new IntentFilter("buffer");
        receiver = new MyBroadRequestReceiver();
        PlayRadioActivity.this.registerReceiver(receiver, filter);
    }

    private void registerBroadcastReceiverNoBuffer() {

        IntentFilter filter1 = new IntentFilter("not_buffer");
        PlayRadioActivity.this.registerReceiver(receiver, filter1);
    }

    /**
     * Drives the buffering spinner from the service's broadcasts: "buffer" shows it and every
     * other action, here "not_buffer", hides it. A null action throws from requireNonNull.
     */
    public class MyBroadRequestReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Objects.requireNonNull(action).equals("buffer")) {
                showDialog();
            } else {
                dismissDialog();

            }

        }
    }

    private void initListeners() {
        buttonPlay.setOnClickListener(this);
        buttonPause.setOnClickListener(this);
        buttonUp.setOnClickListener(this);
        buttonDown.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Returns true only when a network is active and a HEAD request to BASE_URL_ANDROID answers
     * 200 within a 5 s connect timeout; a redirect counts as false. setFollowRedirects is static
     * and affects every HttpURLConnection in the process.
     */
    private boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            try {
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con = (HttpURLConnection) new URL(Config.BASE_URL_ANDROID).openConnection();
                con.setRequestMethod("HEAD");
                con.setConnectTimeout(5000);
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (IOException e) {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * True whenever the system reports an active network, even one that cannot reach the servers.
     */
    private boolean hasInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return null != activeNetworkInfo;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButtonPlay:
                if (hasInternet()) {
                    isPlaying=true;
                    startService(new Intent(PlayRadioActivity.this, MyRadioService.class));
                } else {
                    // The RETRY action has an empty handler, so tapping it only closes the
                    // snackbar.
                    Snackbar snackbar = Snackbar.make(view, R.string.no_internet_connection, Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    snackbar.show();
                }

                break;
            case R.id.imageButtonUp:
                // Up and down both toggle the sheet, and both are ignored with no active network.
                if (hasInternet()) {
                    toggleBottomSheet();
                }
                break;
            case R.id.imageButtonDown:
                if (hasInternet()) {
                    toggleBottomSheet();
                }
                break;
            case R.id.menu_imagebtn:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            // All three user entries go through openActivity(), so a logged-out user lands on the
            // onboarding screen.
            case R.id.usericon_imagebtn:
                openActivity(UserProfile.class);

                break;
            case R.id.nav_usericon:
                openActivity(UserProfile.class);
                break;
            case R.id.nav_username:
                openActivity(UserProfile.class);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.rj:
                openActivity(RjList.class);
                break;
            case R.id.schedule:
                openActivity(ShowScheduleActivity.class);
                break;
            case R.id.about:
                openActivity(About.class);
                break;
            case R.id.gallery:
                openActivity(Gallery.class);
                break;
            case R.id.home:
                closeDrawer();
                break;
            case R.id.setting:
                openActivity(Settings.class);
                break;

        }
        // Returning false means NavigationView does not mark the tapped item as selected.
        return false;
    }

    /**
     * The drawer is closed first and the launch is delayed 300 ms so it can slide shut. Login is
     * checked when the delay ends, and a logged-out user gets a toast and the onboarding screen
     * instead of aClass.
     */
    public void openActivity(final Class aClass) {
        closeDrawer();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (preferenceManager.getBoolean("Loggedin", false)) {
                    startActivity(new Intent(PlayRadioActivity.this, aClass));
                } else {
                    Toast.makeText(PlayRadioActivity.this, "Login to access this option", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(PlayRadioActivity.this, OnboardingScreen.class));
                }
            }
        }, 300);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Registers this device's messaging token with the stored email at URL_REGISTER_DEVICE; called
     * only for logged-in users, and skipped when no token exists yet.
     */
    private void sendTokenToServer() {
        String token = FirebaseInstanceId.getInstance().getToken();
        String email = preferenceManager.getString("email", "");
        if (token == null)
            return;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.URL_REGISTER_DEVICE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("token", token);
                Log.d("API_RES", "AD_IMAGE getParams: ");
                return params;
            }
        };
        VolleyCustomMethods.getRequestQueue(this).add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAd();
        startSliding();
        slidingThread.run();
        Log.d("~playradioactivity", "onResume: "+responseLengthBanner);
        // timerBottom is non-null only once a bottom-sheet cycle has started; onPause interrupted
        // it, so a new one is requested here.
        if(timerBottom !=null) {
            getBottomAds();
            Log.d("~playradioactivity", "onResume: timerBottom resumed");
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        try {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                pause();

                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pause();

                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (isPlaying) {
                    play();

                } else {
                    isPlaying = false;
                    pause();
                }
                return;

            }
        } catch (Exception e) {
            Log.e("ex", "audiofocus " + e);
        }
    }

    /**
     * Only stores the FirebaseAuth instance; nothing in this activity reads mAuth.
     */
    private void setAuthInstance() {
        mAuth = FirebaseAuth.getInstance();
    }



    /**
     * Loads AD_IMAGE_LYRIC into BannerAds records tagged with screen "lyric" and the stored user
     * fields. If any exist, a thread shows a randomly chosen one in the bottom image view every 20
     * s until it is interrupted; the same ad can come up twice in a row.
     */
    private void getBannerAds(){
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_LYRIC, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("API_RES", "AD_IMAGE_LYRIC onResponse: " + response.toString());
                try{
                    bannerAdList= new ArrayList<>();
                    screen_name="lyric";
                    Log.d("responselen",""+response.length());
                    for(int i=0;i<response.length();i++){
                        BannerAds bannerAds= new BannerAds();
                        JSONObject jsonObject = response.getJSONObject(i);

                        id_banner = Integer.parseInt(jsonObject.getString("id"));
                        url_banner= jsonObject.getString("ad_url");
                        ad_name_banner = jsonObject.getString("ad_name");
                        ad_company_name_banner=(jsonObject.getString("ad_company_name"));
                        ad_campaign_name_banner=(jsonObject.getString("ad_campaign_name"));
                        Log.d("idd",""+id_banner);
                        Log.d("uurl",""+url_banner);

                        bannerAds.setId(id_banner);
                        bannerAds.setAd_name(ad_name_banner);
                        bannerAds.setAd_url(url_banner);
                        bannerAds.setAd_company_name(ad_company_name_banner);
                        bannerAds.setAd_campaign_name(ad_campaign_name_banner);
                        bannerAds.setScreen_name(screen_name);
                        bannerAds.setSpemail(spemail);
                        bannerAds.setSpgender(spgender);
                        bannerAds.setSpusername(spusername);
                        bannerAds.setTimestamp(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));

                        bannerAdList.add(bannerAds);
                    }
                    if(bannerAdList.size()>0) {
                        Log.d("~adlist0",""+bannerAdList.get(0).getAd_name());
                    }
                    if(bannerAdList.size() > 0){
                        timer = new Thread(){
                            public void run() {
                                try {
                                    bannerAdIndex =0;
                                    while (true) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                bannerAdIndex = new Random().nextInt(bannerAdList.size());
                                                imageView.setVisibility(View.VISIBLE);
                                                button_x.setVisibility(View.VISIBLE);

                                                try {
                                                    Glide
                                                            .with(PlayRadioActivity.this)
                                                            .load(bannerAdList.get(bannerAdIndex).getAd_url())
                                                            .into(imageView);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        sleep(20000);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally{
                                    System.out.println("finally");
                                }
                            }
                        };
                        timer.start();
                    }


                }
                catch (JSONException e){
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
// Add the request to the RequestQueue.
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Loads FIREBASE_ISACTIVE rows of is_active and name into the two parallel lists that
     * sendFirebaseAdReport() checks; an empty response keeps the previous lists.
     */
    private void isFirebaseActive(){
        requestQueue = VolleyCustomMethods.getRequestQueue(this);
        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.FIREBASE_ISACTIVE, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("API_RES", "FIREBASE_ISACTIVE onResponse: " + response.toString());
                try{
                    if(response.length()!=0){
                        is_active_list=new ArrayList<>();
                        is_active_adname_list= new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            insertIntoFirebase = jsonObject.getInt("is_active");
                            insertIntoFirebaseAdName=jsonObject.getString("name");
                            is_active_list.add(insertIntoFirebase);
                            is_active_adname_list.add(insertIntoFirebaseAdName);
                            Log.d("intoFirebase ", "" + insertIntoFirebase);

                        }

                    }

                }
                catch (JSONException e){
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
// Add the request to the RequestQueue.
        requestQueue.add(jsonArrayRequest);
    }

}
