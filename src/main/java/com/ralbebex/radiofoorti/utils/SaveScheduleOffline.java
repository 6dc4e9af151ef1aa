/*
 * Saves one schedule entry to the local database through a new DBhelper on each call, then shows a
 * short toast. The third value passed to InsertOfflineData is always an empty string.
 */
package com.ralbebex.radiofoorti.utils;

import android.content.Context;
import android.widget.Toast;

import com.ralbebex.radiofoorti.dbhelper.DBhelper;

public class SaveScheduleOffline {

    private Context mContext;
    private PreferenceManager preferenceManager;

    public SaveScheduleOffline(Context mContext) {
        this.mContext = mContext;
        preferenceManager = new PreferenceManager(mContext);
    }

    //Saves the schedule for offline use
    public void saveScheduleOffline(String dayName, String title, String startime, String endtime, String show_rj) {
        try {

            DBhelper dBhelper = new DBhelper(mContext);
            dBhelper.InsertOfflineData(dayName, title, "", startime, endtime, show_rj);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The toast appears only when the insert went through.
        String msg = "Show added to Favorites ";
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
