/*
 * Shows a check dialog before an import. It tests whether either of two app packages is installed
 * and whether root is available, and marks each check with a green tick or a red cross. Continue
 * is enabled only when at least one package is installed and root is available. Pressing it opens
 * a progress dialog and starts the root importer. Because of noAutoDismiss, a button press does
 * not close the dialog by itself, so each handler calls dismiss explicitly.
 */
package com.michaelflisar.cosy.fragments

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.michaelflisar.cosy.RootManager
import com.michaelflisar.cosy.databinding.DialogImportRootInfoBinding
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.utils.Utils
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.fragments.DialogProgress
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable
import com.stericson.RootTools.RootTools

class DialogImportRootInfo : BaseDialogFragment()
{
    companion object {
        fun newInstance(): DialogImportRootInfo {
            return DialogImportRootInfo()
        }
    }

    // *****************
    // Vars
    // *****************

    private var binding: DialogImportRootInfoBinding? = null
    /**
     * These three flags are set in onHandleCreateDialog before any button can be pressed. The
     * positive click handler reads them again later.
     */
    private var facebookInstalled: Boolean = false
    private var messengerInstalled: Boolean = false
    private var rootAvailable: Boolean = false

    // *****************
    // DIALOG
    // *****************

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = MaterialDialog(activity!!)
                .cancelable(true)
                .noAutoDismiss()
                .customView(R.layout.dialog_import_root_info, null, true)
                .title(R.string.dialog_info_root_title)
                .positiveButton(R.string.bt_continue) { dialog ->
                    if ((this.facebookInstalled || this.messengerInstalled) && this.rootAvailable) {
                        DialogProgress.
                                create(R.string.import_contacts_title, R.string.import_contacts_text, false)
                                .show(this.activity)
                        // If getImporter returns null, the ?. call skips start, but the progress
                        // dialog has already been shown either way.
                        RootManager.getImporter()?.start()
                        dialog.dismiss()
                    }
                }
                .negativeButton(R.string.cancel) { dialog -> dialog.dismiss() }

        // binding
        binding = DialogImportRootInfoBinding.bind(dialog.getCustomView())

        // check the installed apps and root access
        facebookInstalled = Utils.getInstalledState("com.facebook.katana").isInstalled(true)
        messengerInstalled = Utils.getInstalledState("com.facebook.orca").isInstalled(false)
        rootAvailable = RootTools.isRootAvailable()

        // ADJUST_RESIZE makes the dialog window resize when the soft keyboard appears.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        (binding!!.ivFacebookAppInstalled.drawable as IconicsDrawable)
                .icon(if (facebookInstalled || messengerInstalled) GoogleMaterial.Icon.gmd_check else GoogleMaterial.Icon.gmd_clear)
                .sizeDp(36)
                .paddingDp(8)
                .color(if (facebookInstalled || messengerInstalled) Color.GREEN else Color.RED)
        (binding!!.ivRooted.drawable as IconicsDrawable)
                .icon(if (rootAvailable) GoogleMaterial.Icon.gmd_check else GoogleMaterial.Icon.gmd_clear)
                .sizeDp(36)
                .paddingDp(8)
                .color(if (rootAvailable) Color.GREEN else Color.RED)


        // Example: facebookInstalled false, messengerInstalled true and rootAvailable true enables
        // the button. Setting rootAvailable to false disables it, whichever packages are
        // installed.
        dialog.getActionButton(WhichButton.POSITIVE).isEnabled = (facebookInstalled || messengerInstalled) && rootAvailable

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
