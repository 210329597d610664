/*
 * Fills the main screen on top of BaseMainActivity and routes its lifecycle, dialog and
 * activity-result callbacks to FriendsImporter. HTCExporter is the second dialog handler. The file
 * importer is attached in onCreate and detached in onDestroy. Export events are subscribed once
 * content has been created. The image download row is hidden, and the remaining steps get their
 * shown numbers as format arguments.
 */
package com.michaelflisar.cosy.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.michaelflisar.cosy.activities.BaseMainActivity
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.exporter.HTCExporter
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.implementations.FriendsImporter
import com.michaelflisar.dialogs.events.BaseDialogEvent

class MainActivity : BaseMainActivity(false) {

    override fun initContent(savedInstanceState: Bundle?) {
        binding.llDownloadImages.visibility = View.GONE

        // The step strings named 2 to 4 receive the numbers 1, 2 and 3 as their shown step
        // numbers.
        binding.tvInfoImport.text = MainApp.getInstance().getString(R.string.info_step2_import_friends, 1)
        binding.tvInfoLink.text = MainApp.getInstance().getString(R.string.info_step3_auto_link, 2)
        binding.tvInfoSync.text = MainApp.getInstance().getString(R.string.info_step4_start_sync, 3)
    }

    override fun onPostCreateContent(savedInstanceState: Bundle?) {
        super.onPostCreateContent(savedInstanceState)
        FriendsImporter.subscribeExportEvents(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FriendsImporter.attachFileImporter(this)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy pairs with the attach done after super.onCreate.
        FriendsImporter.detachFileImporter()
        super.onDestroy()
    }

    override fun handleDialogEvent(event: BaseDialogEvent): Boolean {
        // Handlers are asked in order and the first one that returns true consumes the event;
        // false means neither claimed it.
        if (FriendsImporter.handleDialogEvent(this, event)) {
            return true
        }
        if (HTCExporter.handleDialogEvent(this, event)) {
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded after the base class has seen it, whatever the request code.
        FriendsImporter.handleActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Always reports the contacts permission as granted.
     */
    override fun hasContactsPermission(): Boolean {
        return true
    }
}
