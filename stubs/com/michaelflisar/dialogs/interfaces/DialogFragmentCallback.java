package com.michaelflisar.dialogs.interfaces;

import com.michaelflisar.dialogs.events.BaseDialogEvent;

/**
 * Replacement written for this project: implemented by an activity or parent fragment that wants
 * the results of the dialogs it shows. The dialogs call w; callers override either w or
 * onDialogEvent, as both names are in use.
 */
public interface DialogFragmentCallback
{
    default void onDialogEvent(BaseDialogEvent event)
    {
    }

    default void w(BaseDialogEvent event)
    {
        onDialogEvent(event);
    }
}
