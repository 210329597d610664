/*
 * Lets the user decide how to reuse one history image of a contact. The dialog shows the contact's
 * current image next to the history entry at index, and two buttons send the choice as a
 * DialogReuseEvent. onCreate restores the id and index, then starts a lookup that finds the
 * contact and its history images and delivers them through RxUtil's transformer. The lookup and
 * the view creation can finish in either order, so each side binds only when the other is ready.
 * The dialog binds if the contact is already loaded, and the subscriber binds if binding already
 * exists.
 */
package com.michaelflisar.cosy.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import androidx.documentfile.provider.DocumentFile
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.michaelflisar.cosy.classes.LoadedPhoneContact
import com.michaelflisar.cosy.databinding.DialogReuseHistoryBinding
import com.michaelflisar.cosy.db.tables.DBPhoneContact
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.glide.GlideUtil
import com.michaelflisar.cosy.history.HistoryImageManager
import com.michaelflisar.cosy.rx.RxManager
import com.michaelflisar.cosy.rx.RxUtil
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.events.BaseDialogEvent
import com.michaelflisar.rxbus2.rx.RxDisposableManager
import io.reactivex.Observable

class DialogReuseContactImage : BaseDialogFragment(), View.OnClickListener
{
    companion object {
        /**
         * position becomes index, which selects the history file shown as the new image. It must
         * lie within the history list, or bindContactView throws.
         */
        fun newInstance(contact: DBPhoneContact, position: Int): DialogReuseContactImage {
            val args = DialogReuseContactImageBundleBuilder()
                .setId(contact.id)
                .setIndex(position)
                .build()
            val d = DialogReuseContactImage()
            d.arguments = args
            return d
        }
    }

    var contactId: Long = 0
    var index: Int = 0

    private var contact: LoadedPhoneContact? = null
    private var history: List<DocumentFile>? = null

    var binding: DialogReuseHistoryBinding? = null


    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialDialog(activity!!)
                .cancelable(false)
                .title(R.string.settings_history)
                .customView(R.layout.dialog_reuse_history)
                .positiveButton(R.string.cancel)

        // binding
        binding = DialogReuseHistoryBinding.bind(dialog.getCustomView())
        // Both buttons share one listener, and onClick tells them apart by view id.
        binding!!.btReplace.setOnClickListener(this)
        binding!!.btReplaceAndAddToHistory.setOnClickListener(this)

        // bind the contact right away if it has already been loaded
        if (contact != null)
            bindContactView()

        return dialog
    }

    override fun onClick(view: View) {
        // isReplace is true only for btReplaceAndAddToHistory; btReplace gives false. contactId
        // and index tell the receiver which contact and which history entry the choice applies to.
        val event = DialogReuseEvent(contactId, index, view.id == R.id.btReplaceAndAddToHistory)
        sendEvent(event)
        // The dialog is not cancelable, so it closes only through these buttons or the positive
        // Cancel button.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DialogReuseContactImageBundleBuilder.injectArgs(arguments, this)

        // The subscription is registered under this fragment, so disposeAll in onDestroyView ends
        // it.
        RxDisposableManager.add(this, RxManager.getInstance().phoneContacts
                .map { it.getContacts(true)}
                .toObservable()
                .flatMap { Observable.fromIterable(it)}
                .filter { it.dbContact.id == this@DialogReuseContactImage.contactId }
                .map {
                    // The history images are fetched inside the chain, together with the contact
                    // they belong to, and travel as a Pair to the subscriber.
                    val history = HistoryImageManager.getHistoryImages(it.dbContact, true)
                    return@map Pair(it, history)
                }
                .compose(RxUtil.observableIoToMainTransformer<Pair<LoadedPhoneContact, MutableList<DocumentFile>>>())
                .subscribe { pair ->
                    this@DialogReuseContactImage.contact = pair.first
                    this@DialogReuseContactImage.history = pair.second
                    // If the view does not exist yet, onHandleCreateDialog binds later because
                    // contact is now set.
                    if (binding != null)
                        bindContactView()
                })
    }

    override fun onDestroyView() {
        RxDisposableManager.disposeAll(this)
        // Clearing binding makes the subscriber's null check skip binding once the views are gone.
        binding = null
        super.onDestroyView()
    }

    // **************
    // Helper code to bind view
    // **************

    private fun bindContactView() {

        val binding = this.binding!!
        // Hides the loading indicator as soon as the data has arrived.
        binding.pbLoading.visibility = View.GONE
        binding.tvTitle.text = contact!!.name
        contact!!.loadImage(binding.ivCurrent, true)
        // index picks which entry of the loaded history list is shown as the new image.
        GlideUtil.loadUri(binding.ivNew, history!![index].uri)
        contact!!.loadImage(binding.ivCurrent, false)
    }

    // **************
    // EVENT
    // **************

    inner class DialogReuseEvent constructor(val id: Long, val position: Int, val isReplace: Boolean) : BaseDialogEvent(null, -1)
}
