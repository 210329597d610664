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
 * A dialog listing FastAdapter items: subclasses give the items (O) and may adjust the adapter (V)
 * and the dialog (X). A click on an item sends a DialogFastAdapterEvent, and closes the dialog if
 * a0(true) was set.
 */
abstract class DialogFastAdapter : BaseDialogFragment() {

    class DialogFastAdapterEvent(extras: Bundle?, id: Int, private val item: IItem<*, *>?, private val position: Int) :
        BaseDialogEvent(extras, id) {
        fun d(): IItem<*, *>? = item
        fun e(): Int = position
    }

    companion object G {
        // puts id, title and positive button into the dialog's arguments
        fun a(dialog: DialogFastAdapter, id: Int, title: Int, posButton: Int): DialogFastAdapter {
            dialog.arguments = (dialog.arguments ?: Bundle()).apply {
                putInt("id", id)
                putInt("title", title)
                putInt("pos", posButton)
            }
            return dialog
        }
    }

    // whether a click on an item closes the dialog
    fun a0(dismissOnClick: Boolean) = requireArguments().putBoolean("dismissOnClick", dismissOnClick)

    abstract fun O(): ArrayList<IItem<*, *>>

    open fun V(adapter: FastItemAdapter<IItem<*, *>>) {}

    open fun X(dialog: MaterialDialog) {}

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val adapter = FastItemAdapter<IItem<*, *>>()
        adapter.add(O())
        adapter.withOnClickListener { _, _, item, position ->
            F(DialogFastAdapterEvent(E(), args.getInt("id"), item, position))
            if (args.getBoolean("dismissOnClick"))
                dismiss()
            true
        }
        V(adapter)
        val dialog = MaterialDialog(requireActivity())
            .title(args.getInt("title"))
            .positiveButton(args.getInt("pos"))
            .customListAdapter(adapter)
        X(dialog)
        return dialog
    }
}
