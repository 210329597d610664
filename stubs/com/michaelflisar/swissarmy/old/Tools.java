package com.michaelflisar.swissarmy.old;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Replacement written for this project (the maker's swissarmy library is not in the tree): dpToPx(dp, context)
 * converts dp to pixels, isPluggedIn(context) tells whether the device is plugged in (charging source).
 * `INSTANCE` is the instance.
 */
public final class Tools {
    public static final Tools INSTANCE = new Tools();

    private Tools() {}

    public int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public boolean isPluggedIn(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
