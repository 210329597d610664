/*
 * Settings dialog whose rows edit app prefs. onCreateDialog() binds the custom view, loads
 * checkbox states and labels from prefs, and sends every click to onClick(). Checkbox clicks write
 * their pref at once. The number rows and the logging opt-in open child dialogs, and their results
 * come back through onDialogEvent(), which saves the value and refreshes the matching label.
 */
package com.michaelflisar.cosy.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.databinding.DialogAdvancedSettingsBinding
import com.michaelflisar.cosy.enums.AppType
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.test.TestManager
import com.michaelflisar.cosy.utils.UpdaterUtil
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.events.BaseDialogEvent
import com.michaelflisar.dialogs.events.DialogInputEvent
import com.michaelflisar.dialogs.events.DialogNumberEvent
import com.michaelflisar.dialogs.fragments.DialogInfo
import com.michaelflisar.dialogs.fragments.DialogInput
import com.michaelflisar.dialogs.fragments.DialogNumber
import com.michaelflisar.dialogs.interfaces.DialogFragmentCallback
import com.michaelflisar.lumberjack.L

class DialogAdvancedSettings : BaseDialogFragment(), DialogFragmentCallback, View.OnClickListener {

    companion object {
        fun createInstance(): DialogAdvancedSettings {
            return DialogAdvancedSettings()
        }
    }

    /**
     * Assigned in onCreateDialog(). Any access before that throws.
     */
    lateinit var mBinding: DialogAdvancedSettingsBinding

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog = MaterialDialog(activity!!)
                .cancelable(true)
                .title(R.string.advanced_settings)
                .customView(R.layout.dialog_advanced_settings, scrollable = true)
                .positiveButton(R.string.ok)
        // The binding wraps the dialog's custom view and must exist before any view below is
        // touched.
        mBinding = DialogAdvancedSettingsBinding.bind(dialog.getCustomView())
        // The outside-change checkbox appears only when the test setup is enabled. This matches
        // CheckImageData.hasChanges(), which reads that pref only in the same case.
        if (TestManager.setup.isEnabled) {
            mBinding.cbCheckImageChangedOutside.setChecked(MainApp.getPrefs().checkForImageChangedOutsideOfApp())
        } else {
            mBinding.cbCheckImageChangedOutside.visibility = View.GONE
        }
        mBinding.cbEnableAdvancedLogging.setChecked(MainApp.getPrefs().advancedDebugging())
        mBinding.cbEnableLogging.setChecked(MainApp.getPrefs().enableLogs())
        mBinding.cbShowDebugFunctions.setChecked(MainApp.getPrefs().showDebugFunctions())
        mBinding.cbDisableErrorOnlyNotifications.setChecked(MainApp.getPrefs().disableErrorOnlyNotifications())

        mBinding.llLimitImageDownloadSize.setOnClickListener(this)

        mBinding.llFacebookFriendPageLoadingPause.setOnClickListener(this)
        mBinding.llFacebookFriendPageLoadingPauseFrequency.setOnClickListener(this)

        // Each checkbox click goes to onClick(), where the pref is written from isChecked() after
        // toggle().
        mBinding.cbCheckImageChangedOutside.setOnClickListener(this)
        mBinding.cbEnableAdvancedLogging.setOnClickListener(this)
        mBinding.cbEnableLogging.setOnClickListener(this)
        mBinding.cbShowDebugFunctions.setOnClickListener(this)
        mBinding.cbDisableErrorOnlyNotifications.setOnClickListener(this)

        mBinding.llLimitImageDownloadSize.setOnClickListener(this)
        mBinding.ivInfoLimitImageDownloadSize.setOnClickListener(this)

        mBinding.ivFacebookFriendPageLoadingPause.setOnClickListener(this)
        mBinding.ivFacebookFriendPageLoadingPauseFrequency.setOnClickListener(this)

        // Always hidden here, whatever the pref holds.
        mBinding.cbShowDebugFunctions.visibility = View.GONE

        // The two page-loading pause rows are shown only when the package is detected as
        // AppType.Facebook.
        if (AppType.detectFromPackage() !== AppType.Facebook) {
            mBinding.llFacebookFriendPageLoadingPause.visibility = View.GONE
            mBinding.llFacebookFriendPageLoadingPauseFrequency.visibility = View.GONE
        }

        // The labels are filled once from the stored prefs. After that they change only when a
        // number event arrives in onDialogEvent().
        updateImageSizeText()
        updatePauseText()
        updatePauseFrequencyText()

        return dialog
    }

    private fun updateImageSizeText() {
        val prefSize = MainApp.getPrefs().limitImageDownloadSize()
        // Square size label. For example, a pref of 1080 shows 1080x1080.
        mBinding.tvLimitImageDownloadSize.text = prefSize.toString() + "x" + prefSize
    }

    private fun updatePauseText() {
        val pause = MainApp.getPrefs().openFriendsPagePause()
        // For example, a pause of 3 shows as 3s.
        mBinding.tvFacebookFriendPageLoadingPause.text = pause.toString() + "s"
    }

    private fun updatePauseFrequencyText() {
        val frequency = MainApp.getPrefs().openFriendsPagePauseFrequency()
        // For example, a frequency of 5 shows as 5x.
        mBinding.tvFacebookFriendPageLoadingPauseFrequency.text = frequency.toString() + "x"
    }

    /**
     * A single handler for every clickable view, switched on view id. Rows open child dialogs, and
     * checkboxes write their pref directly.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.llLimitImageDownloadSize -> {
                // The R.id passed here is the same key that onDialogEvent() compares against. If you change
                // one, change the other, or the chosen value is never saved.
                val dlgSetSize = DialogNumber.create(R.id.llLimitImageDownloadSize, R.string.settings_limit_size_short, null, MainApp.getPrefs().limitImageDownloadSize())
                // The allowed range is 720 to 2048, and the error text repeats the same bounds, so
                // change both pairs of numbers together.
                dlgSetSize.setRange(720, 2048, getString(R.string.error_number, 720, 2048))
                dlgSetSize.show(activity)
            }
            R.id.llFacebookFriendPageLoadingPause -> {
                val dlgSetPause = DialogNumber.create(R.id.llFacebookFriendPageLoadingPause, R.string.settings_pause_facebook_friends_page_loading, null, MainApp.getPrefs().openFriendsPagePause())
                // The pause range is 0 to 10, again repeated in the error text.
                dlgSetPause.setRange(0, 10, getString(R.string.error_number, 0, 10))
                dlgSetPause.show(activity)
            }
            R.id.llFacebookFriendPageLoadingPauseFrequency -> {
                val dlgSetPause = DialogNumber.create(R.id.llFacebookFriendPageLoadingPauseFrequency, R.string.settings_pause_facebook_friends_page_loading_frequency, null, MainApp.getPrefs().openFriendsPagePauseFrequency())
                // The frequency range is 0 to 100, again repeated in the error text.
                dlgSetPause.setRange(0, 100, getString(R.string.error_number, 0, 100))
                dlgSetPause.show(activity)
            }
            R.id.ivInfoLimitImageDownloadSize -> {
                // All info dialogs use id 1, which onDialogEvent() never matches, so they only
                // show text and change no pref.
                DialogInfo.create(1, MainApp.getPrefs().darkTheme(), R.string.settings_limit_size_short, R.string.settings_limit_size_long, R.string.ok, null, null, null, null).show(activity)
            }
            R.id.ivFacebookFriendPageLoadingPause -> {
                DialogInfo.create(1, MainApp.getPrefs().darkTheme(), R.string.settings_pause_facebook_friends_page_loading_info_title, R.string.settings_pause_facebook_friends_page_loading_info_text, R.string.ok, null, null, null, null).show(activity)
            }
            R.id.ivFacebookFriendPageLoadingPauseFrequency -> {
                DialogInfo.create(1, MainApp.getPrefs().darkTheme(), R.string.settings_pause_facebook_friends_page_loading_frequency_info_title, R.string.settings_pause_facebook_friends_page_loading_frequency_info_text, R.string.ok, null, null, null, null).show(activity)
            }
            R.id.cbCheckImageChangedOutside -> {
                // Toggles the box and then stores its new state, so the pref ends up equal to the
                // checkbox.
                mBinding.cbCheckImageChangedOutside.toggle()
                MainApp.getPrefs().checkForImageChangedOutsideOfApp(mBinding.cbCheckImageChangedOutside.isChecked())
            }
            R.id.cbDisableErrorOnlyNotifications -> {
                mBinding.cbDisableErrorOnlyNotifications.toggle()
                MainApp.getPrefs().disableErrorOnlyNotifications(mBinding.cbDisableErrorOnlyNotifications.isChecked())
            }
            R.id.cbEnableAdvancedLogging -> {
                mBinding.cbEnableAdvancedLogging.toggle()
                MainApp.getPrefs().advancedDebugging(mBinding.cbEnableAdvancedLogging.isChecked())
            }
            R.id.cbEnableLogging -> {
                // Turning logging off takes effect at once: the pref and the logger are disabled
                // and the log is flushed before the toast is shown.
                if (mBinding.cbEnableLogging.isChecked) {
                    mBinding.cbEnableLogging.setChecked(false)
                    MainApp.getPrefs().enableLogs(false)
                    L.setEnabled(false)
                    UpdaterUtil.flushLog()
                    Toast.makeText(activity, R.string.info_logging_disabled, Toast.LENGTH_LONG).show()
                } else {
                    // Turning logging on needs confirmation. The input dialog asks the user to
                    // type the localized yes text, and the box stays unchecked until
                    // onDialogEvent() receives a matching answer.
                    val dlgInput = DialogInput.create(activity!!, R.id.cbEnableLogging, R.string.settings_enable_logs, getString(R.string.settings_enable_logs_info, getString(android.R.string.yes)), InputType.TYPE_CLASS_TEXT, "")
                    dlgInput.setPositiveButton(R.string.bt_continue)
                    dlgInput.setNegativeButton(R.string.cancel)
                    dlgInput.show(activity)
                }
            }
            R.id.cbShowDebugFunctions -> {
                mBinding.cbShowDebugFunctions.toggle()
                MainApp.getPrefs().showDebugFunctions(mBinding.cbShowDebugFunctions.isChecked())
            }
        }
    }

    override fun onDialogEvent(event: BaseDialogEvent) {
        if (event is DialogNumberEvent) {
            if (event.dialogId == R.id.llLimitImageDownloadSize) {
                // Saves first and then refreshes, because the update method reads the label value
                // back from prefs.
                MainApp.getPrefs().limitImageDownloadSize(event.value)
                updateImageSizeText()
            } else if (event.dialogId == R.id.llFacebookFriendPageLoadingPause) {
                MainApp.getPrefs().openFriendsPagePause(event.value)
                updatePauseText()
            } else if (event.dialogId == R.id.llFacebookFriendPageLoadingPauseFrequency) {
                MainApp.getPrefs().openFriendsPagePauseFrequency(event.value)
                updatePauseFrequencyText()
            }
        } else if (event is DialogInputEvent) {
            if (event.dialogId == R.id.cbEnableLogging) {
                // Any casing of the localized android.R.string.yes text enables logging. Any other
                // input, including empty input, leaves the box, the pref and the logger unchanged.
                if (event.input.equals(getString(android.R.string.yes), ignoreCase = true)) {
                    mBinding.cbEnableLogging.setChecked(true)
                    MainApp.getPrefs().enableLogs(true)
                    // Enables the logger at once, mirroring the disable path in onClick().
                    L.setEnabled(true)
                }
            }
        }
    }
}
