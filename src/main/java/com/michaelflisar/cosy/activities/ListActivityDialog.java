/*
 * Dialog-styled variant of ListActivity. It applies its own themes and drops the window title on
 * tablets. It hides the list button unless the type is Friends, and hides the help menu item. The
 * list button reports the current selection through the bus and closes the screen.
 */
package com.michaelflisar.cosy.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.databinding.ActivityListBinding;
import com.michaelflisar.cosy.events.ListItemSelected;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.rxbus2.RxBus;

public class ListActivityDialog extends ListActivity
{
    @Override
    protected void onSetupViews()
    {
        // The window feature is requested only when the is_tablet resource is true.
        if (getResources().getBoolean(R.bool.is_tablet))
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected ActivityListBinding inflateBinding(Bundle savedInstanceState)
    {
        // super fills binding, so the button can be hidden only after that call returns.
        super.inflateBinding(savedInstanceState);
        if (type != Type.Friends)
            binding.btList.setVisibility(View.GONE);
        return binding;
    }

    @Override
    protected void applyTheme()
    {
        // Picks the dialog theme matching the dark theme preference.
        setTheme(MainApp.getPrefs().darkTheme() ? R.style.AppThemeListDialogDark : R.style.AppThemeListDialog);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btList)
        {
            // Posts the current request code, type and selected position to listeners of ListItemSelected, then
            // closes the screen.
            RxBus.get().post(new ListItemSelected(requestCode, type, selectedPosition, null));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean res = super.onCreateOptionsMenu(menu);
        // Hides the help item from the menu that super inflated.
        menu.findItem(R.id.menu_help).setVisible(false);
        return res;
    }
}
