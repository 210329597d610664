/*
 * Small dialog-themed activity that shows a message built from intent extras: a title, then either
 * a text, a list of strings, or nothing. It can also show an optional action button. The button's
 * data string is sent as a FeedbackActivityEvent through DialogSetup, and the activity then
 * closes. Any extra that is missing hides the matching view.
 */
package com.michaelflisar.cosy.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.databinding.ActivityFeedbackBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.dialogs.DialogSetup;
import com.michaelflisar.swissarmy.old.Tools;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding>
{
    @Override
    protected void applyTheme()
    {
        // Overrides BaseActivity's theme choice with dialog variants that match the dark-theme
        // preference.
        this.setTheme(MainApp.getPrefs().darkTheme() ? R.style.AppThemeDialogActivityDark : R.style.AppThemeDialogActivity);
    }

    @Override
    public ActivityFeedbackBinding inflateBinding(Bundle savedInstanceState)
    {
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String title = getIntent().getStringExtra("FeedbackActivity.Title");
        String text = getIntent().getStringExtra("FeedbackActivity.Info");
        String button = getIntent().getStringExtra("FeedbackActivity.Button");
        String buttonData = getIntent().getStringExtra("FeedbackActivity.ButtonData");
        // Without a button label there is no button, and the button data extra is ignored.
        if (button == null)
        {
            binding.btButton.setVisibility(View.GONE);
        }
        else
        {
            binding.btButton.setText(button);
            binding.btButton.setOnClickListener(v -> onFeedbackButtonClicked(buttonData, v));
        }

        ArrayList<String> listData = getIntent().getStringArrayListExtra("FeedbackActivity.ListData");

        binding.toolbar.setTitle(title);
        // The text takes priority: if both text and list data are present, only the text is shown
        // and the list view is hidden.
        if (text != null)
        {
            binding.tvFeedback.setText(text);
            binding.lvFeedback.setVisibility(View.GONE);
        }
        else if (listData != null)
        {
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listData);
            binding.lvFeedback.setAdapter(adapter);
            // The divider contrasts with the theme: white on dark, black on light. Its height is 1
            // dp converted to pixels for this screen.
            ColorDrawable dr = new ColorDrawable(MainApp.getPrefs().darkTheme() ? Color.WHITE : Color.BLACK);
            binding.lvFeedback.setDivider(dr);
            binding.lvFeedback.setDividerHeight(Tools.INSTANCE.dpToPx(1f, this));
            // In list mode the scroll view that holds the text is hidden instead.
            binding.svFeedback.setVisibility(View.GONE);
        }
        else
        {
            // With neither text nor list the text view is cleared, so no layout default text
            // appears.
            binding.tvFeedback.setText("");
            binding.lvFeedback.setVisibility(View.GONE);
        }

        return binding;
    }

    private void onFeedbackButtonClicked(String data, View v)
    {
        // The event goes out before finish(), while the activity is still alive.
        DialogSetup.Companion.getInstance().sendEvent(new FeedbackActivityEvent(data));
        finish();
    }

    /**
     * The type sent through DialogSetup when the feedback button is pressed.
     */
    public static class FeedbackActivityEvent
    {
        public FeedbackActivityEvent(String data)
        {

        }
    }
}
