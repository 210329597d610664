/*
 * Runs the HTC export after the user answers a DialogInfo whose id is the export title resource.
 * handleDialogEvent() claims that event whatever the answer. On a positive answer, exportData()
 * loads contacts and friends, shows a progress dialog and starts an ExportHTCJob with both lists.
 */
package com.michaelflisar.cosy.exporter

import androidx.appcompat.app.AppCompatActivity

import com.michaelflisar.cosy._OLD.jobs.ExportHTCJob
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.rx.RxManager
import com.michaelflisar.dialogs.events.BaseDialogEvent
import com.michaelflisar.dialogs.events.DialogInfoEvent
import com.michaelflisar.dialogs.fragments.DialogProgress

object HTCExporter {

    val titleResId: Int
        get() = R.string.export_htc_title

    private fun exportData(activity: AppCompatActivity, export: Boolean) {
        if (export) {
            // Both calls block the calling thread until the Rx sources finish, so the job is built
            // from complete lists.
            val contactsData = RxManager.getInstance().getPhoneContacts().blockingGet()
            val friends = RxManager.getInstance().getFriends().toList().blockingGet()
            val dlg = DialogProgress.create(R.string.export_htc_title, R.string.exporting_data, true)
            dlg.show(activity)
            val job = ExportHTCJob(contactsData.getContacts(true), friends)
            job.start(true)
        }
    }

    fun handleDialogEvent(activity: AppCompatActivity, event: BaseDialogEvent): Boolean {
        if (event is DialogInfoEvent && event.dialogId == titleResId) {
            exportData(activity, event.isPositive())
            return true
        }
        return false
    }
}
