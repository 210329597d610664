// Replacement written for this project (the maker's dialogs library is not in the tree).
package com.michaelflisar.dialogs.fragments

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.dp
import com.michaelflisar.dialogs.events.DialogNumberIntegerPickerEvent
import com.michaelflisar.dialogs.getIntOrNull
import com.michaelflisar.dialogs.getText
import com.michaelflisar.dialogs.putText

/**
 * Lets the user pick a whole number with a NumberPicker (range set through setRange); the positive
 * button sends it as a DialogNumberIntegerPickerEvent.
 */
class DialogNumberIntegerPicker : BaseDialogFragment() {

    companion object {
        fun create(id: Int, title: Int, text: Any?, posButton: Int, negButton: Int?, value: Int): DialogNumberIntegerPicker {
            val dialog = DialogNumberIntegerPicker()
            dialog.arguments = Bundle().apply {
                putInt("id", id)
                putInt("title", title)
                putText("text", text)
                putInt("pos", posButton)
                negButton?.let { putInt("neg", it) }
                putInt("value", value)
            }
            return dialog
        }
    }

    // the range (inclusive) the picker offers
    fun setRange(min: Int, max: Int) {
        requireArguments().putInt("min", min)
        requireArguments().putInt("max", max)
    }

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val activity = requireActivity()
        val picker = NumberPicker(activity).apply {
            minValue = args.getInt("min", 0)
            maxValue = args.getInt("max", Int.MAX_VALUE)
            value = args.getInt("value")
            wrapSelectorWheel = false
        }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = activity.dp(24)
            setPadding(padding, padding / 2, padding, 0)
            args.getText(activity, "text")?.let { addView(TextView(activity).apply { text = it }) }
            addView(picker)
        }
        val dialog = MaterialDialog(activity)
            .title(args.getInt("title"))
            .customView(view = layout)
            .positiveButton(args.getInt("pos")) {
                picker.clearFocus()
                sendEvent(DialogNumberIntegerPickerEvent(extras, args.getInt("id"), picker.value))
            }
        args.getIntOrNull("neg")?.let { dialog.negativeButton(it) }
        return dialog
    }
}
