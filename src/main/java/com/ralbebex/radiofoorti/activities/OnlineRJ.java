/*
 * Fetches the list of online RJs from the server and shows it in a vertical list. onCreate sets
 * the layout and the preference store, then initViews wires the back button and starts
 * getOnlineRj. The callback of that request parses the response and attaches a new adapter. Each
 * item's JSON fields are copied into an OnlineRj through reflection, so the key names sent by the
 * server decide which setters run.
 */
package com.ralbebex.radiofoorti.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.OnlineRjAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.metadata.OnlineRj;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineRJ extends AppCompatActivity {

    private  ServerResponse serverResponse;
    private List<OnlineRj> onlineRjs;
    private OnlineRjAdapter onlineRjAdapter;
    private ImageButton backButton;
    private RecyclerView recyclerView;

    private PreferenceManager preferenceManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_chatroom);

        preferenceManager = new PreferenceManager(this);

        initViews();
    }

    public void initViews(){
        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.recyclerview);
        Utils.calculateNoOfColumns(getApplicationContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getOnlineRj();

    }



    public void getOnlineRj(){
        // A fresh list on every call, so calling getOnlineRj again does not append to earlier
        // results.
        onlineRjs = new ArrayList<>();
        serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Only a status string of exactly "200" fills the list, and any other status
                    // leaves the RecyclerView without an adapter. optString gives an empty string,
                    // not null, for a missing key.
                    if (status!=null && status.equals("200")){
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // A missing or non-array "data" ends the loop at once, and an empty
                        // adapter is still attached below.
                        for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
                            OnlineRj onlineRj = new OnlineRj();
                            // getJSONObject throws if an element is not an object. The outer catch
                            // then drops the rest of the array and no adapter is set.
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object!=null){
                                Iterator<String> iterator = object.keys();
                                while (iterator.hasNext()){
                                    String key = iterator.next();
                                    // each JSON key maps to a setter named "set" + key
                                    String methodName = "set"+key;

                                    try {
                                        // Setter lookup is case-sensitive and needs exactly one
                                        // String parameter. Key "name" looks up "setname", so a
                                        // key whose setter is spelled differently, or takes
                                        // another type, throws NoSuchMethodException and only that
                                        // field is skipped.
                                        Method method= onlineRj.getClass().getMethod(methodName,String.class);
                                        // Every value is passed as text, so numbers and booleans
                                        // from the server arrive in their string form.
                                        String val = object.optString(key);
                                        method.invoke(onlineRj,val);
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The item is added even when none of its keys matched a setter.
                                onlineRjs.add(onlineRj);
                            }
                        }
                         onlineRjAdapter = new OnlineRjAdapter(onlineRjs, OnlineRJ.this);
                        recyclerView.setAdapter(onlineRjAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The header is built from the stored user id and token, and a missing preference falls
        // back to an empty string.
        HashMap<String,String> header = new Utils().generateUserDetailsHeader(preferenceManager.getString("id",""),
                preferenceManager.getString("token_foorti",""));
        VolleyCustomMethods customMethods = new VolleyCustomMethods(this,serverResponse);
        customMethods.headerRequest(Request.Method.GET, Config.ONLINERJ,"",header,true);
    }
}
