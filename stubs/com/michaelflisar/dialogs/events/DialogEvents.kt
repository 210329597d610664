// Replacement written for this project (the maker's dialogs library is not in the tree): the
// result events the dialogs send. Every event carries the id and extras the caller gave its dialog.
package com.michaelflisar.dialogs.events

import android.os.Bundle
import com.afollestad.materialdialogs.WhichButton

open class BaseDialogEvent(private val extras: Bundle?, private val id: Int) {
    fun a(): BaseDialogEvent = this
    fun b(): Bundle? = extras
    fun c(): Int = id
}

/** Which button closed an info dialog: d() neutral, e() positive. */
class DialogInfoEvent(extras: Bundle?, id: Int, private val button: WhichButton) : BaseDialogEvent(extras, id) {
    fun d(): Boolean = button == WhichButton.NEUTRAL
    fun e(): Boolean = button == WhichButton.POSITIVE
}

class DialogInputEvent(extras: Bundle?, id: Int, private val input: String) : BaseDialogEvent(extras, id) {
    fun d(): String = input
}

/** The position of the chosen list item. */
class DialogListEvent(extras: Bundle?, id: Int, private val index: Int) : BaseDialogEvent(extras, id) {
    fun d(): Int = index
}

/** The positions of all checked list items. */
class DialogListMultiSelectEvent(extras: Bundle?, id: Int, private val indices: IntArray) : BaseDialogEvent(extras, id) {
    fun d(): IntArray = indices
}

class DialogNumberEvent(extras: Bundle?, id: Int, private val value: Int) : BaseDialogEvent(extras, id) {
    fun d(): Int = value
}

class DialogNumberIntegerPickerEvent(extras: Bundle?, id: Int, private val value: Int) : BaseDialogEvent(extras, id) {
    fun d(): Int = value
}
