/*
 * Reacts to an alarm broadcast by starting UpdateService with the CheckAllAndUpdateOrPrepare type.
 * The running-service check keeps an alarm from launching a second run while an earlier one is
 * still active.
 */
package com.michaelflisar.cosy.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.michaelflisar.cosy.services.UpdateService;
import com.michaelflisar.swissarmy.core.CoreExtensionsKt;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // only start the update service if it is not already running
        if (!CoreExtensionsKt.isServiceRunning(context, UpdateService.class, false)) {
            UpdateService.start(context, UpdateService.Type.CheckAllAndUpdateOrPrepare, false);
        }
    }
}
