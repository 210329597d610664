/*
 * Registers two notification channels whose ids come from string resources: a low-importance
 * update channel and a high-importance info channel. It then deletes the channel with the fixed id
 * "COSY".
 */
package com.michaelflisar.cosy.notifications

import android.app.NotificationManager
import android.content.Context
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.swissarmy.core.managers.NotificationUtil

object NotificationChannelManager
{
    @JvmStatic
    fun createChannels(context: Context)
    {
        NotificationUtil.createChannel(context, MainApp.getInstance().getString(R.string.channel_update), "COSY Update", NotificationManager.IMPORTANCE_LOW, false, false, false)
        NotificationUtil.createChannel(context, MainApp.getInstance().getString(R.string.channel_info), "COSY Info", NotificationManager.IMPORTANCE_HIGH, true, true, false)
        // This runs on every call, so the "COSY" channel is removed again whenever createChannels
        // is invoked.
        NotificationUtil.deleteChannel(context, "COSY")
    }
}
