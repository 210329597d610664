// Replacement written for this project (the maker's dialogs library is not in the tree).
package com.michaelflisar.dialogs.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.dp
import com.michaelflisar.dialogs.events.DialogNumberEvent
import com.michaelflisar.dialogs.getText
import com.michaelflisar.dialogs.putText

/**
 * Asks for a whole number in an input field. With bounds set through setRange, a number outside them
 * (or no number) shows the error text and keeps the dialog open; otherwise the positive button
 * sends a DialogNumberEvent.
 */
class DialogNumber : BaseDialogFragment() {

    companion object {
        fun create(id: Int, title: Int, text: Any?, value: Int): DialogNumber {
            val dialog = DialogNumber()
            dialog.arguments = Bundle().apply {
                putInt("id", id)
                putInt("title", title)
                putText("text", text)
                putInt("value", value)
            }
            return dialog
        }
    }

    // the allowed range (inclusive) and the error shown for other input
    fun setRange(min: Int, max: Int, error: String) {
        requireArguments().apply {
            putInt("min", min)
            putInt("max", max)
            putString("error", error)
        }
    }

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val activity = requireActivity()
        val input = EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            setText(args.getInt("value").toString())
        }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = activity.dp(24)
            setPadding(padding, padding / 2, padding, 0)
            args.getText(activity, "text")?.let { addView(TextView(activity).apply { text = it }) }
            addView(input)
        }
        return MaterialDialog(activity)
            .title(args.getInt("title"))
            .noAutoDismiss()
            .customView(view = layout, scrollable = true)
            .negativeButton(android.R.string.cancel) { it.dismiss() }
            .positiveButton(android.R.string.ok) {
                val number = input.text.toString().toIntOrNull()
                if (number == null || (args.containsKey("min") && (number < args.getInt("min") || number > args.getInt("max"))))
                    input.error = args.getString("error")
                else {
                    sendEvent(DialogNumberEvent(extras, args.getInt("id"), number))
                    it.dismiss()
                }
            }
    }
}
