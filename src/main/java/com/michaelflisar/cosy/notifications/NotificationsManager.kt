/*
 * Builds the auto-sync notifications on the builder that UpdateService hands out. The preparing
 * and progress methods write a title, text and progress bar into that builder; only the progress
 * method then asks the service to refresh what is shown. The result method turns the counts in
 * AutoSyncData and several preferences into a title, texts and click targets, stores the last sync
 * times in the prefs, and flags the service as having a notification shown. Cancelling stops any
 * running service before removing notifications 11 and 12.
 */
package com.michaelflisar.cosy.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.michaelflisar.buy.checkout.CheckoutManager
import com.michaelflisar.cosy.activities.FeedbackActivity
import com.michaelflisar.cosy.activities.ReportActivity
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.BaseDef
import com.michaelflisar.cosy.classes.LoadedPhoneContact
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.services.UpdateService
import com.michaelflisar.cosy.services.helper.AutoSyncData
import com.michaelflisar.cosy.ui.MainActivity
import com.michaelflisar.lumberjack.L
import com.michaelflisar.swissarmy.core.managers.NotificationUtil
import java.util.Date

/**
 * Holds no state of its own: every method changes whichever builder the given service returns, so
 * later calls overwrite earlier settings on it.
 */
object NotificationsManager {

    // ------------------------
    // Notification
    // ------------------------

    fun showPreparingNotification(service: UpdateService) {
        // Only configures the builder; unlike updateProgressNotification it does not call
        // refreshNotification itself.
        val notification = service.notificationBuilder()

        val title = service.getString(R.string.auto_sync_started)
        val status = service.getString(R.string.preparing_for_auto_sync)
        notification.setTicker(title)
        notification.setContentText(status)
        // A max of 0 with indeterminate set to true gives a running bar without a known total
        // while preparation goes on.
        notification.setProgress(0, 0, true)
    }

    /**
     * The cases are tried in order: a precondition error message, then an empty contact list, then
     * errors, updates or prepared contacts; if none matches, contentTitle stays null and no result
     * content is applied.
     */
    fun showAutoSyncResult(service: UpdateService, syncData: AutoSyncData, contactsToCheck: List<LoadedPhoneContact>, prepareOrUpdate: Boolean, type: UpdateService.Type, date: Date) {
        val mNotification = service.notificationBuilder()

        val contactErrors = syncData.contactErrors
        val progress = syncData.processedCount
        val updateCount = syncData.updatedCount
        val checkedCount = syncData.checkedCount
        val preparedContacts = syncData.preparedCount
        L.tag(BaseDef.autoSyncTitle).d { "Progress: $progress | Updated: $updateCount | Checked: $checkedCount | Prepared: $preparedContacts" }

        // finish notifications
        var contentText: String? = null
        var contentBigText: String? = null
        var contentTitle: String? = null
        var notificationError: ArrayList<String>? = null
        // Only a precondition error message sets this, and it also keeps both sync timestamps from
        // being stored below.
        var errorOrPreconditionFail = false
        var hasErrors = false
        val silentMode = MainApp.getPrefs().silentMode()
        val silentPreconditionFailMode = MainApp.getPrefs().silentPreconditionFailMode()
        // Suppresses error-only results when the pref is on; e.g. 3 contact errors with
        // updateCount 0 and preparedContacts 0 gives true, so the title stays null while hasErrors
        // still becomes true.
        val onlyErrors = MainApp.getPrefs().disableErrorOnlyNotifications() && !(updateCount > 0 || preparedContacts > 0)
        if (syncData.errorMessage != null) {
            // precheck failed it seems...
            errorOrPreconditionFail = true
            // In silent precondition-fail mode the title stays null, so showNotification ends up
            // false even though errorOrPreconditionFail is true.
            if (!silentPreconditionFailMode) {
                contentTitle = service.getString(R.string.precondition_error)
                contentBigText = syncData.errorMessage
                contentText = service.getString(R.string.expand_for_details)
            }
        } else if (contactsToCheck.isEmpty()) {
            L.tag(BaseDef.autoSyncTitle).d { "Kein Kontakt hat Auto Sync - Daten: $progress | $updateCount | $checkedCount | $preparedContacts | ${syncData.contactErrors.size} | ${syncData.errorMessage} | ${contactsToCheck.size}" }
            contentTitle = service.getString(R.string.no_contact_with_enabled_auto_sync_title)
            contentBigText = service.getString(R.string.no_contact_with_enabled_auto_sync_text)
            contentText = service.getString(R.string.no_contact_with_enabled_auto_sync_info)
        } else if (contactErrors.isNotEmpty() || updateCount > 0 || preparedContacts > 0) {
            L.tag(BaseDef.autoSyncTitle).d { "contactsWithError.size() = " + contactErrors.size + " | updated = " + updateCount }
            if (contactErrors.isNotEmpty()) {
                hasErrors = true
                if (onlyErrors) {
                    // nix
                } else {
                    // 1 Fehler 2 Fehler x Fehler
                    contentTitle = service.getString(R.string.errors_occurred)
                    // The error count goes into the summary text, and each list entry joins a
                    // contact's name with its error.
                    contentText = service.getString(R.string.error_checking_contacts_info, contactErrors.size)
                    notificationError = ArrayList()
                    for (error in contactErrors) {
                        notificationError.add(service.getString(R.string.error_checking_contact_single, error.contact.name, error.error))
                    }
                }
            } else {
                // Prepare runs report the number of prepared contacts; when this branch is entered
                // only because updateCount > 0, preparedContacts is 0 and contentText stays null,
                // which selects the short layout below.
                if (prepareOrUpdate) {
                    // "... bereit!"
                    val strXcontacts = MainApp.getInstance().resources.getQuantityString(R.plurals.new_contact_image, preparedContacts, preparedContacts)
                    contentTitle = service.getString(R.string.ready_contacts, strXcontacts)
                    if (preparedContacts > 0) contentText = service.getString(R.string.click_to_finish)
                } else {
                    // updateCount serves as both the quantity and the argument, so a count of 1
                    // picks the singular forms of both plurals.
                    contentTitle = service.getString(R.string.updated_contacts,
                            MainApp.getInstance().resources.getQuantityString(R.plurals.contacts3, updateCount, updateCount),
                            MainApp.getInstance().resources.getQuantityString(R.plurals.has_been, updateCount)
                    )
                    contentText = service.getString(R.string.click_for_details)
                }
            }
        }

        val isPaid = CheckoutManager.getInstance().hasPurchases() && CheckoutManager.getInstance().isSkuBought("pro", MainApp.getInstance())
        val intent: Intent
        val contentIntent: PendingIntent?
        val showNotification =
            (errorOrPreconditionFail || hasErrors || prepareOrUpdate || !silentMode) && contentTitle != null // wait mode -> unten nicht zeigen; silent Mode -> tut es auch nicht

        // A notification needs a title; silentMode hides only plain update results. For example,
        // silentMode on, prepareOrUpdate false, 5 updates and no errors gives false, while any
        // error, precondition failure or prepare run still shows.
        L.tag(BaseDef.notificationsTitle).d { "finishNotification - show: $showNotification" }

        // updateTriggered state
        if (!errorOrPreconditionFail) {
            // Timestamps depend only on there being no precondition failure, not on whether the
            // notification shows; a CheckAllAndUpdateOrPrepare run with prepareOrUpdate false
            // stores both times.
            if (!prepareOrUpdate) {
                MainApp.getPrefs().lastAutoSync(date.time) // set last sync of contact update
            }
            if (prepareOrUpdate || type === UpdateService.Type.CheckAllAndUpdateOrPrepare) {
                MainApp.getPrefs().lastAutoSyncPrepare(date.time) // set last sync for check of all contacts
            }
        }

        if (showNotification) {

            mNotification.setSmallIcon(R.drawable.icon_not)
            mNotification.setTicker(service.getString(R.string.auto_sync_finished))
            // Beim Click -> ReportActivity, FeedbackActivity oder MainActivity
            if (!errorOrPreconditionFail) {
                // Precondition failures get no content intent; otherwise prepare runs open
                // ReportActivity, error lists open FeedbackActivity with title and list extras,
                // and everything else opens MainActivity flagged with "autosync".
                if (prepareOrUpdate) {
                    // Report Activity
                    intent = Intent(service, ReportActivity::class.java)
                } else if (notificationError != null) {
                    // Fehlerdetails
                    intent = Intent(service, FeedbackActivity::class.java)
                    intent.putExtra("FeedbackActivity.Title", service.getString(R.string.error_details))
                    intent.putExtra("FeedbackActivity.ListData", notificationError)
                } else {
                    // MainActivity als Info
                    intent = Intent(service, MainActivity::class.java)
                    intent.putExtra("autosync", true)
                }
                // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent
                // has its extras replaced, not a second one created.
                contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                mNotification.setContentIntent(contentIntent)
            }

            // The flag is never changed and is only logged.
            val forceNotificationClick = false
            L.tag(BaseDef.notificationsTitle).d { "finishNotification - forceNotificationClick: $forceNotificationClick" }
            var pendingIntent: PendingIntent? = null
            // The error list also backs an action button, so on a prepare run with errors the
            // click opens ReportActivity while the button opens FeedbackActivity.
            if (notificationError != null) {
                val errorIntent = Intent(service, FeedbackActivity::class.java)
                errorIntent.putExtra("FeedbackActivity.Title", service.getString(R.string.error_details))
                errorIntent.putExtra("FeedbackActivity.ListData", notificationError)
                pendingIntent = PendingIntent.getActivity(service, 0, errorIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            // Removing the ProgressBar
            mNotification.setProgress(0, 0, false)

            // set automatically cancelable
            mNotification.setAutoCancel(true)

            mNotification.setOngoing(false) // damit kann man auf Entfernen drücken

            // With a content text, the title and text are shown and the big style joins text and
            // contentBigText with a newline; only the precondition and no-contact cases set
            // contentBigText.
            if (contentText != null) {
                mNotification.setContentTitle(contentTitle)
                mNotification.setContentText(contentText)
                // Detailierter
                if (contentBigText != null) {
                    val bigText = NotificationCompat.BigTextStyle()
                    bigText.bigText(contentText + "\n" + contentBigText)
                    mNotification.setStyle(bigText)
                }
            } else {
                // Kurze Mitteilung
                mNotification.setContentTitle(service.getString(R.string.app_name_in_app))
                // Short layout: the app name becomes the title and the computed title becomes the
                // body, with any earlier big style cleared.
                mNotification.setContentText(contentTitle)
                mNotification.setStyle(null)
            }
            // PendingIntent für Details
            if (pendingIntent != null) {
                mNotification.addAction(0, service.getString(R.string.error_details), pendingIntent)
            }
            // From Android O on, this block runs regardless of the silentNotifications pref,
            // because there only the channel id is set.
            if (!MainApp.getPrefs().silentNotifications() || NotificationUtil.isO) {
                if (errorOrPreconditionFail || updateCount > 0 || preparedContacts > 0 || contactErrors.isNotEmpty()) {
                    if (NotificationUtil.isO) {
                        // The channel is set only for results with something to report; other
                        // results keep whatever channel the builder already had.
                        mNotification.setChannelId("COSY Info")
                    } else {
                        mNotification.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                        // The pattern waits 0 ms and then vibrates for 500 ms.
                        mNotification.setVibrate(longArrayOf(0, 500))
                        mNotification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    }
                } else if (!NotificationUtil.isO) {
                    // nothing new to report: no vibration and no sound
                    mNotification.setVibrate(longArrayOf())
                    // Before Android O, an empty vibration pattern and a null sound keep results
                    // with nothing new from alerting.
                    mNotification.setSound(null)
                }
            }

            // Set whenever result content was applied to the builder; this method does not refresh
            // or post the notification itself.
            service.isNotificationShown = true
        }
    }

    /**
     * cause is used only in the log line; the numeric ids match the notification ids this method
     * cancels.
     */
    fun cancelNotifications(context: Context, cause: String?) {
        // stop a running service first
        UpdateService.instance?.stop()

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(11)
        notificationManager.cancel(12)
        L.tag(BaseDef.notificationsTitle).d { "REMOVED by $cause" }
    }

    /**
     * The count appears only as text, e.g. processedCount 4 and totalContacts 10 give "4" and the
     * plural for 10; setProgress(0, 0, false) removes any bar left over from the preparing state.
     */
    fun updateProgressNotification(service: UpdateService, syncData: AutoSyncData, checking: Boolean) {
        val notification = service.notificationBuilder()
        val currentProgress = syncData.processedCount
        val max = syncData.totalContacts
        val action = if (checking) R.string.checking_contacts else R.string.updating_contacts
        val update = service.getString(action)
        val status = service.getString(
                R.string.contacts_of_contacts_checked,
                currentProgress.toString(),
                service.resources.getQuantityString(R.plurals.contacts3, max, max)
        )
        notification.setProgress(0, 0, false)
        notification.setContentTitle(update)
        notification.setContentText(status)
        // Needed so the new title and text show, since the other methods only modify the builder.
        service.refreshNotification()
        L.tag(BaseDef.notificationsTitle).d { "updateNotification" }
    }
}
