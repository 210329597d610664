/*
 * Opens MainActivity under Robolectric with contacts permissions granted and ContactsFixture data.
 * It reads the screen only after settle has idled the main looper long enough for the activity's
 * background Rx work to post back. tiles lays out the main RecyclerView at a fixed size and maps
 * each tile's title to its text, so the count test can look tiles up by their string resources.
 * shownDialogs keeps only the dialogs still showing. The other tests cover a consent dialog that
 * appears once across a pause and resume, and a purchase attempt that leaves "pro" unbought.
 */
package com.michaelflisar.cosy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.WhichButton;
import com.michaelflisar.buy.checkout.CheckoutManager;
import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.OpenScreens;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.dialogs.events.DialogInfoEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Main screen: the count tiles, the consent dialog and the premium purchase. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same Robolectric application that setUp grants permissions to; it is used to resolve
     * string resources.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContactsFixture.setUp();
    }

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** Idles the main looper while the Rx work of the activity runs in the background. */
    public static void settle() throws InterruptedException {
        // 300 rounds of idling plus a 10 ms sleep, about 3 s, giving background results time to
        // reach the main thread.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Title -> text of each tile of the main screen. */
    static Map<String, String> tiles(RecyclerView list) {
        // A RecyclerView has children only after a measure and layout pass; only the tiles that
        // fit in 1000 by 3000 pixels are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        Map<String, String> tiles = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle), text = list.getChildAt(i).findViewById(R.id.tvText);
            // Rows lacking either a title or a text view are skipped.
            if (title != null && text != null)
                tiles.put(title.getText().toString(), text.getText().toString());
        }
        return tiles;
    }

    @Test
    public void showsTheCountsOfContactsAndFriends() throws Exception {
        ContactsFixture.addContact("Anna Smith", "com.google", "a@example.com");
        ContactsFixture.addContact("Bob Brown", "com.google", "a@example.com");
        DBManager.createFriend("100001", null, null, "Anna", true);

        Activity activity = screens.open(MainActivity.class).get();
        settle();

        Map<String, String> tiles = tiles(activity.findViewById(R.id.rvMainInfos));
        // The whole map is the failure message, so a wrong count shows every tile; two contacts
        // were added.
        assertEquals(tiles.toString(), "2", tiles.get(ctx.getString(R.string.contacts)));
        // One friend was created, and the friends tile counts it.
        assertEquals(tiles.toString(), "1", tiles.get(ctx.getString(R.string.friends)));
    }

    private static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        // Robolectric's list also holds dialogs that were dismissed, so only those still showing
        // are kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                shown.add(dialog);
        return shown;
    }

    @Test
    public void firstStartAsksForConsentOnce() throws Exception {
        ActivityController<MainActivity> main = screens.open(MainActivity.class);
        settle();
        // back from the setup the first start opens: resuming asks again while the dialog is shown
        main.pause().resume();
        settle();
        List<Dialog> shown = shownDialogs();
        // Exactly one dialog means the resume did not open another.
        assertEquals(1, shown.size());
        ((AlertDialog) shown.get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The positive answer closes it and nothing else opens in its place.
        assertEquals(0, shownDialogs().size());
    }

    @Test
    public void buyingPremiumKeepsTheStateUnpaid() throws Exception {
        MainActivity activity = screens.open(MainActivity.class).get();
        settle();
        // the positive answer of the buy dialog starts the purchase flow
        activity.onDialogEvent(new DialogInfoEvent(null, R.string.buy_premium_version, WhichButton.POSITIVE));
        settle();
        // No purchase completes during the test, so the "pro" SKU must still read as not bought.
        assertFalse(CheckoutManager.getInstance().isSkuBought("pro", ctx));
    }
}
