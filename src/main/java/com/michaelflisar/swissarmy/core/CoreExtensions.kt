/*
 * Context extension helpers that share no state. They resolve a theme color with a black fallback,
 * start an activity only when one can handle the intent, check whether a service class is running,
 * test for landscape orientation, and restart the app by scheduling its launch before killing the
 * process.
 */
package com.michaelflisar.swissarmy.core

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import androidx.annotation.AttrRes
import com.google.android.material.color.MaterialColors
import kotlin.system.exitProcess

/**
 * MaterialColors.getColor returns Color.BLACK when the attribute cannot be resolved in this
 * context's theme.
 */
fun Context.resolveThemeColor(@AttrRes colorAttr: Int): Int {
    return MaterialColors.getColor(this, colorAttr, Color.BLACK)
}

fun Context.tryStartActivity(intent: Intent): Boolean {
    var started = true
    // A null result means no activity matches, so startActivity would throw
    // ActivityNotFoundException; the method returns false instead.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    } else {
        started = false
    }
    return started
}

fun Context.isServiceRunning(service: Class<*>?, mustBeForeground: Boolean = false): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Passing Int.MAX_VALUE asks for every running service the manager reports. A null service
    // argument never matches, so the result is false.
    for (runningServiceInfo in manager.getRunningServices(Int.MAX_VALUE)) {
        if (runningServiceInfo?.service != null) {
            if (service != null && service.name == runningServiceInfo.service.className) {
                // The first match by class name decides the result.
                return if (mustBeForeground) runningServiceInfo.foreground else true
            }
        }
    }
    return false
}

fun Context.isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Context.restartApp(activityClass: Class<*>) {
    val restartId = 123456
    val mStartActivity = Intent(this, activityClass)
    val mPendingIntent = PendingIntent.getActivity(
        this,
        restartId,
        mStartActivity,
        PendingIntent.FLAG_CANCEL_CURRENT
    )
    val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // The alarm fires 100 ms later and launches activityClass in a fresh process.
    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent)
    exitProcess(0)
}
