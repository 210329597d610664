/*
 * Drives UpdateService end to end under Robolectric. UpdateService.start queues a service intent,
 * and runStarted takes that intent from the application's started services, runs the service until
 * it stops itself and then destroys it. The tests then read the database rows and the notification
 * with id 12. A local SocialNetworkServer, started once for the whole class, serves the friends'
 * pictures, and ContactsFixture supplies the phone contacts. Without payment, a check run only
 * prepares new pictures and the report screen's apply run writes them, so the tests follow the
 * order check, report, apply.
 */
package com.michaelflisar.cosy.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.OpenScreens;
import com.michaelflisar.cosy.activities.ReportActivity;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.rx.RxManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.util.List;

import socialserver.SocialNetworkServer;

/** The sync service as UpdateService.start asks for it, unpaid, against the contacts stand-in and the local network server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateServiceTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();
    private static SocialNetworkServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SocialNetworkServer.start(SocialNetworkServer.DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Robolectric's application; its shadow records the started services that runStarted and
        // applyRunStarted read.
        app = RuntimeEnvironment.getApplication();
        ContactsFixture.setUp();
    }

    // nothing cached from an earlier run, as when the alarm starts the sync in a new process
    private static void newProcess() {
        RxManager.getInstance().clearFriends();
        RxManager.getInstance().clearPhoneContacts();
    }

    @Test
    public void checkRunPreparesTheNewPictureAndTheReportScreensRunWritesIt() throws Exception {
        ContactsFixture.addContact("Anna", "com.google", "me@example.org");
        ContactsFixture.addContact("Ben", "com.google", "me@example.org");
        List<LoadedPhoneContact> contacts = ContactsFixture.load();
        // Ben is linked alone first, so the first check and apply cycle covers only his picture.
        DBManager.linkContact(loaded(contacts, "Ben"), DBManager.createFriend("100000000000002", null, null, "Ben Hofer", true));
        // Ben's picture is already in his contact: checked, prepared and applied before
        run(UpdateService.Type.CheckAllAndUpdateOrPrepare, false);
        // The apply run is started with manual set to true.
        run(UpdateService.Type.UpdateAllAfterPrepare, true);
        // After the apply, Ben's temporary hash is cleared and his last input hash is set, so his
        // picture counts as applied.
        assertNull(contact("Ben").getTempNewInputHash());
        assertNotNull(contact("Ben").getLastInputHash());
        // Anna is linked only after Ben's cycle, so the next check finds exactly one new picture.
        DBManager.linkContact(loaded(contacts, "Anna"), DBManager.createFriend("100000000000001", null, null, "Anna Berger", true));
        newProcess();

        run(UpdateService.Type.CheckAllAndUpdateOrPrepare, false);

        // unpaid: Anna's new picture is only prepared, Ben's is unchanged
        String prepared = contact("Anna").getTempNewInputHash();
        assertNotNull(prepared);
        assertFalse(contact("Anna").hasImage());
        assertNull(contact("Ben").getTempNewInputHash());
        Notification result = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
        // The title uses quantity 1, the single new picture expected for Anna.
        assertEquals(app.getString(R.string.ready_contacts, app.getResources().getQuantityString(R.plurals.new_contact_image, 1, 1)), result.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the result notification opens ReportActivity.
        assertEquals(ReportActivity.class.getName(), shadowOf(result.contentIntent).getSavedIntent().getComponent().getClassName());

        // the report screen shows the count; continue shows the ad stand-in, which starts the apply run when it closes
        ActivityController<ReportActivity> report = screens.open(ReportActivity.class);
        assertEquals(app.getString(R.string.new_contact_image), ((TextView) report.get().findViewById(R.id.tvCount)).getText().toString());
        // Idling first lets the screen's queued main-thread work run; the next test shows that a
        // click before this only brings up the wait snackbar.
        shadowOf(Looper.getMainLooper()).idle();
        report.get().findViewById(R.id.llContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click queued the apply run's intent, and runStarted runs it like any other run.
        runStarted();

        DBPhoneContact anna = contact("Anna");
        assertTrue(anna.hasImage());
        // The hash prepared by the check run became the applied hash.
        assertEquals(prepared, anna.getLastInputHash());
        assertNull(anna.getTempNewInputHash());
        shadowOf(Looper.getMainLooper()).idle();
        // The report screen closes itself once the apply run is done.
        assertTrue(report.get().isFinishing());
    }

    @Test
    public void theReportScreenWaitsForItsAdBeforeTheApplyRun() {
        // a fresh report screen: its ad has not loaded yet
        ActivityController<ReportActivity> report = Robolectric.buildActivity(ReportActivity.class).create().start().postCreate(null).resume();
        try {
            // This first click comes before any idle, while the ad is still loading.
            report.get().findViewById(R.id.llContinue).performClick();
            // visible attaches the window, so the width check below reads a laid-out size.
            report.visible();
            // the floating window is wide enough to read and tap continue
            assertTrue(report.get().findViewById(R.id.llContinue).getWidth() > app.getResources().getDisplayMetrics().widthPixels / 2);
            assertEquals(app.getString(R.string.wait_for_ad_to_load), ((TextView) report.get().findViewById(R.id.snackbar_text)).getText().toString());
            assertFalse(applyRunStarted());
            // the ad has loaded: continue shows it, and its close starts the apply run
            report.get().findViewById(R.id.llContinue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(applyRunStarted());
        } finally {
            report.pause().stop().destroy();
        }
    }

    /**
     * Scans every started service without taking any off the queue, unlike getNextStartedService;
     * intents with no component are skipped.
     */
    private boolean applyRunStarted() {
        for (Intent intent : shadowOf(app).getAllStartedServices())
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(UpdateService.class.getName()))
                return true;
        return false;
    }

    @Test
    public void aFailedPreconditionEndsWithItsErrorNotification() throws Exception {
        // With charging-only turned on, the check run stops at its precondition with the
        // no-charging error that the assertions below expect.
        MainApp.getPrefs().syncWhileChargingOnly(true);

        run(UpdateService.Type.CheckAllAndUpdateOrPrepare, false);

        Notification result = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
        assertEquals(app.getString(R.string.precondition_error), result.extras.getString(Notification.EXTRA_TITLE));
        // Only the end of the big text is checked; the text before the reason is not compared.
        assertTrue(result.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().endsWith(app.getString(R.string.error_auto_update_no_charging)));
    }

    @Test
    public void aFinishedRunLeavesItsServiceFree() throws Exception {
        MainApp.getPrefs().syncWhileChargingOnly(true);
        // A weak reference keeps the test itself from holding the first service alive.
        WeakReference<UpdateService> first = new WeakReference<>(run(UpdateService.Type.CheckAllAndUpdateOrPrepare, false));
        // the next run's checkout takes the place the first one held
        run(UpdateService.Type.CheckAllAndUpdateOrPrepare, false);
        // Up to 20 collections, 50 ms apart, roughly a second, for the first service to be
        // collected.
        for (int i = 0; i < 20 && first.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        // Null means nothing kept the first service reachable after its run ended.
        assertNull(first.get());
    }

    @Test
    public void aPictureTheServerLacksIsListedWithTheContactAndItsReason() throws Exception {
        ContactsFixture.addContact("Anna", "com.google", "me@example.org");
        // This friend id is the one whose picture the server lacks, so checking Anna's contact
        // fails.
        DBManager.linkContact(ContactsFixture.load().get(0), DBManager.createFriend("100000000000099", null, null, "Nobody", true));

        run(UpdateService.Type.CheckAllAndUpdateOrPrepare, false);

        Notification result = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
        // the notification's "Error details"
        List<String> errors = shadowOf(result.actions[0].actionIntent).getSavedIntent().getStringArrayListExtra("FeedbackActivity.ListData");
        assertEquals(1, errors.size());
        // The prefix is the single-contact error formatted with an empty reason; the rest of the
        // line is the reason itself.
        String reason = errors.get(0).substring(app.getString(R.string.error_checking_contact_single, "Anna", "").length());
        // The reason must be non-empty and must not be the literal "null", so a lost exception
        // message would fail this check.
        assertTrue(errors.get(0), errors.get(0).startsWith(app.getString(R.string.error_checking_contact_single, "Anna", "")) && !reason.isEmpty() && !reason.equals("null"));
    }

    private UpdateService run(UpdateService.Type type, boolean manual) throws Exception {
        // start must report that it queued the run.
        assertTrue(UpdateService.start(app, type, manual));
        return runStarted();
    }

    // runs the service the app asked for until it stops itself, then ends it as the system does
    private UpdateService runStarted() throws Exception {
        // Only intents aimed at UpdateService are run; others are skipped.
        Intent intent = shadowOf(app).getNextStartedService();
        while (!UpdateService.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()))
            intent = shadowOf(app).getNextStartedService(); // the billing library's binding is noted here too
        // startCommand is called with flags 0 and start id 1, as for a first start.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        // Up to 1000 rounds of idling the main looper and sleeping 20 ms (about 20 s), so work
        // posted back from background threads reaches the service.
        for (int i = 0; i < 1000 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The destroyed instance is returned for the test that checks that it gets garbage
        // collected.
        return service.destroy().get();
    }

    /**
     * Finds a loaded contact by display name; the first match wins.
     */
    private static LoadedPhoneContact loaded(List<LoadedPhoneContact> contacts, String name) {
        for (LoadedPhoneContact c : contacts)
            if (name.equals(c.getName()))
                return c;
        return null;
    }

    private DBPhoneContact contact(String name) {
        // Reads the row again on each call, so the values checked are the ones the last run saved.
        return MainApp.getDatabase().queryModel(DBPhoneContact.table, new DBPhoneContact(), DBPhoneContact.nameProperty.eq(name));
    }
}
