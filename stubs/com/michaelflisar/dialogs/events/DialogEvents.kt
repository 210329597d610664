// Replacement written for this project (the maker's dialogs library is not in the tree): the
// result events the dialogs send. Every event carries the id and extras the caller gave its dialog.
package com.michaelflisar.dialogs.events

import android.os.Bundle
import com.afollestad.materialdialogs.WhichButton

open class BaseDialogEvent(val extras: Bundle?, val dialogId: Int)

/** Which button closed an info dialog: isNeutral(), isPositive(). */
class DialogInfoEvent(extras: Bundle?, id: Int, private val button: WhichButton) : BaseDialogEvent(extras, id) {
    fun isNeutral(): Boolean = button == WhichButton.NEUTRAL
    fun isPositive(): Boolean = button == WhichButton.POSITIVE
}

class DialogInputEvent(extras: Bundle?, id: Int, val input: String) : BaseDialogEvent(extras, id)

/** The position of the chosen list item. */
class DialogListEvent(extras: Bundle?, id: Int, val index: Int) : BaseDialogEvent(extras, id)

/** The positions of all checked list items. */
class DialogListMultiSelectEvent(extras: Bundle?, id: Int, val indices: IntArray) : BaseDialogEvent(extras, id)

class DialogNumberEvent(extras: Bundle?, id: Int, val value: Int) : BaseDialogEvent(extras, id)

class DialogNumberIntegerPickerEvent(extras: Bundle?, id: Int, val value: Int) : BaseDialogEvent(extras, id)
