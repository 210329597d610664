/*
 * Starts a contact import from a CSV or HTML file inside a foreground worker service, and defines
 * how that work appears as a notification. startImport shows an info dialog if the service is
 * already running. Otherwise it hands the service a parcelable Work that holds the file Uri and
 * its format. Work.run dispatches on the format to the matching importer and passes the Work
 * itself along. The ImportResult it returns then fills the final notification.
 */
package com.michaelflisar.cosy.importer

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.utils.ImportUtil
import com.michaelflisar.dialogs.fragments.DialogInfo
import com.michaelflisar.swissarmy.service.ForegroundServiceWork
import com.michaelflisar.swissarmy.service.ForegroundWorkerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

object ImportServiceUtil
{
    fun startImport(activity: FragmentActivity, uri: Uri, type: Type)
    {
        // Only one import runs at a time: a second request while the service is running gets the
        // dialog and is dropped, not queued.
        if (ForegroundWorkerService.isRunning(activity))
        {
            DialogInfo.create(
                    -1,
                    MainApp.getPrefs().darkTheme(),
                    R.string.import_running_title,
                    R.string.import_running_text,
                    R.string.ok,
                    null,
                    null,
                    null,
                    null
            ).show(activity)
        } else
        {
            // The toast confirms only that the import started; the outcome is shown later through
            // fillNotification.
            ForegroundWorkerService.start(activity, ImportServiceUtil.Work(uri, type))
            Toast.makeText(activity, R.string.import_started_text, Toast.LENGTH_LONG).show()
        }
    }

    @Parcelize
    class Work(val uri: Uri, val type: Type)
        : ForegroundServiceWork<ImportUtil.ImportResult>(), Parcelable
    {
        override val channel = ForegroundWorkerService.Channel("Importer", "Importer")
        // The id is fixed, so any earlier notification posted by this work with 1045 is replaced
        // rather than duplicated.
        override val notificationId = 1045
        override val cancelable = true

        override fun createNotificationBuilder(context: Context): NotificationCompat.Builder
        {
            return NotificationCompat.Builder(context, channel.id)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.import_contacts_title))
                    .setContentText(context.getString(R.string.import_contacts_text))
        }

        override fun updateProgress(builder: NotificationCompat.Builder, context: Context, progress: Int, max: Int)
        {
            // Indeterminate is false, so the bar is filled by progress over max. For example,
            // progress 30 and max 120 fill a quarter of the bar, and the text shows both numbers.
            builder.setProgress(max, progress, false)
                    .setContentText(context.getString(R.string.dlg_import_facebook_text2, progress, max))
        }

        override fun fillNotification(builder: NotificationCompat.Builder, context: Context, result: ImportUtil.ImportResult)
        {
            result.fillNotification(builder)
        }

        override suspend fun run(context: Context): ImportUtil.ImportResult
        {
            // Parsing runs on the IO dispatcher, off the calling thread. The when is used as a
            // value, so it must cover every Type, and adding a constant forces a new branch here.
            return withContext(Dispatchers.IO) {
                when (type)
                {
                    ImportServiceUtil.Type.CSV ->
                    {
                        CSVImporter.parseFriendsList(context, uri, this@Work)
                    }

                    ImportServiceUtil.Type.HTML ->
                    {
                        HTMLFileImporter.parseFriendsList(context, uri, this@Work)
                    }
                }
            }
        }
    }

    enum class Type
    {
        CSV,
        HTML
    }
}
