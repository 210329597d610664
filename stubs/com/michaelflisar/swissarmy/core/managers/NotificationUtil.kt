package com.michaelflisar.swissarmy.core.managers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

/**
 * Replacement written for this project (the maker's swissarmy library is not in the tree): notification
 * channels. Before Android O there are no channels: the channel calls do nothing there.
 * openNotificationSettings(context) opens the app's notification settings.
 */
object NotificationUtil {
    val isO: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    private fun manager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun hasChannel(context: Context, id: String): Boolean =
        isO && manager(context).getNotificationChannel(id) != null

    fun createNotificationChannel(context: Context, name: String, id: String, importance: Int) {
        if (isO) manager(context).createNotificationChannel(NotificationChannel(id, name, importance))
    }

    fun createChannel(context: Context, name: String, id: String, importance: Int, lights: Boolean, vibration: Boolean, showBadge: Boolean) {
        if (!isO) return
        val channel = NotificationChannel(id, name, importance)
        channel.enableLights(lights)
        channel.enableVibration(vibration)
        channel.setShowBadge(showBadge)
        manager(context).createNotificationChannel(channel)
    }

    fun deleteChannel(context: Context, id: String) {
        if (isO) manager(context).deleteNotificationChannel(id)
    }

    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }
}
