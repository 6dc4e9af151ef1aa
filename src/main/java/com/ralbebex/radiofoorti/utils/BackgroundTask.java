package com.ralbebex.radiofoorti.utils;

import android.content.Context;

import com.android.volley.Request;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.metadata.ISPinfo;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

//Peforms a background task
public class BackgroundTask {
    Context context;
    /**
     * Creating instance for ISPinfo pojo class
     */
    ISPinfo ispInfo;
    /**
     * Creating an instance of Prefernce manager to get get the user id and token from the shared prefernce
     */
    PreferenceManager preferenceManager;

    public BackgroundTask(Context context) {
        this.context = context;
        preferenceManager = new PreferenceManager(context);
    }

    /**
     * This method stores the ISP information of the user on the server
     */
    public void storeISPInfo() {

        //Store the ISP url to config
        String STOREIPSINFO = Config.ISPINFO;

        //Request header
        Utils utils = new Utils();
        // User id and token come from preferences and fall back to empty strings when absent.
        HashMap<String, String> header = utils.generateUserDetailsHeader(preferenceManager.getString("id", ""), preferenceManager.getString("token_foorti", ""));

        //Request body
        Utils utils1 = new Utils();
        // ispInfo is only assigned in getISP's response handler. This must run after that
        // response, or ispInfo is null.
        String body = utils1.CreateBodyForISP(ispInfo.getIsp(), ispInfo.getQuery(), ispInfo.getCity(), ispInfo.getCountry());

        //calling VolliCUstomMethod method to make volley call
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String response) {

            }
        };
        VolleyCustomMethods volleyCustomMethods = new VolleyCustomMethods(context, serverResponse);
        // The reply is ignored, so nothing is reported back to the caller.
        volleyCustomMethods.headerRequest(Request.Method.POST, STOREIPSINFO, body, header, false);
    }

    /**
     * This method gives the parameter of the user meta data such ias ISP provider. user region etc
     */
    public void getISP() {

        ServerResponse serverResponse = new ServerResponse() {

            @Override
            public void getResponse(String response) {
                // Each response replaces any earlier ISPinfo with a new one.
                ispInfo = new ISPinfo(context);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Utils utils = new Utils();
                        // Each JSON key is mapped to a setter named "set" plus the camel-cased key
                        // that takes one String.
                        String methodName = "set" + utils.toCamelCase(key);
                        try {
                            // Keys with no matching setter are logged and skipped, and the
                            // remaining keys are still applied.
                            Method method = ispInfo.getClass().getMethod(methodName, String.class);
                            // optString turns numbers and other values into their string form
                            // before they reach the setter.
                            method.invoke(ispInfo, jsonObject.optString(key));
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    //do task is used to send the data to server once the response is completed
                    storeISPInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        //Generate the ISP Url
        String ISP_URL = Config.GETISPINFO;

        HashMap<String, String> header = new HashMap<>();
        VolleyCustomMethods volleyCustomMethods = new VolleyCustomMethods(context, serverResponse);
        // GET with an empty body and no headers.
        volleyCustomMethods.headerRequest(Request.Method.GET, ISP_URL, "", header, false);

    }

    /**
     * Posts the given type with the current time to the play/stop endpoint. The reply is ignored.
     */
    public void storePlayStopTime(String type) {
        //Call method that prepare a POST body for playing or pausing
        String STOREPLAYSTOPTIME = Config.STOREPLAYSTOP;

        //CReating time
        Utils utils = new Utils();
        String time = utils.getCurrentTime();

        //prepare the bodu for the string request
        String body = utils.createPlayStopBody(type, time);

        // Creating Request headers
        String userid = preferenceManager.getString("id", "");
        String tokenID = preferenceManager.getString("token_foorti", "");
        Utils utils_generatorId = new Utils();
        HashMap<String, String> backgroundTaskHeaders = utils_generatorId.generateUserDetailsHeader(userid, tokenID);

        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String response) {

            }
        };

        VolleyCustomMethods volleyCustomMethods = new VolleyCustomMethods(context, serverResponse);
        volleyCustomMethods.headerRequest(Request.Method.POST, STOREPLAYSTOPTIME, body, backgroundTaskHeaders, false);

    }
}
