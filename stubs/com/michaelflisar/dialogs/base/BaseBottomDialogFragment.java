package com.michaelflisar.dialogs.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.michaelflisar.dialogs.events.BaseDialogEvent;

/**
 * Replacement written for this project: base of the bottom sheet dialogs. Subclasses give the
 * content view; shouldStartExpanded tells whether the sheet opens fully expanded; results go out like those of
 * BaseDialogFragment.
 */
public abstract class BaseBottomDialogFragment extends BottomSheetDialogFragment
{
    public abstract android.view.View createContentView(Bundle savedInstanceState);

    public boolean shouldStartExpanded()
    {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(createContentView(savedInstanceState));
        if (shouldStartExpanded())
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    public void sendEvent(BaseDialogEvent event)
    {
        BaseDialogFragment.deliver(this, event);
    }

    // shows the sheet, tagged with its class name
    public void show(FragmentActivity activity)
    {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }
}
