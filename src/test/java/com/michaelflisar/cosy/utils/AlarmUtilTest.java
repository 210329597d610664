package com.michaelflisar.cosy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.receivers.AlarmReceiver;
import com.michaelflisar.cosy.services.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The sync alarm follows the settings' frequency, day and time, comes back at boot and starts the sync service. */
@RunWith(RobolectricTestRunner.class)
public class AlarmUtilTest {

    @Test
    public void weeklyAlarmOnTheConfiguredDayAndHourIsSetAgainAtBootAndStartsTheSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        MainApp.getPrefs().autoCheck(0); // weeks
        MainApp.getPrefs().autoCheckFactor(4); // 4 weeks: past the int range in milliseconds
        MainApp.getPrefs().syncDay(2); // Wednesday
        MainApp.getPrefs().syncHour(7);
        MainApp.getPrefs().syncMin(30);

        // the one set at start goes first: Robolectric keeps a PendingIntent that FLAG_NO_CREATE | FLAG_CANCEL_CURRENT cancels on a device
        dropAlarm(app, alarms);
        AlarmUtil.rescheduleAlarm(app, false, false);
        assertWednesdayAt730(shadowOf(alarms).peekNextScheduledAlarm());

        // a reboot drops the alarm; the boot broadcast sets it again
        dropAlarm(app, alarms);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertWednesdayAt730(alarm);

        // when it goes off, an automatic check run is started
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(UpdateService.Type.CheckAllAndUpdateOrPrepare.ordinal()), started.getAction());
        assertEquals("AUTO", started.getType());
    }

    // as after a reboot: neither the alarm nor its PendingIntent is left
    private static void dropAlarm(Application app, AlarmManager alarms) {
        PendingIntent old = PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
        alarms.cancel(old);
        old.cancel();
    }

    private static void assertWednesdayAt730(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(4 * 7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }
}
