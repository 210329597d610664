// Replacement written for this project (the maker's dialogs library is not in the tree).
package com.michaelflisar.dialogs.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.dp
import com.michaelflisar.dialogs.events.DialogInputEvent
import com.michaelflisar.dialogs.getIntOrNull

/**
 * Asks for one line of text (a text, an input field prefilled with value); the positive button
 * sends the input as a DialogInputEvent.
 */
class DialogInput : BaseDialogFragment() {

    companion object {
        fun create(context: Context, id: Int, title: Int, text: Any?, inputType: Int, value: String?): DialogInput {
            val dialog = DialogInput()
            dialog.arguments = Bundle().apply {
                putInt("id", id)
                putInt("title", title)
                putCharSequence("text", if (text is Int) context.getText(text) else text as CharSequence?)
                putInt("inputType", inputType)
                putString("value", value)
            }
            return dialog
        }
    }

    // text of the positive button
    fun setPositiveButton(button: Int) = requireArguments().putInt("pos", button)

    // text of the negative button, which then is shown
    fun setNegativeButton(button: Int) = requireArguments().putInt("neg", button)

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val activity = requireActivity()
        val input = EditText(activity).apply {
            inputType = args.getInt("inputType")
            setText(args.getString("value"))
        }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = activity.dp(24)
            setPadding(padding, padding / 2, padding, 0)
            args.getCharSequence("text")?.let { addView(TextView(activity).apply { text = it }) }
            addView(input)
        }
        val dialog = MaterialDialog(activity)
            .title(args.getInt("title"))
            .customView(view = layout, scrollable = true)
            .positiveButton(args.getInt("pos", android.R.string.ok)) {
                sendEvent(DialogInputEvent(extras, args.getInt("id"), input.text.toString()))
            }
        args.getIntOrNull("neg")?.let { dialog.negativeButton(it) }
        return dialog
    }
}
