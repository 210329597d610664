/*
 * Shows one phone contact's image in a dialog with a back button. onCreate first restores
 * contactId from the arguments, then blocks on the phone-contacts stream until it finds the
 * LoadedPhoneContact with that id. onHandleCreateDialog runs after that, uses the contact's name
 * as the title and loads its image into the bound custom view.
 */
package com.michaelflisar.cosy.fragments

import android.app.Dialog
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.michaelflisar.cosy.classes.LoadedPhoneContact
import com.michaelflisar.cosy.databinding.DialogContactImageBinding
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.rx.RxManager
import com.michaelflisar.dialogs.base.BaseDialogFragment
import io.reactivex.Observable

class DialogContactImage : BaseDialogFragment()
{
    companion object {
        /**
         * The id is packed with DialogContactImageBundleBuilder so that injectArgs in onCreate can
         * read it back into contactId.
         */
        fun newInstance(id: Long): DialogContactImage {
            val args = DialogContactImageBundleBuilder()
                .setId(id)
                .build()
            val d = DialogContactImage()
            d.arguments = args
            return d
        }
    }

    var contactId: Long = 0
    private var contact: LoadedPhoneContact? = null

    lateinit var mBinding: DialogContactImageBinding

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialDialog(activity!!)
                .cancelable(true)
                .title(text = contact?.name ?: "")
                .customView(R.layout.dialog_contact_image)
                .positiveButton(R.string.back)

        // binding
        mBinding = DialogContactImageBinding.bind(dialog.getCustomView())

        // Depends on onCreate having set contact. If no contact matches the id, blockingFirst in
        // onCreate throws before this line is reached.
        contact!!.loadImage(mBinding.ivImage, false)

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the lookup, because the filter compares every contact against
        // contactId.
        DialogContactImageBundleBuilder.injectArgs(arguments, this)
        // synchronously look up the contact with the requested id
        contact = RxManager.getInstance().phoneContacts
                .map { it.getContacts(true)}
                .toObservable()
                .flatMap { Observable.fromIterable(it)}
                .filter { it.dbContact.id == this@DialogContactImage.contactId }
                .blockingFirst()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
