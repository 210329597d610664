package com.michaelflisar.dialogs.interfaces;

import com.michaelflisar.dialogs.events.BaseDialogEvent;

/**
 * Replacement written for this project: implemented by an activity or parent fragment that wants
 * the results of the dialogs it shows. The dialogs call onDialogEvent.
 */
public interface DialogFragmentCallback
{
    default void onDialogEvent(BaseDialogEvent event)
    {
    }
}
