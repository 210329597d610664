package com.michaelflisar.dialogs.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.ExtendedFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.michaelflisar.dialogs.DialogSetup;
import com.michaelflisar.dialogs.events.BaseDialogEvent;
import com.michaelflisar.dialogs.interfaces.DialogFragmentCallback;

/**
 * Replacement written for this project: base of the dialog fragments. Subclasses build their
 * dialog in onHandleCreateDialog; results go out through sendEvent to the parent fragment or activity
 * (when it is a DialogFragmentCallback) and to DialogSetup.
 */
public class BaseDialogFragment extends ExtendedFragment
{
    static final String KEY_EXTRAS = "extras";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return onHandleCreateDialog(savedInstanceState);
    }

    public Dialog onHandleCreateDialog(Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }

    // creates the extras bundle that travels with this dialog's events
    public void createExtras()
    {
        if (getArguments() == null)
            setArguments(new Bundle());
        if (getArguments().getBundle(KEY_EXTRAS) == null)
            getArguments().putBundle(KEY_EXTRAS, new Bundle());
    }

    // the extras bundle, null if none was given or created
    public Bundle getExtras()
    {
        return getArguments() == null ? null : getArguments().getBundle(KEY_EXTRAS);
    }

    // sends a result event
    public void sendEvent(BaseDialogEvent event)
    {
        deliver(this, event);
    }

    public void show(FragmentActivity activity, String tag)
    {
        show(activity.getSupportFragmentManager(), tag);
    }

    // shows the dialog even after the activity saved its state
    public void showAllowingStateLoss(FragmentActivity activity)
    {
        showAllowingStateLoss(activity.getSupportFragmentManager(), getClass().getName());
    }

    // shows the dialog, tagged with its class name
    public void show(FragmentActivity activity)
    {
        show(activity, getClass().getName());
    }

    static void deliver(Fragment fragment, BaseDialogEvent event)
    {
        Object target = fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity();
        if (target instanceof DialogFragmentCallback)
            ((DialogFragmentCallback) target).onDialogEvent(event);
        DialogSetup.Companion.getInstance().sendEvent(event);
    }
}
