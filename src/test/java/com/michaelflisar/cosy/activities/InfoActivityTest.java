/*
 * Seeds the app prefs with three counters and a last auto sync time, builds InfoActivity through
 * its full lifecycle, and reads the shown texts back by view id to compare them with the stored
 * values and with the formatted date and time.
 */
package com.michaelflisar.cosy.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.cosy.facebook.play.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About screen: the counters and the times of the last check and auto sync. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Returns a view's current text as a String; the id must name a TextView in the activity's
     * layout, or the cast fails.
     */
    private static String text(InfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCounters() {
        MainApp.getPrefs().executedImageChecks(12);
        MainApp.getPrefs().executedAutoSyncs(5);
        MainApp.getPrefs().executedImageUpdates(3);
        long last = 1_500_000_000_000L;
        MainApp.getPrefs().lastAutoSync(last);

        // The prefs are written before setup() runs the lifecycle, so the values are in place when
        // the activity fills its views.
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();

        assertEquals("12", text(a, R.id.tvExecutedChecks));
        assertEquals("5", text(a, R.id.tvExecutedAutoSyncs));
        assertEquals("3", text(a, R.id.tvExecutedUpdates));
        // The expected text is built from the same BaseDef date and time formatters and the same
        // string resource the screen uses, so the check does not hang on locale or time zone.
        assertEquals(a.getString(R.string.last_auto_sync_time, BaseDef.dateFormat.format(last), BaseDef.timeFormat.format(last)), text(a, R.id.tvLastAutoSync));
        // a check never run shows "never"
        assertEquals(a.getString(R.string.never), text(a, R.id.tvLastCheck));
    }
}
