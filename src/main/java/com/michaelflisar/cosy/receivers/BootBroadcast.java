/*
 * Responds to every broadcast it receives by asking AlarmUtil to reschedule the alarm, with both
 * flags false; it does not check the intent's action.
 */
package com.michaelflisar.cosy.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.michaelflisar.cosy.utils.AlarmUtil;

public class BootBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmUtil.rescheduleAlarm(context, false, false);
    }
}
