package com.michaelflisar.cosy;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.contacts.StandInContactsProvider;
import com.michaelflisar.cosy.activities.ListActivity;
import com.michaelflisar.cosy.activities.ListActivityBundleBuilder;
import com.michaelflisar.cosy.activities.SetupActivity;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import socialserver.SocialNetworkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, with Robolectric as the host: MainApp from the manifest, then the
 * launcher MainActivity (or, with -Dscreen=contacts, the contacts list) created and resumed. The
 * contacts stand-in holds a few contacts, the server replacement serves a few friends. Prints what
 * the screen shows and writes a screenshot. Without root the main screen opens the setup at its root
 * slide, which is shown then; -Dcosy.root=true runs as on a rooted phone.
 * Run: mvn test -Dtest=StartApp [-Dscreen=contacts] [-Dcosy.root=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SocialNetworkServer server = SocialNetworkServer.start(SocialNetworkServer.DATA);
        Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY);
        for (String name : new String[]{"Anna Bauer", "Ben Meyer", "Clara Vogel"})
            addContact(name);
        // as after the setup: the contact permissions are granted
        shadowOf(MainApp.getInstance()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);

        String screen = System.getProperty("screen", "main");
        Activity activity = screen.equals("contacts")
                ? Robolectric.buildActivity(ListActivity.class, new ListActivityBundleBuilder().withId(R.string.contacts).withType(ListActivity.Type.PhoneContacts).buildIntent(MainApp.getInstance())).setup().get()
                : Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // without root (the default), the main screen opens the setup on top of it, at its root slide
        Intent started = shadowOf(activity).getNextStartedActivity();
        boolean setup = started != null && started.getComponent() != null && started.getComponent().getClassName().equals(SetupActivity.class.getName());
        if (setup) {
            activity = Robolectric.buildActivity(SetupActivity.class, started).setup().get();
            // "Next" past welcome and the (granted) permissions; the root slide does not let go
            for (int i = 0; i < 3; i++) {
                activity.findViewById(R.id.mi_button_next).performClick();
                settle();
            }
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(setup ? root.findViewById(android.R.id.content) : root.findViewById(screen.equals("contacts") ? R.id.rvData : R.id.rvMainInfos), "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        java.io.File out = new java.io.File(System.getProperty("basedir", "."), "target/screen-" + screen + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void addContact(String name) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.google");
        raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, "me@example.org");
        long rawId = ContentUris.parseId(MainApp.getInstance().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.Data.DATA1, name);
        MainApp.getInstance().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    // each row of the list: its texts on one line
    private static void print(View list, String indent) {
        if (!(list instanceof ViewGroup))
            return;
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            texts(group.getChildAt(i), line);
            System.out.println(indent + line.toString().trim());
        }
    }

    private static void texts(View view, StringBuilder line) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            line.append(((TextView) view).getText()).append("  ");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), line);
    }
}
