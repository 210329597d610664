/*
 * The test starts the error-details screen with a title and a list of two error lines passed as
 * extras. It checks that the list shows both lines, that the text area and the button are gone,
 * and that the toolbar carries the given title.
 */
package com.michaelflisar.cosy.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.michaelflisar.cosy.facebook.play.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The error details the result notification opens: the list of errors, no text, no button. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void errorListIsShownWithoutTextOrButton() {
        // The extra keys are plain strings and must match the names the activity reads, or the
        // screen gets no title or list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("FeedbackActivity.Title", "Error details")
                .putStringArrayListExtra("FeedbackActivity.ListData", new ArrayList<>(Arrays.asList("Anna: no picture", "Ben: no picture")));

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        // One adapter item per string in the list extra, so two.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lvFeedback)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.svFeedback).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btButton).getVisibility());
        assertEquals("Error details", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }
}
