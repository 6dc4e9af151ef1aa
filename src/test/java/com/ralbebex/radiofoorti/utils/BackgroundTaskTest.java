/*
 * Robolectric tests of the two reporting calls in BackgroundTask. setUp logs a user in, and each
 * test waits for a new record in the list that station() returns for it, either ispRecords or
 * playTimes. The record from getISP is compared field by field with what ip-api returns when the
 * test queries it itself, so the test needs real network access and expects both queries to see
 * the same address. The record from storePlayStopTime is checked for its user id, its type and the
 * shape of its time.
 */
package com.ralbebex.radiofoorti.utils;

import static com.ralbebex.radiofoorti.AppTestSupport.logIn;
import static com.ralbebex.radiofoorti.AppTestSupport.station;
import static com.ralbebex.radiofoorti.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    private Context context;
    private String userId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        station();
        logIn(context, "Tania", "tania@example.com");
        // userId is read after logIn has stored it, and every new record must carry it.
        userId = new PreferenceManager(context).getString("id", "");
    }

    @Test
    public void getISPStoresWhatIpApiReportedForTheUser() throws Exception {
        JSONObject seen;
        try (InputStream in = new URL("http://ip-api.com/json").openStream()) {
            // The "\\A" delimiter matches only at the start of input, so Scanner returns the whole
            // stream as one token, the full JSON body.
            seen = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
        // The size is taken before the call, and the new record is read at that index, so records
        // left by earlier tests don't affect the check.
        int before = station().ispRecords().size();

        new BackgroundTask(context).getISP();

        waitUntil("the ISP record", () -> station().ispRecords().size() > before);
        JSONObject record = station().ispRecords().get(before);
        assertEquals(userId, record.getString("user_id"));
        assertEquals(seen.getString("isp"), record.getString("isp"));
        assertEquals(seen.getString("query"), record.getString("ip"));
        assertEquals(seen.getString("city"), record.getString("city"));
        assertEquals(seen.getString("country"), record.getString("country"));
    }

    @Test
    public void storePlayStopTimeRecordsPlayForTheUser() throws Exception {
        int before = station().playTimes().size();

        new BackgroundTask(context).storePlayStopTime("play");

        waitUntil("the play time", () -> station().playTimes().size() > before);
        List<JSONObject> times = station().playTimes();
        // The newest play time is the last element of the list.
        JSONObject time = times.get(times.size() - 1);
        assertEquals(userId, time.getString("user_id"));
        assertEquals("play", time.getString("type"));
        // The time must be a four-digit year, then two-digit month and day joined by dashes, a
        // single space, and two-digit hours, minutes and seconds joined by colons. The message
        // argument prints the actual value when the match fails.
        assertTrue(time.getString("time"), time.getString("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
