/*
 * Schedules a repeating wake-up broadcast to AlarmReceiver from the auto-check preferences.
 * rescheduleAlarm reads the mode and factor, can cancel the current alarm first, then passes a
 * base period to scheduleAlarm. scheduleAlarm aligns a start time, steps it forward past now and
 * registers an inexact repeating alarm. Every helper rebuilds the same broadcast PendingIntent, so
 * checking, cancelling and scheduling all refer to one alarm.
 */
package com.michaelflisar.cosy.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.receivers.AlarmReceiver;
import com.michaelflisar.lumberjack.L2;

import java.util.Calendar;
import java.util.Date;

public class AlarmUtil
{
    private static boolean alarmExists(Context c) {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so a non-null result
        // means a matching broadcast intent already exists.
        final boolean exists = createPendingIntent(c, PendingIntent.FLAG_NO_CREATE) != null;
        L2.d("AlarmManager exists: %b (%s)", exists, createPendingIntent(c, PendingIntent.FLAG_NO_CREATE));
        return exists;
    }

    private static void cancelAlarm(Context c)
    {
        AlarmManager mgr = getAlarmManager(c);
        // Only an existing matching PendingIntent is fetched; when none exists there is nothing to
        // cancel and the method returns quietly.
        PendingIntent pendingIntent = createPendingIntent(c, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_CANCEL_CURRENT);
        if (pendingIntent != null)
        {
            try
            {
                mgr.cancel(pendingIntent);
                L2.d("AlarmManager canceled!");
            } catch (Exception e)
            {
                L2.d( "AlarmManager update was not canceled. " + e.toString());
            }
        }
    }

    private static Intent createAlarmIntent(Context c)
    {
        return new Intent(c, AlarmReceiver.class);
    }

    private static AlarmManager getAlarmManager(Context c)
    {
        return (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent createAlarmPendingIntent(Context c)
    {
        return createPendingIntent(c, 0);
    }

    private static PendingIntent createPendingIntent(Context c, int flags)
    {
        // Request code 0 and the fixed AlarmReceiver intent make every call resolve to the same
        // PendingIntent identity.
        return PendingIntent.getBroadcast(c, 0, createAlarmIntent(c), flags);
    }

    private static void scheduleAlarm(final Context c, int period, int factor, boolean showToast)
    {
        // When a matching alarm already exists nothing is scheduled, so changing the schedule
        // needs rescheduleAlarm with cancelExisting true.
        if(!alarmExists(c)) {
            final AlarmManager mgr = getAlarmManager(c);
            final PendingIntent pendingIntent = createAlarmPendingIntent(c);
            final Calendar cal = Calendar.getInstance();
            final Date now = cal.getTime();

            int day = Calendar.SUNDAY;
            // syncDay 0 to 5 map to Monday to Saturday, and any other value falls back to Sunday;
            // the weekly start is that weekday of the current week at the stored hour and minute.
            if (period == AlarmManager.INTERVAL_DAY * 7) {
                switch (MainApp.getPrefs().syncDay()) {
                    case 0:
                        day = Calendar.MONDAY;
                        break;
                    case 1:
                        day = Calendar.TUESDAY;
                        break;
                    case 2:
                        day = Calendar.WEDNESDAY;
                        break;
                    case 3:
                        day = Calendar.THURSDAY;
                        break;
                    case 4:
                        day = Calendar.FRIDAY;
                        break;
                    case 5:
                        day= Calendar.SATURDAY;
                        break;
                    default:
                        day = Calendar.SUNDAY;
                        break;
                }
                cal.set(Calendar.DAY_OF_WEEK, day);
                cal.set(Calendar.HOUR_OF_DAY, MainApp.getPrefs().syncHour());
                cal.set(Calendar.MINUTE, MainApp.getPrefs().syncMin());
            }
            else if (period == AlarmManager.INTERVAL_DAY)
            {
                cal.set(Calendar.HOUR_OF_DAY, MainApp.getPrefs().syncHour());
                cal.set(Calendar.MINUTE, MainApp.getPrefs().syncMin());
            }
            else if (period == AlarmManager.INTERVAL_HOUR)
            {
                // Hourly schedules start from midnight today and reach the next slot through the
                // stepping loop below.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
            }
            else // minute
            {
                // Minute schedules start at the top of the current hour.
                cal.set(Calendar.MINUTE, 0);
            }
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            L2.d("Alarm [period = %d | factor = %d]: %s (%s)", period, factor, cal.getTime().toLocaleString(), now.toLocaleString());

            // Überprüfen weiterspringen bis die uhrzeit auf jeden fall größer ist als die Aktuelle Uhrzeit, sonst ist er ja aktuell noch ...
            int maxIterations = 100;
            int currentIterations = 0;
            // Steps the start forward by period*factor until it is more than one minute in the
            // future. Example: daily, factor 1, sync at 08:00, now 09:00; 08:00 today is past, so
            // one step gives 08:00 tomorrow.
            while (cal.getTimeInMillis() - now.getTime() <= 1000 * 60)
            {
                cal.setTimeInMillis(cal.getTimeInMillis() + (long) period * factor);
                currentIterations++;
                // For every period except one minute the stepping stops after 100 steps; the
                // one-minute case keeps stepping until the loop condition holds.
                if (currentIterations == maxIterations && period != 60 * 1000)
                    break;
            }

            final String dateTime = BaseDef.dateFormat.format(cal.getTime());
            final String time = BaseDef.timeFormat.format(cal.getTime());
            L2.d("Alarm wird registriert - %s um %s Uhr", dateTime, time);

            // The long cast keeps period*factor from overflowing int: weekly with factor 4 is
            // 2,419,200,000 ms, above the int maximum. Inexact repeating lets the system shift
            // delivery.
            mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (long) period * factor, pendingIntent);

            if (showToast)
                Toast.makeText(c, c.getString(R.string.next_alarm, dateTime, time), Toast.LENGTH_SHORT).show();

        }
    }

    public static void rescheduleAlarm(Context c, boolean cancelExisting, boolean showToast)
    {
        if (cancelExisting)
            cancelAlarm(c);
        if (!MainApp.getPrefs().autoCheckManuallyOnly())
        {
            // The stored autoCheck value is used as the enum ordinal; a value outside the enum
            // range throws.
            final BaseDef.AutoSyncFrequency mode = BaseDef.AutoSyncFrequency.values()[MainApp.getPrefs().autoCheck()];
            final int factor = MainApp.getPrefs().autoCheckFactor();
            switch (mode)
            {
                case Weeks:
                    // A week is 604,800,000 ms, which fits in an int, so the cast loses nothing.
                    scheduleAlarm(c, (int) (AlarmManager.INTERVAL_DAY * 7), factor, showToast);
                    break;
                case Days:
                    scheduleAlarm(c, (int) AlarmManager.INTERVAL_DAY, factor, showToast);
                    break;
                case Hours:
                    scheduleAlarm(c, (int) AlarmManager.INTERVAL_HOUR, factor, showToast);
                    break;
                case Minutes:
                    scheduleAlarm(c, 60 * 1000, factor, showToast);
                    break;
                default:
                    break;
            }
        }
    }
}
