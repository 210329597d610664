// Replacement written for this project (the maker's dialogs library is not in the tree).
package com.michaelflisar.dialogs.fastadapter

import android.app.Dialog
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.events.BaseDialogEvent
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter

/**
 * A dialog listing FastAdapter items: subclasses give the items (createItems) and may adjust the
 * adapter (setupAdapter) and the dialog (setupDialog). A click on an item sends a DialogFastAdapterEvent,
 * and closes the dialog if setDismissOnClick(true) was set.
 */
abstract class DialogFastAdapter : BaseDialogFragment() {

    class DialogFastAdapterEvent(extras: Bundle?, id: Int, val item: IItem<*, *>?, val position: Int) :
        BaseDialogEvent(extras, id)

    companion object {
        // puts id, title and positive button into the dialog's arguments
        fun setupArguments(dialog: DialogFastAdapter, id: Int, title: Int, posButton: Int): DialogFastAdapter {
            dialog.arguments = (dialog.arguments ?: Bundle()).apply {
                putInt("id", id)
                putInt("title", title)
                putInt("pos", posButton)
            }
            return dialog
        }
    }

    // whether a click on an item closes the dialog
    fun setDismissOnClick(dismissOnClick: Boolean) = requireArguments().putBoolean("dismissOnClick", dismissOnClick)

    abstract fun createItems(): ArrayList<IItem<*, *>>

    open fun setupAdapter(adapter: FastItemAdapter<IItem<*, *>>) {}

    open fun setupDialog(dialog: MaterialDialog) {}

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val adapter = FastItemAdapter<IItem<*, *>>()
        adapter.add(createItems())
        adapter.withOnClickListener { _, _, item, position ->
            sendEvent(DialogFastAdapterEvent(extras, args.getInt("id"), item, position))
            if (args.getBoolean("dismissOnClick"))
                dismiss()
            true
        }
        setupAdapter(adapter)
        val dialog = MaterialDialog(requireActivity())
            .title(args.getInt("title"))
            .positiveButton(args.getInt("pos"))
            .customListAdapter(adapter)
        setupDialog(dialog)
        return dialog
    }
}
