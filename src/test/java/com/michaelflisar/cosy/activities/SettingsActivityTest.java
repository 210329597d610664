/*
 * Changes widgets on SettingsActivity and checks the prefs in MainApp and the alarm recorded by
 * Robolectric's AlarmManager shadow. Before each test the fixture contact is installed and a fresh
 * settings screen is opened through OpenScreens. The alarm test calls cancelAlarmIntent() before
 * each change so that the app schedules again. The theme test keeps a MainActivity controller open
 * and checks that the switch replaced its instance.
 */
package com.michaelflisar.cosy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.OpenScreens;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.enums.ImageFormat;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.receivers.AlarmReceiver;
import com.michaelflisar.cosy.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();
    private SettingsActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void openSettings() {
        ContactsFixture.installJohnDoe();
        // Shadow of the app's AlarmManager; peekNextScheduledAlarm() reads back what the app
        // scheduled.
        alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        activity = screens.open(SettingsActivity.class).get();
    }

    /**
     * AlarmUtil asks for its PendingIntent with FLAG_NO_CREATE | FLAG_CANCEL_CURRENT: Android cancels it
     * there, Robolectric keeps it (and the app then sees the alarm as still set). Cancelled here instead.
     */
    private static void cancelAlarmIntent() {
        Context app = RuntimeEnvironment.getApplication();
        PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE).cancel();
    }

    @Test
    public void changingFrequencyAndTimeReschedulesTheAlarm() {
        Spinner frequency = activity.findViewById(R.id.spAutoSyncFrequency);
        // Cleared before each change for the reason given above; without it the app would see an
        // alarm as already set and skip scheduling.
        cancelAlarmIntent();
        frequency.setSelection(2); // hours
        // Spinner position 2 is stored as the pref value 2 and gives an hourly repeat interval.
        assertEquals(2, MainApp.getPrefs().autoCheck());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());

        cancelAlarmIntent();
        frequency.setSelection(1); // days
        // Cleared again after the frequency change, so the time change below schedules its own
        // alarm.
        cancelAlarmIntent();
        // The new time is applied by calling the callback directly with 7:30; the picker argument
        // is passed as null.
        activity.onTimeSet(null, 7, 30);
        assertEquals(7, MainApp.getPrefs().syncHour());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Calendar.getInstance() uses the default time zone, so the trigger is read back as local
        // 7:30.
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));
    }

    @Test
    public void theChosenImageFormatIsStoredAndShownAgain() {
        ((Spinner) activity.findViewById(R.id.spImageFormat)).setSelection(ImageFormat.Square.ordinal());
        assertEquals(ImageFormat.Square, ImageFormat.fromSettings());
        // A second screen instance has to select the stored format from the prefs, not just keep
        // the widget state.
        SettingsActivity again = screens.open(SettingsActivity.class).get();
        assertEquals(ImageFormat.Square.ordinal(), ((Spinner) again.findViewById(R.id.spImageFormat)).getSelectedItemPosition());
    }

    @Test
    public void paidOnlySettingIsRefusedForAnUnpaidUser() {
        CheckedTextView silentMode = activity.findViewById(R.id.cbSilentMode);
        // In tests the purchase state is unpaid, so the click must leave the box unchecked and the
        // pref false.
        silentMode.performClick();
        assertFalse(silentMode.isChecked());
        assertFalse(MainApp.getPrefs().silentMode());
    }

    @Test
    public void darkThemeRecreatesTheMainScreen() {
        ActivityController<MainActivity> main = screens.open(MainActivity.class);
        MainActivity before = main.get();
        activity.findViewById(R.id.cbUseDarkAppTheme).performClick();
        assertTrue(MainApp.getPrefs().darkTheme());
        activity.finish();
        // Finishing the settings screen and idling the main looper lets the theme change reach the
        // main screen; a different instance in the controller shows that the main screen was
        // recreated.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotSame(before, main.get());
    }
}
