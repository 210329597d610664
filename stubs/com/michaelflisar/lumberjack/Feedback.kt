package com.michaelflisar.lumberjack

import android.content.Context
import android.content.Intent
import java.io.File

/**
 * Replacement written for this project: L.sendFeedback(context, file, email) opens the mail apps with a message
 * to the address that holds the log file's text.
 */
fun L.sendFeedback(context: Context, file: File?, email: String) {
    val text = if (file != null && file.exists()) file.readText() else ""
    val intent = Intent(Intent.ACTION_SEND)
        .setType("message/rfc822")
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        .putExtra(Intent.EXTRA_SUBJECT, context.applicationInfo.loadLabel(context.packageManager).toString() + " - Log")
        .putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
