// Replacement written for this project (the maker's dialogs library is not in the tree).
package com.michaelflisar.dialogs.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.dp
import com.michaelflisar.dialogs.getText
import java.lang.ref.WeakReference

/**
 * A progress dialog (spinner and text). The shown one can be closed (dismissCurrent) and given a new text
 * (updateCurrentText) from anywhere, on any thread; both run on the main thread.
 */
class DialogProgress : BaseDialogFragment() {

    companion object {
        private var current = WeakReference<DialogProgress>(null)
        private val main = Handler(Looper.getMainLooper())

        // closes the shown progress dialog, if any
        fun dismissCurrent() {
            main.post { current.get()?.dismissAllowingStateLoss() }
        }

        fun create(title: Int, text: Int, cancelable: Boolean): DialogProgress {
            val dialog = DialogProgress()
            dialog.arguments = Bundle().apply {
                putInt("title", title)
                putInt("text", text)
            }
            dialog.isCancelable = cancelable
            return dialog
        }

        // replaces the text of the shown progress dialog, if any
        fun updateCurrentText(context: Context, text: String) {
            Handler(context.mainLooper).post { current.get()?.setText(text) }
        }
    }

    private var textView: TextView? = null

    private fun setText(text: CharSequence) {
        requireArguments().putCharSequence("text", text)
        textView?.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        current = WeakReference(this)
    }

    override fun onDestroy() {
        if (current.get() === this)
            current.clear()
        super.onDestroy()
    }

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val args = requireArguments()
        val text = TextView(activity).apply { text = args.getText(activity, "text") }
        textView = text
        val layout = LinearLayout(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
            val padding = activity.dp(24)
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(ProgressBar(activity).apply { isIndeterminate = true })
            addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { leftMargin = padding / 2 })
        }
        return MaterialDialog(activity)
            .title(args.getInt("title"))
            .customView(view = layout)
    }
}
