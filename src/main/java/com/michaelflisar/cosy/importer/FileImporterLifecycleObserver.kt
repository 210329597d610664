/*
 * Links the activity result API to the file importers for one activity at a time. register()
 * builds an observer from the activity's result registry, keeps it and the activity in companion
 * fields and adds it to the lifecycle. onCreate then registers two GetContent launchers. The
 * launch methods open the system picker, and a picked URI passes a type check before
 * ImportServiceUtil.startImport. Registering a launcher with a lifecycle owner fails once that
 * owner is started, so register() must run before then, and launching works only after onCreate.
 */
package com.michaelflisar.cosy.importer

import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.utils.ImportUtil
import com.michaelflisar.dialogs.fragments.DialogInfo

class FileImporterLifecycleObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {

    companion object {
        /**
         * Each register() call replaces both fields, and CSVImporter reads the activity when an
         * import ends.
         */
        private var currentInstance: FileImporterLifecycleObserver? = null
        fun getCurrentInstance() = currentInstance
        private var currentActivity: FragmentActivity? = null
        fun getCurrentActivity() = currentActivity

        fun reset() {
            // After this, picked files and finished imports find no activity and skip their UI
            // steps.
            currentActivity = null
            currentInstance = null
        }

        fun register(activity: FragmentActivity) {
            val instance = FileImporterLifecycleObserver(activity.activityResultRegistry)
            currentInstance = instance
            currentActivity = activity
            activity.lifecycle.addObserver(getCurrentInstance()!!)
        }

    }

    /**
     * Touching these before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var openHTMLFile: ActivityResultLauncher<String>
    lateinit var openCSVFile: ActivityResultLauncher<String>

    override fun onCreate(owner: LifecycleOwner) {
        // Fixed keys let a recreated activity receive a result that was still pending.
        openHTMLFile = registry.register(
            "KEY_HTML",
            owner,
            ActivityResultContracts.GetContent()
        ) { uri -> onHtmlFilePicked(uri) }

        openCSVFile = registry.register(
            "KEY_CSV",
            owner,
            ActivityResultContracts.GetContent()
        ) { uri -> onCsvFilePicked(uri) }
    }

    fun launchCsvPicker() {
        openCSVFile.launch("text/*")
    }

    fun launchHtmlPicker() {
        // Any type can be picked here, since detectFileType decides afterwards whether it is HTML
        // or MHTML.
        openHTMLFile.launch("*/*")
    }

    private fun isAcceptedType(activity: FragmentActivity, uri: Uri, types: List<ImportUtil.Type>): Boolean {
        val type = ImportUtil.detectFileType(uri)
        // Unknown types are let through. Only a recognized but unlisted type is refused, so a CSV
        // from the HTML picker shows the wrong-format dialog and returns false.
        if (!types.contains(type) && type != ImportUtil.Type.Unknwon) {
            DialogInfo.create(
                -1,
                MainApp.getPrefs().darkTheme(),
                MainApp.getInstance().getString(R.string.import_wrong_format_title),
                MainApp.getInstance().getString(R.string.import_wrong_format_text),
                R.string.ok,
                null,
                null,
                null,
                null
            ).showAllowingStateLoss(activity)
            return false
        }
        return true
    }

    private fun importCsv(uri: Uri) {
        val activity = getCurrentActivity()
        // Without a registered activity the pick is dropped silently.
        if (activity != null && isAcceptedType(activity, uri, listOf(ImportUtil.Type.CSV))) {
            ImportServiceUtil.startImport(activity, uri, ImportServiceUtil.Type.CSV)
        }
    }

    private fun importHtml(uri: Uri) {
        val activity = getCurrentActivity()
        if (activity != null && isAcceptedType(activity, uri, listOf(ImportUtil.Type.HTML, ImportUtil.Type.MHTML))) {
            ImportServiceUtil.startImport(activity, uri, ImportServiceUtil.Type.HTML)
        }
    }

    private fun onHtmlFilePicked(uri: Uri?) {
        // The URI is null when the user cancels the picker.
        uri ?: return
        importHtml(uri)
    }

    private fun onCsvFilePicked(uri: Uri?) {
        uri ?: return
        importCsv(uri)
    }

}
