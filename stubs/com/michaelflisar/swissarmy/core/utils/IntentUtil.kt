package com.michaelflisar.swissarmy.core.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.michaelflisar.swissarmy.core.tryStartActivity

/**
 * Replacement written for this project: openUrl(context, url) opens the link in a browser, if one is
 * installed.
 */
object IntentUtil {
    fun openUrl(context: Context, url: String) {
        context.tryStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
