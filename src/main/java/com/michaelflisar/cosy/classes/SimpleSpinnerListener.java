package com.michaelflisar.cosy.classes;

import android.widget.AdapterView;

/**
 * Spinner listener whose subclasses only need onItemSelected; nothing happens when nothing is selected.
 */
public abstract class SimpleSpinnerListener implements AdapterView.OnItemSelectedListener
{
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
