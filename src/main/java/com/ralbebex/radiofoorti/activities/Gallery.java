/*
 * Sends a GET request carrying the stored user id and token, and builds one GalleryMetaData per
 * item of the reply's "data" array by calling setters through reflection. It sets a GalleyAdapter
 * on the grid only after the whole array is parsed. Each call to getGallery makes a fresh list and
 * callback, so calling it again replaces the adapter rather than adding to it.
 */
package com.ralbebex.radiofoorti.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.GalleyAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.metadata.GalleryMetaData;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen showing the station's gallery from the server as a grid of photos with names. Nothing is
 * shown until a response with status "200" arrives.
 */
public class Gallery extends AppCompatActivity {

    private ServerResponse serverResponse;
    private List<GalleryMetaData> galleryMetaDatas;
    private GalleyAdapter galleyAdapter;
    private ImageButton backButton;
    private RecyclerView recyclerView;

    private PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);

        preferenceManager = new PreferenceManager(this);

        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.recyclerview);
        // The column count is worked out by Utils.calculateNoOfColumns for this device. The layout
        // manager is set here so it is already in place when the adapter arrives in the response
        // callback.
        recyclerView.setLayoutManager(new GridLayoutManager(this, Utils.calculateNoOfColumns(getApplicationContext())));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getGallery();
    }

    public void getGallery() {
        // A new list on every call keeps items from an earlier request out of this one.
        galleryMetaDatas = new ArrayList<>();
        serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("200".equals(jsonObject.optString("status"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GalleryMetaData galleryMetaData = new GalleryMetaData();
                            JSONObject object = jsonArray.getJSONObject(i);
                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // each JSON key maps to a setter named "set" + key, as in OnlineRJ;
                                // keys without one are skipped
                                try {
                                    // The setter lookup is case-sensitive and needs a public
                                    // method taking exactly one String. For example, key "image"
                                    // looks for setimage(String), while key "Image" looks for
                                    // setImage(String).
                                    Method method = galleryMetaData.getClass().getMethod("set" + key, String.class);
                                    // optString passes every value as text, so a numeric 5 in the
                                    // JSON reaches the setter as "5".
                                    method.invoke(galleryMetaData, object.optString(key));
                                } catch (ReflectiveOperationException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The item is added whether or not any of its keys matched a setter.
                            galleryMetaDatas.add(galleryMetaData);
                        }
                        // This line is reached only if every item parsed. A JSONException part-way
                        // through, such as an array entry that is not an object, skips the
                        // adapter, and the grid stays as it was.
                        galleyAdapter = new GalleyAdapter(Gallery.this, galleryMetaDatas);
                        recyclerView.setAdapter(galleyAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Uses the stored "id" and "token_foorti", or empty strings when either is not stored.
        HashMap<String, String> header = new Utils().generateUserDetailsHeader(preferenceManager.getString("id", ""),
                preferenceManager.getString("token_foorti", ""));
        VolleyCustomMethods customMethods = new VolleyCustomMethods(this, serverResponse);
        customMethods.headerRequest(Request.Method.GET, Config.GALLERYURL, "", header, true);
    }
}
