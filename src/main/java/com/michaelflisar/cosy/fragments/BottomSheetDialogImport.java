/*
 * Shows a bottom sheet with five import options. Tapping any option sends a single
 * DialogImportEvent with the tapped view's id and then dismisses the sheet, so whoever receives
 * the event decides what to do. The showImportInfo flag is worked out at the moment of the tap
 * from the network manager state and a stored preference. The sheet opens collapsed.
 */
package com.michaelflisar.cosy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.databinding.BottomSheetImportBinding;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.dialogs.base.BaseBottomDialogFragment;
import com.michaelflisar.dialogs.events.BaseDialogEvent;

public class BottomSheetDialogImport extends BaseBottomDialogFragment
{
    public static class DialogImportEvent extends BaseDialogEvent
    {
        public final int viewId;
        public final boolean showImportInfo;

        public DialogImportEvent(int viewId, boolean showImportInfo)
        {
            super(null, -1);
            this.viewId = viewId;
            this.showImportInfo = showImportInfo;
        }
    }

    public static BottomSheetDialogImport newInstance()
    {
        return new BottomSheetDialogImport();
    }

    private BottomSheetImportBinding binding;

    @Override
    public View createContentView(Bundle savedInstanceState)
    {
        // Inflated without a parent and not attached to one; the root view is returned for the
        // base dialog to place.
        binding = BottomSheetImportBinding.inflate(LayoutInflater.from(getActivity()), null, false);
        // All five layouts share one listener, and receivers tell the options apart only by
        // viewId, so renaming a layout id in the binding changes the value the receivers see.
        View.OnClickListener listener = v -> onImportClicked(v);
        binding.loginImportLayout.setOnClickListener(listener);
        binding.csvImportLayout.setOnClickListener(listener);
        binding.rootMethodImportLayout.setOnClickListener(listener);
        binding.htcContactsImportLayout.setOnClickListener(listener);
        binding.manualImportLayout.setOnClickListener(listener);

        return binding.getRoot();
    }

    private void onImportClicked(View v)
    {
        // showImportInfo is true only when the network manager is enabled and the preference asks
        // for the info dialog; if either is false, the flag is false.
        sendEvent(new DialogImportEvent(v.getId(), NetworkManager.INSTANCE.getEnabled() && MainApp.getPrefs().showImportInfoDialog()));
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returning false makes the sheet open collapsed instead of fully expanded.
     */
    @Override
    public boolean shouldStartExpanded()
    {
        return false;
    }
}
