package com.doomonafireball.betterpickers.radialtimepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Replacement written for this project for BetterPickers' radial time picker: a dialog fragment
 * that hands on to Android's {@link TimePickerDialog}. The listener is not kept across recreation
 * (callers set it again), the time and mode are.
 */
public class RadialTimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;

    public static RadialTimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        RadialTimePickerDialog dialog = new RadialTimePickerDialog();
        Bundle args = new Bundle();
        args.putInt("hourOfDay", hourOfDay);
        args.putInt("minute", minute);
        args.putBoolean("is24HourMode", is24HourMode);
        dialog.setArguments(args);
        dialog.listener = callback;
        return dialog;
    }

    public void setOnTimeSetListener(OnTimeSetListener callback) {
        listener = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new TimePickerDialog(requireContext(), (view, hourOfDay, minute) -> {
            if (listener != null) {
                listener.onTimeSet(this, hourOfDay, minute);
            }
        }, args.getInt("hourOfDay"), args.getInt("minute"), args.getBoolean("is24HourMode"));
    }
}
