/*
 * Builds and shows step-by-step FancyShowCaseView overlays that point at views on the main screen,
 * the list screens and the contact details screen. showTutorial picks a sequence of showcases from
 * the type of the activity and, on list screens, from the tag. It queues them so they appear one
 * after another. Each showcase is built by buildShowcase, which records a show-once key made from
 * the Page and step unless the run is forced. resetAll clears those records so the stored
 * tutorials appear again.
 */
package com.michaelflisar.cosy.tutorials;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.michaelflisar.cosy.activities.BaseActivity;
import com.michaelflisar.cosy.activities.ContactInfoActivity;
import com.michaelflisar.cosy.activities.ListActivity;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.databinding.ActivityMainBinding;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.ui.MainActivity;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.old.Tools;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

public class TutorialManager {

    enum Page
    {
        Main,
        ContactsAndFriends,
        BatchSimil,
        ContactDetails;

        /**
         * Keys depend on the ordinal, for example BatchSimil step 2 gives "2|2". Reordering the
         * constants would therefore attach stored flags to different pages.
         */
        public String storageKey(int step)
        {
            return this.ordinal() + "|" + step;
        }
    }

    public static <T extends ViewBinding> void showTutorial(boolean forceShow, Bundle savedInstanceState, BaseActivity<T> activity, T binding, Object tag)
    {
        // A non-null saved state means the activity is being recreated, so an automatic run is
        // skipped; a forced run ignores this.
        if (!forceShow && savedInstanceState != null)
            return;
        try {
            if (activity instanceof MainActivity) {
                // Only the main page passes true for fitSystemWindows. Forced runs pass
                // store = false to every showcase.
                new FancyShowCaseQueue()
                        .add(buildShowcase(true, !forceShow, activity, Page.Main, 0, ((ActivityMainBinding)binding).btImport, R.string.showcase_main_1))
                        .add(buildShowcase(true, !forceShow, activity, Page.Main, 1, ((ActivityMainBinding)binding).btLink, R.string.showcase_main_2))
                        .add(buildShowcase(true, !forceShow, activity, Page.Main,2, ((ActivityMainBinding)binding).btSync, R.string.showcase_main_3))
                        .add(buildShowcase(true, !forceShow, activity, Page.Main,3, ((ActivityMainBinding)binding).rvMainInfos, R.string.showcase_main_4))
                        .add(buildShowcase(true, !forceShow, activity, Page.Main,4, ((ActivityMainBinding)binding).toolbar.getChildAt(2), R.string.showcase_main_5))
                        .show();
            } else if (activity instanceof ListActivity)
            {
                // The tag must be a ListActivity.Type here. Types other than the three listed show
                // nothing.
                switch (((ListActivity.Type)tag))
                {
                    case Simils:
                        new FancyShowCaseQueue()
                                .add(buildShowcase(false, !forceShow, activity, Page.BatchSimil, 0, activity.findViewById(R.id.llLeft), R.string.showcase_simil_1))
                                .add(buildShowcase(false, !forceShow, activity, Page.BatchSimil,1, activity.findViewById(R.id.llRight), R.string.showcase_simil_2))
                                .add(buildShowcase(false, !forceShow, activity, Page.BatchSimil,2, activity.findViewById(R.id.llHeader), R.string.showcase_simil_3))
                                .show();
                        break;

                    case PhoneContacts:
                    case Friends:
                        new FancyShowCaseQueue()
                                .add(buildShowcase(false, !forceShow, activity, Page.ContactsAndFriends, 0, activity.findViewById(R.id.btLink), R.string.showcase_list_1))
                                .add(buildShowcase(false, !forceShow, activity, Page.ContactsAndFriends,1, activity.findViewById(R.id.llRow), R.string.showcase_list_2))
                                .show();
                        break;
                }
            } else if (activity instanceof ContactInfoActivity)
            {
                new FancyShowCaseQueue()
                        .add(buildShowcase(false, !forceShow, activity, Page.ContactDetails, 0, activity.findViewById(R.id.flHistoryImages), R.string.showcase_contact_details_1))
                        .add(buildShowcase(false, !forceShow, activity, Page.ContactDetails,1, activity.findViewById(R.id.flHistoryImages), R.string.showcase_contact_details_2))
                        .add(buildShowcase(false, !forceShow, activity, Page.ContactDetails,2, activity.findViewById(R.id.ivImage), R.string.showcase_contact_details_3))
                        .show();
            }
        }catch (Exception e)
        {
            // Any failure, such as a wrong binding or tag cast, is logged and the tutorial is
            // skipped rather than crashing the activity.
            L2.e(e);
        }
    }

    /**
     * The title string resource is parsed as HTML, so it may contain markup. Sizes are given in dp
     * and converted to pixels for the activity.
     */
    private static FancyShowCaseView buildShowcase(boolean fitSystemWindows, boolean store, Activity activity, Page page, int step, View v, int titleId)
    {
        FancyShowCaseView.Builder builder = new FancyShowCaseView.Builder(activity)
                .focusOn(v)
                .title(Html.fromHtml(MainApp.getInstance().getString(titleId)))
                .titleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .titleSize(16, 2)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .focusBorderColor(0)
                .focusBorderSize(Tools.INSTANCE.dpToPx(2f, activity))
                .roundRectRadius(Tools.INSTANCE.dpToPx(8f, activity))
                .fitSystemWindows(fitSystemWindows)
                .disableFocusAnimation();
        // With a key set, the library shows this step only once per key; without one it is shown
        // every time and nothing is recorded.
        if (store)
            builder.showOnce(page.storageKey(step));

        return builder.build();
    }

    public static void resetAll()
    {
        // Clears the show-once state for every key, so the next unforced run shows all steps
        // again.
        FancyShowCaseView.resetAllShowOnce(MainApp.getInstance());
    }
}
