/*
 * Shows a list of chat users read from Firebase Realtime Database, marks their unread flags, and
 * rotates a banner ad fetched over HTTP with Volley. onCreate binds views, builds the user list
 * and the auth listener, and requests ads when a network is active. onStart blocks touch behind a
 * spinner and registers the auth listener; for a signed-in user that listener marks the user
 * online and attaches listeners to "users" and "messages/<uid>", which onStop detaches after
 * clearing the list. Each ad response starts a background thread that shows a random banner every
 * 20 seconds until onPause or onDestroy interrupts it, and onResume fetches again to restart it.
 * Some ad fields are static, so they are shared by every instance of the activity.
 */
package com.ralbebex.radiofoorti.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.ChatUsersChatAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.login.ChatLogInActivity;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.model.User;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectWithRJActivity extends AppCompatActivity {

    private static String TAG = ConnectWithRJActivity.class.getSimpleName();
    private PreferenceManager preferenceManager;
    private ChildEventListener mMessageChildEventListener;
    /**
     * mChatMessageDbRef points at messages/<uid> and mUserRefDatabase at users; both are assigned
     * only in the signed-in branch of the auth listener, so they stay null until a user is known.
     */
    private DatabaseReference mChatMessageDbRef, mUserRefDatabase;
    private ChildEventListener mChildEventListener;
    /**
     * Keys of the users added so far, in arrival order; it is cleared together with the adapter in
     * onStop.
     */
    private List<String> mUsersKeyList;
    private ChatUsersChatAdapter mChatUsersChatAdapter;
    /**
     * Set by setUserData; the messages path built in the auth listener reads it, so setUserData
     * must run before that path is built.
     */
    private String mCurrentUserUid;
    /**
     * Bound by ButterKnife in bindButterKnife, which onCreate calls before setUserRecyclerView
     * uses this view.
     */
    @BindView(R.id.recycler_view_users)
    RecyclerView mUsersRecyclerView;
    /**
     * Looked up in initView rather than bound by ButterKnife, so they are null until initView
     * runs.
     */
    ImageView imageView, button_x;
    /**
     * insertIntoFirebaseAdName and insertIntoFirebase are static, so they keep the name and flag
     * of the last row parsed by isFirebaseActive across activity instances.
     */
    static String insertIntoFirebaseAdName = "";
    /**
     * Runs parallel to is_active_list: index i in both lists comes from the same response row.
     */
    ArrayList<String> is_active_adname_list;
    static int insertIntoFirebase = -1;
    /**
     * The ad rotation thread; it stays null until the first response with at least one ad.
     */
    Thread timer;
    static int adIndex;
    /**
     * Replaced on every ad response and read by the rotation runnable on the main thread.
     */
    ArrayList<BannerAds> bannerAdList;
    /**
     * These fields are reused for each JSON row in getBannerAds, so afterwards they hold the
     * values of the last row.
     */
    private String url,ad_name,ad_company_name,ad_campaign_name;
    private int id;
    /**
     * Assigned only by isFirebaseActive; getBannerAds uses local variables of the same names
     * instead.
     */
    private JsonArrayRequest jsonArrayRequest;
    private RequestQueue requestQueue;
    SharedPreferences preferences;
    ArrayList<Integer> is_active_list;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseAuth mAuth;
    /**
     * Filled from PreferenceManager on each ad response and copied into every BannerAds built from
     * it.
     */
    private String spusername, spgender, spemail, screen_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_with_rj);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Connect With RJs");
        // Binding must come before setUserRecyclerView, which uses mUsersRecyclerView.
        bindButterKnife();
        setAuthInstance();
        setAuthListener();
        setUserRecyclerView();
        setUsersKeyList();
        // preferenceManager must exist before any ad response arrives, because onResponse reads
        // the profile from it.
        preferenceManager = new PreferenceManager(this);
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // initView has to run before the click listener below and before the rotation runnable
        // touch imageView and button_x.
        initView();

        // With no active network no request is made, timer stays null, and onResume therefore
        // never fetches either.
        if (hasInternet()) {
            getBannerAds();
        }


        // Hiding is only until the next tick: the running rotation sets both views visible again
        // within 20 seconds.
        button_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                button_x.setVisibility(View.GONE);

            }
        });


    }

    public void initView() {
        imageView = findViewById(R.id.adImageBottom);
        button_x = findViewById(R.id.ad_x);
    }

    @Override
    public boolean onSupportNavigateUp() {
       // The toolbar's up arrow behaves exactly like the back button.
       onBackPressed();
        return true;
    }


    private void bindButterKnife() {
        ButterKnife.bind(this);
    }

    private void setAuthInstance() {
        mAuth = FirebaseAuth.getInstance();
    }

    private void setUserRecyclerView() {
        mChatUsersChatAdapter = new ChatUsersChatAdapter(this, new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With reverse layout and stack-from-end, position 0 is drawn at the bottom, later
        // positions stack above it, and the list starts anchored to the bottom.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mUsersRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it skips relayout
        // of itself on item updates.
        mUsersRecyclerView.setHasFixedSize(true);
        mUsersRecyclerView.setAdapter(mChatUsersChatAdapter);
    }

    private void setUsersKeyList() {
        mUsersKeyList = new ArrayList<>();
    }

    /**
     * Signed out, the login screen opens. Signed in, the user is marked online and the user list
     * and this user's unread flags under messages/<uid> are listened to until onStop.
     */
    private void setAuthListener() {
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                final FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null) {
                    // User is signed out
                  goToLogin();
                } else {
                    // Order matters here: setUserData sets mCurrentUserUid, which the messages
                    // path two steps later depends on.
                    setUserData(user);
                    setUserOnline();
                    mUserRefDatabase = FirebaseDatabase.getInstance().getReference().child("users");
                    // addChildEventListener returns the listener it was given; keeping it lets
                    // onStop detach it.
                    mChildEventListener = mUserRefDatabase.addChildEventListener(getChildEventListener());
                    mChatMessageDbRef = FirebaseDatabase.getInstance().getReference().child("messages").child(mCurrentUserUid);
                    mMessageChildEventListener = mChatMessageDbRef.addChildEventListener(getMessageChildEventListener());
                }
            }
        };
    }
    private void setUserData(FirebaseUser user) {

        mCurrentUserUid = user.getUid();
        // The adapter receives the current time in milliseconds and the literal role string "user"
        // along with the uid and email.
        mChatUsersChatAdapter.setCurrentUserInfo(user.getUid(), user.getEmail(), new Date().getTime(), "user");
    }
    private void goToLogin() {
        Intent intent = new Intent(ConnectWithRJActivity.this, ChatLogInActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the login screen in a fresh task, so back
        // cannot return to this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void setUserOnline() {
        if (mAuth.getCurrentUser() != null) {
            String uid = mAuth.getCurrentUser().getUid();

            // Writes "online" to users/<uid>/connection; with no signed-in user nothing is
            // written.
            FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("connection").setValue("online");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touch stays blocked until hideProgressBarForUsers runs, which only happens when a user
        // child is added.
        showProgressBarForUsers();
        // Firebase calls an AuthStateListener once with the current state right after it is added,
        // so the signed-in or signed-out branch runs on every start.
        mAuth.addAuthStateListener(mAuthListener);
    }


    @Override
    public void onStop() {
        super.onStop();

        // Re-attaching the users listener in onStart replays every existing child as added, so
        // clearing here keeps the list from holding each user twice.
        clearCurrentUsers();

        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
        // The listeners are removed only if they were created.
        if (mChildEventListener != null)
            mUserRefDatabase.removeEventListener(mChildEventListener);
        if (mMessageChildEventListener != null)
            mChatMessageDbRef.removeEventListener(mMessageChildEventListener);
    }


    private void clearCurrentUsers() {
        mChatUsersChatAdapter.clear();
        mUsersKeyList.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // chat_menu supplies the action_logout item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.chat_menu, menu);

        return true;
    }



    /**
     * signOut fires mAuthListener with no user, and that sends the user to the login screen.
     * setUserOffline must run first, because it reads the current user.
     */
    private void logout() {
        showProgressBarForUsers();
        setUserOffline();
        mAuth.signOut();
    }
    private void setUserOffline() {
        if (mAuth.getCurrentUser() != null) {
            String uid = mAuth.getCurrentUser().getUid();

            // Mirror of setUserOnline: writes "offline" to users/<uid>/connection only while a
            // user is still signed in.
            FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("connection").setValue("offline");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Logout returns true to mark the item handled; every other item falls through to the
            // superclass.
            case R.id.action_logout:
                logout();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ad rotation; onResume starts it again.
        if (timer != null) {
            if (timer.isAlive()) {
                timer.interrupt();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh fetch restarts the rotation stopped in onPause. The first onResume comes before
        // the first response, while timer is still null.
        if (timer != null) {
            getBannerAds();
        }
    }
    private void showProgressBarForUsers() {
        ProgressBar simpleProgressBar = findViewById(R.id.spin_kit);
        simpleProgressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the whole window, toolbar included, ignore touches until the
        // flag is cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A new MultiplePulse drawable is set on every call.
        simpleProgressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    private void hideProgressBarForUsers() {
        // Any exception while hiding is logged and reported with the no-connection Snackbar
        // anchored to the user list.
        try {
            ProgressBar simpleProgressBar = findViewById(R.id.spin_kit);
            simpleProgressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }catch (Exception x){
            Log.e("ex ", String.valueOf(x));
            Snackbar.make(mUsersRecyclerView, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();

        }
    }
    /**
     * For each child of messages/<uid>, only its first grandchild is read as the seen flag; the
     * adapter is told only when that value's text is "false". For example, a child K whose first
     * value is false leads to changeSeenStatus(K, "false"), while a value true is ignored here.
     */
    public ChildEventListener getMessageChildEventListener() {
        return new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Requires each child to have at least one value, since next() on an empty
                // iterator throws NoSuchElementException.
                DataSnapshot seen = dataSnapshot.getChildren().iterator().next();
                // toString makes a stored boolean false and a stored string "false" match alike.
                if (seen.getValue().toString().equals("false"))
                    mChatUsersChatAdapter.changeSeenStatus(dataSnapshot.getKey(), seen.getValue().toString());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                DataSnapshot seen = dataSnapshot.getChildren().iterator().next();

                if (seen.getValue().toString().equals("false"))
                    mChatUsersChatAdapter.changeSeenStatus(dataSnapshot.getKey(), seen.getValue().toString());

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }
    /**
     * Only additions reach the list; changed, removed or moved users leave it as it is.
     */
    private ChildEventListener getChildEventListener() {
        return new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.exists()) {
                    String key = dataSnapshot.getKey();
                    // Firebase maps the child's fields onto User; the record id is not part of
                    // those fields, so it is set from the key.
                    User user = dataSnapshot.getValue(User.class);
                    user.setRecipientId(key);

                    mUsersKeyList.add(key);


                    mChatUsersChatAdapter.refill(user);
                    // Called for every added user; the first call clears the touch block set in
                    // onStart.
                    hideProgressBarForUsers();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    private boolean hasInternet() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports an active network, without checking its
        // connection state.
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null) {
            return true;
        } else
            return false;
    }

    /**
     * Volley delivers the response on the main thread, so the list is built there and the rotation
     * thread it starts only reads it.
     */
    private void getBannerAds() {
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.AD_IMAGE_CONNECTWITHRJ, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                try {
                    bannerAdList = new ArrayList<>();
                    // Profile values default to empty strings when absent, and every ad of this
                    // response carries the same values.
                    spusername = preferenceManager.getString("name", "");
                    spemail = preferenceManager.getString("email", "");
                    spgender = preferenceManager.getString("gender", "");
                    screen_name = "connect_with_rj";

                    Log.d("responselen", ""+response.length());
                    for (int i = 0; i < response.length(); i++) {
                        BannerAds ba = new BannerAds();
                        JSONObject jsonObject = response.getJSONObject(i);
                        // The id arrives as a string and is parsed to int; a missing key throws
                        // JSONException, which ends parsing and skips starting a new rotation.
                        id = Integer.parseInt(jsonObject.getString("id"));
                        url = jsonObject.getString("ad_url");
                        ad_name = jsonObject.getString("ad_name");
                        ad_company_name=jsonObject.getString("ad_company_name");
                        ad_campaign_name=jsonObject.getString("ad_campaign_name");

                        Log.d("idd",""+id);

                        Log.d("uurl",""+url);

                        ba.setId(id);
                        ba.setAd_name(ad_name);
                        ba.setAd_url(url);
                        ba.setAd_company_name(ad_company_name);
                        ba.setAd_campaign_name(ad_campaign_name);


                        ba.setScreen_name(screen_name);
                        ba.setSpemail(spemail);
                        ba.setSpgender(spgender);
                        ba.setSpusername(spusername);
                        // Each ad is stamped with the device's local time in day/month/year
                        // 24-hour form.
                        ba.setTimestamp(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));


                        bannerAdList.add(ba);
                    }
                   if (bannerAdList.size()>0){
                       Log.d("~adlist0",""+bannerAdList.get(0).getAd_name());
                   }
                    // Rotation starts only with at least one ad, as Random.nextInt(0) would throw
                    // IllegalArgumentException, and only while the activity is not destroyed. One
                    // started before is stopped first.
                    if (timer != null) timer.interrupt();
                    if (bannerAdList.size() > 0 && !isDestroyed()) {
                        // rotates a random banner every 20 seconds until interrupted
                        timer = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // adIndex is static and is written only inside the runnable on
                                    // the main thread.
                                    adIndex = 0;
                                    while (true) {
                                        // View and Glide calls must run on the main thread, so
                                        // each tick posts its work there while this thread only
                                        // sleeps.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // With three ads nextInt(3) yields 0, 1 or 2; draws
                                                // are independent, so the same banner can show twice
                                                // in a row.
                                                adIndex = (new Random()).nextInt((bannerAdList.size()));

                                                imageView.setVisibility(View.VISIBLE);
                                                button_x.setVisibility(View.VISIBLE);
                                                try {
                                                Glide.with(ConnectWithRJActivity.this)
                                                        .load(bannerAdList.get(adIndex).getAd_url())
                                                        .into(imageView);
                                               }catch (Exception e){
                                                    e.printStackTrace();

                                                }



                                            }
                                        });
                                        // The first banner shows at once and the next after 20000
                                        // ms; an interrupt during sleep throws
                                        // InterruptedException, which leaves the loop.
                                        sleep(20000);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Printed on every exit of the thread, including after an
                                    // interrupt.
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
        requestQueue.add(jsonArrayRequest);
    }



    /**
     * Fetches rows of is_active flag and name into parallel lists and leaves the statics holding
     * the last row; an empty response keeps the previous lists.
     */
    private void isFirebaseActive() {
        requestQueue = VolleyCustomMethods.getRequestQueue(this);
       jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Config.FIREBASE_ISACTIVE, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {
                    if (response.length() != 0) {
                        is_active_list = new ArrayList<>();
                        is_active_adname_list = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            insertIntoFirebase = jsonObject.getInt("is_active");
                            insertIntoFirebaseAdName=jsonObject.getString("name");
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
    protected void onDestroy() {
        // Stops a rotation still alive at this point, such as one started by a response that
        // arrived after onPause.
        if (timer != null) {
            if (timer.isAlive()) {
                timer.interrupt();
            }
        }
        super.onDestroy();
    }

}
