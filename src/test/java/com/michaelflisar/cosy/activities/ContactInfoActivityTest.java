/*
 * The test installs one contact and loads it through RxManager, so it gets the id the app itself
 * uses. It then opens the detail screen with that id through OpenScreens, which closes the screen
 * after the test. It checks the name, that the detail section is visible, the first row of the
 * numbers list and of the accounts list, and that the history section is hidden. A second test
 * checks that the screen fails to start without an id.
 */
package com.michaelflisar.cosy.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.OpenScreens;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.rx.RxManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact detail: photo, name, numbers and accounts of the contact named by the id extra. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    static String firstRowText(RecyclerView list, int id) {
        // A RecyclerView creates no row views until it is measured and laid out; exact 1000 by
        // 1000 specs force that, so getChildAt(0) is the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheContactsNumbersAndAccount() {
        ContactsFixture.installJohnDoe();
        // blockingGet waits for the contacts load; John Doe is the only contact, so index 0 is
        // him.
        LoadedPhoneContact contact = RxManager.getInstance().getPhoneContacts().blockingGet().getContacts(true).get(0);

        ContactInfoActivity activity = screens.open(ContactInfoActivity.class,
                new ContactInfoActivityBundleBuilder().withId(contact.getId()).createIntent(RuntimeEnvironment.getApplication())).get();

        assertEquals(ContactsFixture.NAME, ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDetailInfos).getVisibility());
        assertEquals(ContactsFixture.NUMBER, firstRowText(activity.findViewById(R.id.rvNumbers), R.id.tvNumber));
        // The accounts list reuses the tvNumber view id for its text, which holds the account
        // type.
        assertEquals(ContactsFixture.ACCOUNT, firstRowText(activity.findViewById(R.id.rvTypes), R.id.tvNumber));
        // history is off by default: its section is hidden
        assertEquals(View.GONE, activity.findViewById(R.id.llHistoryImages).getVisibility());
    }

    @Test(expected = RuntimeException.class)
    public void refusesToStartWithoutAnId() {
        // Built without an intent, so no id extra is present; the test passes only if setup throws
        // a RuntimeException.
        Robolectric.buildActivity(ContactInfoActivity.class).setup();
    }
}
