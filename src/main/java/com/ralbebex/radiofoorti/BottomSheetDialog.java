/*
 * Shows one banner ad in a bottom sheet, choosing the ad source by the fragment tag. onCreateView
 * finds the image button and close icon, then getBannerAd fetches that tag's ad list with Volley.
 * The response fills bannerAdList, picks a random index into the static adIndex while avoiding the
 * id saved under "ad_id", and loads that image with Glide. When the savebottomad preference is 1,
 * a view (isclicked 0) is posted on load and a click (isclicked 1) on tap, both to BOTTOM_AD_POST
 * with the stored token. The close icon appears five seconds after a non-empty response, or at
 * once on a request error, and onDestroy cancels a pending reveal.
 */
package com.ralbebex.radiofoorti;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Scratch holders for the fields of the array element being parsed; each loop pass overwrites
     * them before they are copied into a new BannerAds.
     */
    private int id_banner;
    private String url_banner;
    private String redirect_url;
    /**
     * Rebuilt on every successful response and null before the first one, so a tap before then
     * throws inside the click handler's try and is only logged.
     */
    ArrayList<BannerAds> bannerAdList;
    private PreferenceManager preferenceManager;
    BannerAds bannerAds;
    ImageButton imageButton;
    /**
     * Static, so the chosen index is shared by every instance of this sheet; the click handler
     * reads it to find the ad that was loaded.
     */
    static int adIndex;
    /**
     * Stays -1 until a response arrives, then holds the array length.
     */
    int responseLength = -1;
    /**
     * Created in onResponse; onDestroy uses runnable and handler together to cancel the delayed
     * reveal of the close icon.
     */
    Runnable runnable;
    Handler handler;
    Thread timer;
    ImageView adcross;


    /**
     * Inflates the sheet, finds the views the async callbacks write to, then starts the ad
     * request, so both views exist before any callback can run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        preferenceManager = new PreferenceManager(getContext());
        // The tag given when the sheet was shown picks the endpoint in getBannerAd and is sent as
        // adfragment in both posted events.
        String tag = getTag();
        Log.d("~playradioactivity", "onCreateView: " + tag);
        Log.d("~bottomsheetdialog", "onCreateView: prev_adid " + preferenceManager.getString("ad_id", "-1"));
        adcross = view.findViewById(R.id.adcross);
        imageButton = view.findViewById(R.id.imgBtn);
        getBannerAd(tag);

        imageButton.setOnClickListener(v -> {
            try {
                // The Uri is parsed before the preference check, so the view intent below runs
                // whether or not a click is posted.
                Uri uri = Uri.parse(bannerAdList.get(adIndex).getRedirect_url());
                // Clicks are reported only when savebottomad is 1; otherwise the handler goes
                // straight to opening the Uri.
                if (preferenceManager.getInt("savebottomad", 0) == 1) {

                    Log.d("~imagebutton", "onClick: redirect_url " + bannerAdList.get(adIndex).getRedirect_url());
                    // An empty redirect_url skips the click post, but control still falls through
                    // to build the view intent below.
                    if (bannerAdList.get(adIndex).getRedirect_url().equals("")) {
                        Log.d("~bottomsheetdialog", "onClick: no redirect url available");
                    } else {

                        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(getContext());
                        // Same body as the view event sent on load, except isclicked is 1, which
                        // marks this as a tap.
                        JSONObject postData = new JSONObject();
                        try {
                            postData.put("adid", bannerAdList.get(adIndex).getId());
                            postData.put("email", preferenceManager.getString("email", ""));
                            postData.put("adfragment", tag);
                            postData.put("isclicked", 1);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.BOTTOM_AD_POST, postData,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Log.i("onResponse", "~bottomsheetdialog: onclick " + response.toString());
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("onErrorResponse", error.toString());
                            }
                        }) {
                            // Sends the stored newtoken as the Authorization header, or an empty
                            // string when none is stored.
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Authorization", preferenceManager.getString("newtoken", ""));
                                return headers;
                            }
                        };

                        requestQueue.add(jsonObjectRequest);
                    }
                }
                // Opens the redirect in an app that handles it, then closes the sheet; any
                // exception here, such as startActivity finding no activity for the Uri, is caught
                // and logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        adcross.setOnClickListener(v -> {
            dismiss();
            Log.d("~bottomsheetdialog", "onClick: dismissed bottomsheet");
        });

        return view;
    }

    /**
     * Removing the pending runnable keeps the close icon reveal from firing after the sheet is
     * gone; handler is null when no response ever arrived.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
        Log.d("exampleBottom~", "onDestroy->closed bottom sheet");
    }

    /**
     * Maps the tag to an endpoint: lyric, rj or showschedule; any other tag leaves adUrl empty and
     * the GET is still queued.
     */
    public void getBannerAd(String tag) {

        String adUrl = "";
        if (tag.equals("lyric")) {
            adUrl = Config.AD_IMAGE_LYRIC;
        } else if (tag.equals("rj")) {
            adUrl = Config.AD_IMAGE_RJLIST;
        } else if (tag.equals("showschedule")) {
            adUrl = Config.AD_IMAGE_SCHEDULES;
        }
        RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(getContext());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, adUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A sheet closed before the answer came shows nothing, and posts no cross reveal.
                if (!isAdded()) {
                    return;
                }
                try {

                    bannerAdList = new ArrayList<>();

                    Log.d("responselen", String.valueOf(response.length()));
                    // Saved on the field so the check below and the later code agree on whether
                    // the list was empty.
                    responseLength = response.length();

                    //check if bottom ad has returned any response
                    handler = new Handler();
                    if (responseLength > 0) {
                        //show ad cross logo after 5second
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!getActivity().isFinishing()) {
                                    adcross.setVisibility(View.VISIBLE);
                                }
                            }
                        };

                        // Fires after 5000 ms; the runnable first checks that the activity is not
                        // finishing before showing the close icon.
                        handler.postDelayed(runnable, 5000);

                    } else {
                        // An empty array records "0" under bottomsheetresponselen and closes the
                        // sheet at once; nothing further is shown.
                        preferenceManager.setString("bottomsheetresponselen", "0");
                        dismiss();
                    }

                    Random random = new Random();

                    if (response.length() > 0) {
                        // Drawn in [0, length), so 3 ads give index 0, 1 or 2; the loop below only
                        // logs this value and parses every element.
                        adIndex = random.nextInt(response.length());
                        for (int i = 0; i < response.length(); i++) {
                            Log.d("~bottomsheetdialog", "onResponse: k->" + adIndex);
                            bannerAds = new BannerAds();
                            JSONObject jsonObject = response.getJSONObject(i);

                            // The id arrives as a JSON string and is parsed to int; it is later
                            // compared as text against the stored id.
                            id_banner = Integer.parseInt(jsonObject.getString("id"));
                            url_banner = jsonObject.getString("ad_url");
                            redirect_url = jsonObject.getString("redirect_url");

                            bannerAds.setId(id_banner);
                            bannerAds.setAd_url(url_banner);
                            bannerAds.setRedirect_url(redirect_url);

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            Date dateObject = new Date();
                            String date = sdf.format(dateObject);
                            // Each entry is stamped with the local time at parse time, in the
                            // dd/MM/yyyy HH:mm:ss pattern.
                            bannerAds.setTimestamp(date);
                            bannerAdList.add(bannerAds);
                        }

                        if (bannerAdList.size() > 0) {
                            Log.d("~adlist k", bannerAdList.get(adIndex).getAd_url() + "");

                            // The last shown id is kept as a string, defaulting to "0" here, so
                            // ids are compared as text.
                            String prev_adid = preferenceManager.getString("ad_id", "0");
                            // First case: the drawn ad differs from the one shown last time, so it
                            // is shown as is and its id remembered.
                            if (!prev_adid.equals(bannerAdList.get(adIndex).getId() + "")) {
                                preferenceManager.setString("ad_id", bannerAdList.get(adIndex).getId() + "");
                                Log.d("~bottomsheetdialog", "onResponse: " + bannerAdList.get(adIndex).getRedirect_url());
                                Glide.with(BottomSheetDialog.this)
                                        .load(bannerAdList.get(adIndex).getAd_url())
                                        .into(imageButton);

                            } else if (response.length() == 1) {
                                // Only one ad exists and it equals the last one shown, so it is
                                // shown again rather than redrawn.
                                preferenceManager.setString("ad_id", bannerAdList.get(adIndex).getId() + "");
                                Log.d("~bottomsheetdialog", "onResponse: " + bannerAdList.get(adIndex).getRedirect_url());
                                Glide.with(BottomSheetDialog.this)
                                        .load(bannerAdList.get(adIndex).getAd_url())
                                        .into(imageButton);

                            } else {
                                // pick a different ad than the one shown last time
                                while (prev_adid.equals(bannerAdList.get(adIndex).getId() + "")) {
                                    // Redraws until the id differs; with ids 4 and 7 and 4 shown
                                    // last, drawing continues until the index holding 7 comes up.
                                    adIndex = random.nextInt(bannerAdList.size());
                                    Log.d("~bottomsheetdialog", "onResponse: " + " k changed");
                                }

                                preferenceManager.setString("ad_id", bannerAdList.get(adIndex).getId() + "");
                                Log.d("~bottomsheetdialog", "onResponse: " + bannerAdList.get(adIndex).getRedirect_url());
                                Glide.with(BottomSheetDialog.this)
                                        .load(bannerAdList.get(adIndex).getAd_url())
                                        .into(imageButton);
                            }


                            // The view event is posted for the ad actually loaded, after adIndex
                            // has settled in the branches above.
                            if (preferenceManager.getInt("savebottomad", 0) == 1) {
                                RequestQueue requestQueue = VolleyCustomMethods.getRequestQueue(getContext());
                                JSONObject postData = new JSONObject();
                                try {
                                    postData.put("adid", bannerAdList.get(adIndex).getId());
                                    postData.put("email", preferenceManager.getString("email", ""));
                                    postData.put("adfragment", tag);
                                    postData.put("isclicked", 0);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.BOTTOM_AD_POST, postData,
                                        new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                Log.i("onResponse", "~bottomsheetdialog: " + response.toString());
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("onErrorResponse", error.toString());
                                    }
                                }) {
                                    // Same header rule as the click post: the raw newtoken value,
                                    // or empty when none is stored.
                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> headers = new HashMap<>();
                                        headers.put("Authorization", preferenceManager.getString("newtoken", ""));
                                        return headers;
                                    }
                                };

                                requestQueue.add(jsonObjectRequest);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed element stops parsing here; no image is loaded and no view event
                    // is posted, though the close icon reveal may already be scheduled.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On an error the sheet has no image; the cross shows at once so it can be closed.
            @Override
            public void onErrorResponse(VolleyError error) {
                adcross.setVisibility(View.VISIBLE);
            }
        });
        // Nothing is displayed until one of the two callbacks runs; onCreateView returns the view
        // before that.
        requestQueue.add(jsonArrayRequest);
    }




}
