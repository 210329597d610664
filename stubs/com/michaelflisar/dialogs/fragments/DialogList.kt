// Replacement written for this project (the maker's dialogs library is not in the tree).
package com.michaelflisar.dialogs.fragments

import android.app.Dialog
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.events.DialogListEvent
import com.michaelflisar.dialogs.events.DialogListMultiSelectEvent
import com.michaelflisar.dialogs.getIntOrNull

/**
 * Shows a list of texts. A click on an item sends a DialogListEvent and closes the list; with a
 * preselected item (setPreselected) the choice is sent with the positive button; in multi-select
 * mode (setMultiSelect) the positive button sends the checked positions as a DialogListMultiSelectEvent.
 */
class DialogList : BaseDialogFragment() {

    companion object {
        fun create(id: Int, title: Int, text: Int?, posButton: Int, cancelable: Boolean, items: ArrayList<String>): DialogList {
            val dialog = DialogList()
            dialog.arguments = Bundle().apply {
                putInt("id", id)
                putInt("title", title)
                text?.let { putInt("text", it) }
                putInt("pos", posButton)
                putStringArrayList("items", items)
            }
            dialog.isCancelable = cancelable
            return dialog
        }
    }

    // preselected item (single choice) or items (multi-select)
    fun setPreselected(single: Int?, multi: ArrayList<Int>?) {
        single?.let { requireArguments().putInt("single", it) }
        multi?.let { requireArguments().putIntegerArrayList("multi", it) }
    }

    // switches to multi-select
    fun setMultiSelect() = requireArguments().putBoolean("multiSelect", true)

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val id = args.getInt("id")
        val items = args.getStringArrayList("items")!!
        val dialog = MaterialDialog(requireActivity())
            .title(args.getInt("title"))
            .positiveButton(args.getInt("pos"))
        args.getIntOrNull("text")?.let { dialog.message(it) }
        val single = args.getIntOrNull("single")
        when {
            args.getBoolean("multiSelect") -> dialog.listItemsMultiChoice(items = items,
                initialSelection = (args.getIntegerArrayList("multi") ?: arrayListOf()).toIntArray(),
                allowEmptySelection = true) { _, indices, _ -> sendEvent(DialogListMultiSelectEvent(extras, id, indices)) }
            single != null -> dialog.listItemsSingleChoice(items = items, initialSelection = single) { _, index, _ ->
                sendEvent(DialogListEvent(extras, id, index))
            }
            else -> dialog.listItems(items = items) { _, index, _ -> sendEvent(DialogListEvent(extras, id, index)) }
        }
        return dialog
    }
}
