/*
 * Lets the user look up a friend from typed input, preview the result and store it in the local
 * database. The Check button cancels any earlier lookup and starts a new one on the IO dispatcher.
 * That lookup fetches once from the input, then again by the returned profile URL, and posts the
 * outcome on the main thread into selectedFriend and the views. updateViews mirrors selectedFriend
 * into the ID row and the name field, and addFriend reads both to write the database entry. The
 * mFriendsAdded flag survives recreation through StateSaver and decides, on dismiss, whether an
 * UpdateCountsEvents is posted.
 */
package com.michaelflisar.cosy.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.FBFriend
import com.michaelflisar.cosy.databinding.DialogAddFriendBinding
import com.michaelflisar.cosy.db.DBManager
import com.michaelflisar.cosy.events.UpdateCountsEvents
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.glide.GlideUtil
import com.michaelflisar.cosy.rx.RxManager
import com.michaelflisar.cosy.simils.SimilUtils
import com.michaelflisar.cosy.utils.LogObfuscator
import com.michaelflisar.cosy._CLEANUP.FBUtil
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.events.BaseDialogEvent
import com.michaelflisar.dialogs.fragments.DialogInfo
import com.michaelflisar.dialogs.interfaces.DialogFragmentCallback
import com.michaelflisar.lumberjack.L
import com.michaelflisar.rxbus2.RxBus
import com.michaelflisar.rxbus2.rx.RxDisposableManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog fragment that is also the click listener for the info button; dialog events it receives
 * are ignored.
 */
class DialogAddFriend : BaseDialogFragment(), DialogFragmentCallback, View.OnClickListener {

        override fun onDialogEvent(event: BaseDialogEvent) {
            // empty...
    }

    companion object {
        fun newInstance() = DialogAddFriend()
    }

    /**
     * Set when a friend was stored, and restored by StateSaver, so a rotation does not lose the
     * need to refresh counts on dismiss.
     */
    @State
    var mFriendsAdded = false
    /**
     * Set from the dialog's custom view; the coroutine reaches it with safe calls, while button
     * handlers assert it is non-null.
     */
    private var binding: DialogAddFriendBinding? = null
    /**
     * Holds only a lookup result that came back; it is null while a check runs or after it fails,
     * and addFriend refuses to store while it is null.
     */
    private var selectedFriend: FBFriend.Success? = null
    /**
     * Kept so a new Check press can cancel the running lookup before starting another.
     */
    private var job: Job? = null

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialDialog(requireActivity())
                .title(R.string.add_contact)
                .cancelable(true)
                .noAutoDismiss()
                .customView(R.layout.dialog_add_friend, scrollable = true)
                .positiveButton(R.string.add, null, {
                    if (addFriend())
                        it.dismiss()
                })
                .neutralButton(R.string.check, null, {

                    // Clears the old result and resets the views first, so Add cannot store the
                    // previous friend while the new check is pending.
                    selectedFriend = null

                    binding!!.pbCheck.visibility = View.VISIBLE
                    binding!!.tvStatus.setText(R.string.add_contact_status_checking)
                    binding!!.llID.visibility = View.GONE
                    binding!!.ivImage.setImageDrawable(null)
                    binding!!.tvID.setText("")
                    binding!!.etName.setText("")
                    binding!!.etName.isEnabled = false

                    // Reads the input on the main thread before the work moves to IO.
                    val input = binding!!.etInput.text.toString()

                    job?.cancel()
                    job = lifecycleScope.launch(Dispatchers.IO) {
                        val result = FBUtil.fetchFriend(input)
                        if (result == null)
                            withContext(Dispatchers.Main) {
                                // After the switch to Main, the job may have been cancelled by a
                                // newer Check press; skipping the update stops an older result
                                // from replacing a newer one.
                                if (isActive) {
                                    selectedFriend = null
                                    binding?.let {
                                        it.ivImage.setImageDrawable(null)
                                        it.pbCheck.visibility = View.GONE
                                        it.tvStatus.text = "Could not get friend!"
                                    }
                                    updateViews()
                                }
                            }
                        else {
                            L.v { "Friend 1: ${result.profileUrl} | ${result.name} | ${result.id} | ${result.getFormattedId(true)}" }

                            // check it now properly...
                            val result = FBUtil.fetchFriendByProfileUrl(result.profileUrl)

                            L.v { "Friend 2: ${result.profileUrl} | ${result.name} | ${result.id} | ${result.getFormattedId(true)}" }

                            withContext(Dispatchers.Main) {
                                if (isActive) {
                                    binding?.let {
                                        it.pbCheck.visibility = View.GONE
                                        it.tvStatus.setText(R.string.add_contact_status_found)
                                        selectedFriend = result
                                        L.v { "Name: ${selectedFriend?.name}" }
                                        // An empty name still counts as found; the name field is
                                        // enabled by updateViews, so the user can type one.
                                        if (result.name.isEmpty())
                                            Toast.makeText(activity, R.string.name_not_found_rename_it, Toast.LENGTH_LONG).show()
                                        GlideUtil.loadUrl(selectedFriend!!.getFormattedId(true), it.ivImage)
                                    }
                                    updateViews()
                                }
                            }
                        }
                    }


                })
                .negativeButton(R.string.back, null, {
                    it.dismiss()
                })
        // Bound once the builder has built its custom view; updateViews below needs the binding.
        binding = DialogAddFriendBinding.bind(builder.getCustomView())

        // Resizes the window for the keyboard so the input and name fields stay reachable.
        builder.getWindow()!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding!!.btInfo.setOnClickListener(this)
        binding!!.pbCheck.setIndeterminate(true)
        binding!!.pbCheck.setVisibility(View.GONE)
        updateViews()

        return builder
    }

    /**
     * With a friend, shows its ID and prefills the editable name; without one, the ID shows "-"
     * and the name is cleared and disabled, so addFriend cannot read a stale name.
     */
    private fun updateViews() {
        if (selectedFriend != null) {
            binding!!.llID.visibility = View.VISIBLE
            binding!!.tvID.setText(selectedFriend!!.id)
            L.v { "Name: ${selectedFriend?.name}" }
            binding!!.etName.setText(selectedFriend!!.name)
            binding!!.etName.isEnabled = true
        } else {
            binding!!.llID.visibility = View.GONE
            binding!!.tvID.setText("-")
            binding!!.etName.setText("")
            binding!!.etName.isEnabled = false
        }
    }

    /**
     * Requires a looked-up friend first, then a non-empty name, with a toast for each failure. If
     * the database already knows the ID, it only reports the stored name, so no duplicate is
     * written. Otherwise it creates the entry, rebuilds the simil table, clears the cached simils
     * and friends so they reload, and sets mFriendsAdded. Example: an ID already stored as "Anna"
     * shows a toast naming "Anna" and writes nothing.
     */
    private fun addFriend(): Boolean {

        val fbID = selectedFriend?.id ?: run {
            Toast.makeText(activity, R.string.add_contact_error_only_valid_can_be_added, Toast.LENGTH_LONG).show()
            return false
        }
        val name = binding!!.etName.text.toString()
        if (name.isEmpty()) {
            Toast.makeText(activity, R.string.add_contact_error_empty_input, Toast.LENGTH_LONG).show()
            return false
        }


        // Null means no friend with this ID exists yet.
        val existing: Pair<Int, String>? = DBManager.getFriendCountAndName(fbID)
        if (existing != null) {
            // The ID and name are masked before logging.
            L.v { "Kontakt mit der ID ${LogObfuscator.maskId(fbID)} existiert bereits: ${LogObfuscator.maskName(existing.second)} (${existing.first})" }
            Toast.makeText(context, getString(R.string.friend_already_exists, existing.second), Toast.LENGTH_SHORT).show()
        } else {
            DBManager.createFriend(fbID, null, null, name, true)

            SimilUtils.createSimilTable()
            RxManager.getInstance().clearSimils()
            RxManager.getInstance().clearFriends()

            mFriendsAdded = true
            Toast.makeText(context, R.string.friend_added, Toast.LENGTH_SHORT).show()
        }
        return false
    }


    /**
     * Only btInfo registers this listener, so any click here opens the help dialog.
     */
    override fun onClick(view: View) {
        DialogInfo.create(R.id.tvID,
                MainApp.getPrefs().darkTheme(),
                R.string.add_contact,
                R.string.help_add_contact_facebook_text,
                R.string.ok,
                null,
                null,
                true,
                null)
                .show(activity)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posted once per dismiss, however many friends were added, so counts refresh a single
        // time.
        if (mFriendsAdded)
            RxBus.get().post(UpdateCountsEvents(false, true))
    }

    override fun onDestroy() {
        // Disposes Rx subscriptions registered under this fragment.
        RxDisposableManager.disposeAll(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores mFriendsAdded in onCreate, which runs before the dialog is built.
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState);
    }
}
