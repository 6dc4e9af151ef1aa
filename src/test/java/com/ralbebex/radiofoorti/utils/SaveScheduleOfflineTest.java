/*
 * Robolectric test of SaveScheduleOffline, read back through DBhelper.getOfflineSchedule. A show
 * saved with all five values comes back intact with an empty description. A save whose last value
 * is null leaves no row, so exactly one row is expected.
 */
package com.ralbebex.radiofoorti.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralbebex.radiofoorti.dbhelper.DBhelper;
import com.ralbebex.radiofoorti.metadata.OfflineSchedule;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveScheduleOfflineTest {

    @Test
    public void savedShowComesBackWithAllFieldsAndNullFieldIsNotStored() {
        Context context = RuntimeEnvironment.getApplication();
        SaveScheduleOffline saver = new SaveScheduleOffline(context);
        saver.saveScheduleOffline("Monday", "Morning Drive", "08:00", "10:00", "RJ Asha");
        // The null RJ list is what keeps this second show out of the table.
        saver.saveScheduleOffline("Monday", "No RJ", "10:00", "11:00", null);

        List<OfflineSchedule> saved = new DBhelper(context).getOfflineSchedule();
        assertEquals(1, saved.size());
        OfflineSchedule show = saved.get(0);
        assertEquals("Monday", show.getDay());
        assertEquals("Morning Drive", show.getShow_name());
        // saveScheduleOffline takes no description, and the field comes back as an empty string
        // rather than null.
        assertEquals("", show.getShow_description());
        assertEquals("08:00", show.getStart_time());
        assertEquals("10:00", show.getEnd_time());
        assertEquals("RJ Asha", show.getRj_list());
    }
}
