// Replacement written for this project (the maker's dialogs library is not in the tree).
package com.michaelflisar.dialogs.color.fragments

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.michaelflisar.dialogs.base.BaseDialogFragment
import com.michaelflisar.dialogs.color.utils.DialogColorUtil
import com.michaelflisar.dialogs.dp
import com.michaelflisar.dialogs.events.BaseDialogEvent

/**
 * Lets the user pick a colour from DialogColorUtil.PALETTE (the preselected entry is marked), with
 * an alpha slider if asked; the positive button sends the colour as a DialogColorEvent.
 */
class DialogColor : BaseDialogFragment() {

    class DialogColorEvent(extras: Bundle?, id: Int, val color: Int) : BaseDialogEvent(extras, id)

    companion object {
        fun create(id: Int, showAlpha: Boolean, selected: Int, color: Int): DialogColor {
            val dialog = DialogColor()
            dialog.arguments = Bundle().apply {
                putInt("id", id)
                putBoolean("alpha", showAlpha)
                putInt("selected", selected)
                putInt("color", color)
            }
            return dialog
        }
    }

    override fun onHandleCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val activity = requireActivity()
        var selected = args.getInt("selected")
        val size = activity.dp(40)
        val grid = GridLayout(activity).apply { columnCount = 5 }
        for (index in DialogColorUtil.PALETTE.indices) {
            val view = View(activity)
            grid.addView(view, GridLayout.LayoutParams().apply {
                width = size; height = size; setMargins(size / 8, size / 8, size / 8, size / 8)
            })
            view.setOnClickListener { selected = index; args.putInt("selected", index); mark(grid, selected) }
        }
        mark(grid, selected)
        val alpha = SeekBar(activity).apply {
            max = 255
            progress = Color.alpha(args.getInt("color"))
            visibility = if (args.getBoolean("alpha")) View.VISIBLE else View.GONE
        }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = activity.dp(16)
            setPadding(padding, padding, padding, 0)
            addView(grid)
            addView(alpha)
        }
        return MaterialDialog(activity)
            .customView(view = layout, scrollable = true)
            .negativeButton(android.R.string.cancel)
            .positiveButton(android.R.string.ok) {
                val rgb = DialogColorUtil.PALETTE[selected] and 0xFFFFFF
                val a = if (args.getBoolean("alpha")) alpha.progress else 255
                sendEvent(DialogColorEvent(extras, args.getInt("id"), (a shl 24) or rgb))
            }
    }

    private fun mark(grid: GridLayout, selected: Int) {
        for (i in 0 until grid.childCount)
            DialogColorUtil.showColorCircle(grid.getChildAt(i), i == selected, false, DialogColorUtil.PALETTE[i])
    }
}
