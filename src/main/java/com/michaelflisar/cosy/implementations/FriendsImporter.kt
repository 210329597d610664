/*
 * Drives the import and export UI for friends: handleDialogEvent takes answers from info dialogs
 * and choices from the import bottom sheet, then starts the matching import path (CSV or HTML file
 * picker, contacts job, manual add dialog or root import). It runs in two passes: first it turns
 * certain DialogInfoEvents into BottomSheetDialogImport.DialogImportEvents, then it dispatches on
 * the resulting event's id. Privacy dialogs carry a "PRIVACY_INFO_DIALOG" extra, so when the user
 * answers one, the answer comes back through handleDialogEvent. It is rewritten with
 * showImportInfo false, so the second pass carries out the action instead of showing the dialog
 * again. File pickers are reached through FileImporterLifecycleObserver's current instance, which
 * attachFileImporter registers. Export results come in over RxBus once subscribeExportEvents has
 * been called.
 */
package com.michaelflisar.cosy.implementations

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.michaelflisar.cosy.RootManager
import com.michaelflisar.cosy._OLD.jobs.ExportHTCJob
import com.michaelflisar.cosy._OLD.jobs.ImportHTCJob
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.fragments.BottomSheetDialogImport
import com.michaelflisar.cosy.importer.FileImporterLifecycleObserver
import com.michaelflisar.cosy.networks.INetworkFriendsImporter
import com.michaelflisar.cosy.ui.DialogAddFriend
import com.michaelflisar.cosy.ui.MainActivity
import com.michaelflisar.dialogs.events.BaseDialogEvent
import com.michaelflisar.dialogs.events.DialogInfoEvent
import com.michaelflisar.dialogs.fragments.DialogInfo
import com.michaelflisar.dialogs.fragments.DialogProgress
import com.michaelflisar.rxbus2.RxBusBuilder
import com.michaelflisar.rxbus2.rx.RxBusMode
import io.reactivex.Observable

object FriendsImporter : INetworkFriendsImporter {

  /**
   * The network import is reported as unavailable, and importFriends imports nothing itself; it
   * only shows a progress dialog built from the import service texts.
   */
  override fun isAvailable(context: Context) = false
  override fun importFriends(parent: AppCompatActivity) {
    DialogProgress.create(
        R.string.info_import_service_title,
        R.string.info_import_service_text,
        true
    ).show(parent)
  }



  /**
   * Registers the observer that launchHtmlPicker and launchCsvPicker go through. Those calls are
   * skipped by the safe call whenever getCurrentInstance returns null.
   */
  fun attachFileImporter(context: FragmentActivity) {
    FileImporterLifecycleObserver.register(context)
  }

  /**
   * Counterpart of attachFileImporter, resetting the observer registered there.
   */
  fun detachFileImporter() {
    FileImporterLifecycleObserver.reset()
  }

  fun handleActivityResult(parent: AppCompatActivity, requestCode: Int, resultCode: Int, data: Intent?) {
  }

  /**
   * Returns true when the event was consumed here and false so the caller can handle it. Every
   * unrelated dialog id or event type falls through to false.
   */
  fun handleDialogEvent(parent: AppCompatActivity, event: BaseDialogEvent): Boolean {
    // Reassigned so the dispatch below sees the translated event instead of the raw dialog answer.
    var ev = event
    // Only privacy dialogs created below carry this extra, and their dialogId is the view id of
    // the import option that opened them.
    if (ev is DialogInfoEvent && ev.extras?.containsKey("PRIVACY_INFO_DIALOG") == true) {
      // Consumed without further action when isPositive() is false.
      if (!ev.isPositive())
        return true
      // Worked path: the user taps llImportLogin and accepts the privacy dialog, which shows this
      // explanation dialog. Its positive answer is turned into DialogImportEvent(llImportLogin,
      // false) further down, and that opens the HTML picker.
      if (ev.dialogId == R.id.llImportLogin) {
        // explain the import process before the user selects the file
        DialogInfo.create(
            R.string.import_process_explanation_title,
            MainApp.getPrefs().darkTheme(),
            R.string.import_process_explanation_title,
            R.string.import_process_explanation_text1,
            R.string.bt_select_file,
            R.string.bt_continue_later,
            null,
            true,
            null
        )
            .showAllowingStateLoss(parent)
        return true
      } else {
        // An accepted privacy dialog for llImportManual or llImportRootMethod becomes an import
        // event with showImportInfo false, so the dispatch performs the action directly.
        ev = BottomSheetDialogImport.DialogImportEvent(ev.dialogId, false)
      }
    } else if (ev is DialogInfoEvent && ev.dialogId == R.string.import_process_explanation_title && ev.isPositive()) {
      ev = BottomSheetDialogImport.DialogImportEvent(R.id.llImportLogin, false)
    }

    when (ev) {
      is DialogInfoEvent -> {
        when (ev.dialogId) {
          // The positive answer to the CSV info dialog re-enters showCsvImport as confirmed. A
          // negative answer is still consumed, because the method returns true at the end.
          R.string.import_csv -> {
            if (ev.isPositive()) {
              showCsvImport(parent, true)
            }
          }
          else -> return false
        }
      }
      is BottomSheetDialogImport.DialogImportEvent -> {
        when (ev.viewId) {
          R.id.llImportCSV -> showCsvImport(parent, false)
          // The privacy dialog uses the view id as its dialog id, which is how the first pass
          // knows which option to resume.
          R.id.llImportLogin -> if (ev.showImportInfo) {
              DialogInfo.create(
                  ev.viewId,
                  MainApp.getPrefs().darkTheme(),
                  R.string.privacy_information_title,
                  R.string.privacy_information_text_multi,
                  R.string.bt_continue,
                  R.string.cancel,
                  null,
                  true,
                  null
              )
                  .apply {
                    // Creates the extras bundle that the marker is written into; the marker is the
                    // key the first pass of handleDialogEvent looks for.
                    createExtras()
                    extras.putBoolean("PRIVACY_INFO_DIALOG", true)
                  }
                  .showAllowingStateLoss(parent)
            } else {
              FileImporterLifecycleObserver.getCurrentInstance()?.launchHtmlPicker()
            }
          // The contacts import has no privacy step and starts at once.
          R.id.llImportHTCFromContacts -> importHtcFromContacts(parent)
          R.id.llImportManual -> if (ev.showImportInfo) {
              DialogInfo.create(
                  ev.viewId,
                  MainApp.getPrefs().darkTheme(),
                  R.string.privacy_information_title,
                  R.string.privacy_information_text_single,
                  R.string.bt_continue,
                  R.string.cancel,
                  null,
                  true,
                  null
              )
                  .apply {
                    createExtras()
                    extras.putBoolean("PRIVACY_INFO_DIALOG", true)
                  }
                  .showAllowingStateLoss(parent)
            } else {
              DialogAddFriend.newInstance().showAllowingStateLoss(parent)
            }
          R.id.llImportRootMethod -> if (ev.showImportInfo) {
              DialogInfo.create(
                  ev.viewId,
                  MainApp.getPrefs().darkTheme(),
                  R.string.privacy_information_title,
                  R.string.privacy_information_text_multi,
                  R.string.bt_continue,
                  R.string.cancel,
                  null,
                  true,
                  null
              )
                  .apply {
                    createExtras()
                    extras.putBoolean("PRIVACY_INFO_DIALOG", true)
                  }
                  .showAllowingStateLoss(parent)
            } else {
              importWithRoot(parent)
            }
          else -> return false
        }
      }
      else -> return false
    }

    // Reached by every branch that did not return false, so the event counts as handled.
    return true
  }

  /**
   * An empty Observable completes without emitting, so subscribers never receive an import state.
   */
  override fun observeImportState(): Observable<Boolean> = Observable.empty()

  // ---------------------
  // local helper methods
  // ---------------------

  private fun showCsvImport(parent: AppCompatActivity, isConfirmed: Boolean) {
    // Two-step flow: the first call shows a non-cancelable info dialog with id import_csv. Its
    // positive answer goes back through handleDialogEvent, which calls this again with isConfirmed
    // true to open the CSV picker.
    if (!isConfirmed) {
      DialogInfo.create(
          R.string.import_csv,
          MainApp.getPrefs().darkTheme(),
          R.string.import_csv,
          R.string.import_csv_info,
          R.string.bt_continue,
          R.string.cancel,
          null,
          null,
          null
      )
          .withCancelable(false)
          .show(parent)
    } else {
      FileImporterLifecycleObserver.getCurrentInstance()?.launchCsvPicker()
    }
  }

  private fun importHtcFromContacts(parent: AppCompatActivity) {
    DialogProgress
        .create(
            R.string.import_contacts_title,
            R.string.import_contacts_text,
            false
        )
        .show(parent)
    // The progress dialog is shown before the job starts, and nothing in this method dismisses it.
    ImportHTCJob().start(true)
  }

  /**
   * Does nothing and yields null when RootManager.importer is null.
   */
  private fun importWithRoot(parent: AppCompatActivity) = RootManager.importer?.startImport(parent)

  fun subscribeExportEvents(parent: MainActivity) {
    // The subscription is bound to and queued by the activity, and results are delivered in main
    // mode so the dialogs below can be shown.
    RxBusBuilder.create(ExportHTCJob.ExportHTCEvent::class.java)
        .bindTo(parent)
        .withQueue(parent)
        .withMode(RxBusMode.Main)
        .subscribe { result ->
          showExportResult(parent, result)
        }
  }

  private fun showExportResult(
      parent: MainActivity,
      result: com.michaelflisar.cosy._OLD.jobs.ExportHTCJob.ExportHTCEvent
  ) {
    // show result
    DialogProgress.dismissCurrent()
    // Dialog id -1 matches no case in handleDialogEvent, and only an OK button is set.
    DialogInfo.create(
        -1,
        MainApp.getPrefs().darkTheme(),
        result.title,
        result.message,
        R.string.ok,
        null,
        null,
        null,
        null
    ).show(parent)
  }
}
