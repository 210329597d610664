/*
 * Singleton that implements the RootManager importer and util contracts. Root checks go straight
 * to RootTools, a root import starts a new RootImportJob, and the info dialog is shown on the
 * given activity.
 */
package com.michaelflisar.cosy._OLD.jobs

import androidx.appcompat.app.AppCompatActivity

import com.michaelflisar.cosy.RootManager
import com.michaelflisar.cosy.fragments.DialogImportRootInfo
import com.stericson.RootTools.RootTools

object RootImporterImpl : RootManager.Importer, RootManager.Util {

    override fun startRootImport() {
        RootImportJob().start(true)
    }

    override fun isRootAccessGranted(): Boolean = RootTools.isAccessGiven()

    override fun isRootAvailable(): Boolean = RootTools.isRootAvailable()

    override fun showImportInfoDialog(activity: AppCompatActivity) {
        val dlg = DialogImportRootInfo.newInstance()
        dlg.show(activity)
    }
}
