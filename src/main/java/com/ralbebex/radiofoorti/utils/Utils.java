package com.ralbebex.radiofoorti.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Request headers and bodies for the station's API, and small helpers the screens share.
 */
public class Utils {

    /**
     * Headers of calls made before a user is known (sign-up, log-in, public lists).
     */
    public HashMap<String, String> generateSignUpHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Headers that identify the logged-in user by the id and token the log-in returned.
     */
    public HashMap<String, String> generateUserDetailsHeader(String id, String token) {
        HashMap<String, String> headers = generateSignUpHeader();
        headers.put("id", id);
        headers.put("token", token);
        return headers;
    }

    public HashMap<String, String> generateChatHistoryHeader(String id, String token, String chatId) {
        HashMap<String, String> headers = generateUserDetailsHeader(id, token);
        headers.put("chat_id", chatId);
        return headers;
    }

    public String CreateBodyForISP(String isp, String query, String city, String country) {
        JSONObject body = new JSONObject();
        try {
            body.put("isp", isp);
            body.put("ip", query);
            body.put("city", city);
            body.put("country", country);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    public String createPlayStopBody(String type, String time) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    public String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * "country_code" becomes "CountryCode", "isp" becomes "Isp", so that "set" + it names a setter.
     */
    public String toCamelCase(String key) {
        StringBuilder builder = new StringBuilder();
        for (String part : key.split("_")) {
            if (!part.isEmpty()) {
                builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return builder.toString();
    }

    /**
     * How many 180dp columns fit across the screen.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return Math.max(1, (int) (dpWidth / 180));
    }
}
