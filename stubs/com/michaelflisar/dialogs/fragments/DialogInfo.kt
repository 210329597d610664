// Replacement written for this project (the maker's dialogs library is not in the tree).
package com.michaelflisar.dialogs.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.text.HtmlCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.events.DialogInfoEvent
import com.michaelflisar.dialogs.getIntOrNull
import com.michaelflisar.dialogs.getText
import com.michaelflisar.dialogs.putText

/**
 * Shows a title and a text with up to three buttons; the pressed button is sent as a
 * DialogInfoEvent. Title and text are string resources (Int) or texts.
 */
class DialogInfo : BaseDialogFragment() {

    companion object {
        fun create(id: Int, darkTheme: Boolean, title: Any?, text: Any?, posButton: Int?, negButton: Int?,
                   neutralButton: Int?, textIsHtml: Boolean?, extras: Bundle?): DialogInfo {
            val dialog = DialogInfo()
            dialog.arguments = Bundle().apply {
                putInt("id", id)
                putBoolean("dark", darkTheme)
                putText("title", title)
                putText("text", text)
                posButton?.let { putInt("pos", it) }
                negButton?.let { putInt("neg", it) }
                neutralButton?.let { putInt("neu", it) }
                putBoolean("html", textIsHtml == true)
                putBundle("extras", extras)
            }
            return dialog
        }
    }

    // sets whether back and outside touches close the dialog
    fun withCancelable(cancelable: Boolean): DialogInfo {
        isCancelable = cancelable
        return this
    }

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val context = ContextThemeWrapper(requireActivity(),
            if (args.getBoolean("dark")) androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark
            else androidx.appcompat.R.style.ThemeOverlay_AppCompat_Light)
        val text = args.getText(context, "text")
        val dialog = MaterialDialog(context)
            .title(text = args.getText(context, "title")?.toString())
        // a dialog without text shows no message
        if (text != null)
            dialog.message(text = if (args.getBoolean("html")) HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY) else text)
        val send = { button: WhichButton -> sendEvent(DialogInfoEvent(extras, args.getInt("id"), button)) }
        args.getIntOrNull("pos")?.let { dialog.positiveButton(it) { send(WhichButton.POSITIVE) } }
        args.getIntOrNull("neg")?.let { dialog.negativeButton(it) { send(WhichButton.NEGATIVE) } }
        args.getIntOrNull("neu")?.let { dialog.neutralButton(it) { send(WhichButton.NEUTRAL) } }
        return dialog
    }
}
