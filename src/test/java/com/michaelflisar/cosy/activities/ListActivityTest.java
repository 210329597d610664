package com.michaelflisar.cosy.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.rx.RxManager;
import com.michaelflisar.cosy.ui.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contacts list (issue 10): sorted by name, filtered by the search text, its empty text. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null)
                names.add(name.getText().toString());
        }
        return names;
    }

    private static Activity open() {
        return Robolectric.buildActivity(ListActivity.class, new ListActivityBundleBuilder().withId(R.string.contacts)
                .withType(ListActivity.Type.PhoneContacts).buildIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContactsFixture.setUp();
        RxManager.getInstance().clearPhoneContacts();
    }

    @Test
    public void sortsByNameAndFiltersBySearchText() throws Exception {
        ContactsFixture.addContact("Carl Anders", "com.google", "a@example.com");
        ContactsFixture.addContact("Bob Brown", "com.google", "a@example.com");
        ContactsFixture.addContact("Anna Smith", "com.google", "a@example.com");

        Activity activity = open();
        MainActivityTest.settle();
        RecyclerView list = activity.findViewById(R.id.rvData);
        assertEquals(Arrays.asList("Anna Smith", "Bob Brown", "Carl Anders"), names(list));

        ((EditText) activity.findViewById(R.id.etSearch)).setText("an");
        MainActivityTest.settle();
        assertEquals(Arrays.asList("Anna Smith", "Carl Anders"), names(list));
    }

    @Test
    public void anEmptyListShowsItsEmptyText() throws Exception {
        Activity activity = open();
        MainActivityTest.settle();
        TextView empty = activity.findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_contacts_found), empty.getText().toString());
    }
}
