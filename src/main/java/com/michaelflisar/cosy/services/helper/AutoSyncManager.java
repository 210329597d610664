/*
 * Runs one automatic or manual contact photo sync inside the update service, as a singleton whose
 * result data is reset per service start. onServiceCreated resets results and waits for the
 * purchase state; startAutoSync checks charging and network rules, loads contacts and friends,
 * picks the contacts for the sync type, blocks until the pro status is known and calls
 * finishAutoSync. That runs either the check loop, which checks friend images and with pro updates
 * photos directly, or the update loop for contacts prepared before, then raises usage counters and
 * posts an AutoSyncFinished event. onServiceDestroyed shows the result notification.
 */
package com.michaelflisar.cosy.services.helper;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.buy.checkout.CheckoutManager;
import com.michaelflisar.buy.checkout.CheckoutStateChangedEvent;
import com.michaelflisar.cosy.activities.ReportActivity;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.cosy.classes.CheckImageData;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.classes.SimpleResult;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.events.AutoSyncFinished;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.networks.IImageDownloader;
import com.michaelflisar.cosy.notifications.NotificationsManager;
import com.michaelflisar.cosy.rx.RxManager;
import com.michaelflisar.cosy.services.UpdateService;
import com.michaelflisar.cosy.test.TestManager;
import com.michaelflisar.cosy.utils.ContactsUtil;
import com.michaelflisar.cosy.utils.ImageUtil;
import com.michaelflisar.dialogs.fragments.DialogInfo;
import com.michaelflisar.dialogs.fragments.DialogProgress;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.rxbus2.RxBus;
import com.michaelflisar.rxbus2.RxBusBuilder;
import com.michaelflisar.rxbus2.interfaces.IRxBusQueue;
import com.michaelflisar.rxbus2.rx.RxBusMode;
import com.michaelflisar.rxbus2.rx.RxDisposableManager;
import com.michaelflisar.swissarmy.old.Filter;
import com.michaelflisar.swissarmy.old.NetworkUtil;
import com.michaelflisar.swissarmy.old.SearchUtil;
import com.michaelflisar.swissarmy.old.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AutoSyncManager
{
    // --------------------
    // Singleton
    // --------------------

    private AutoSyncManager()
    {
        L2.tag(BaseDef.autoSyncTitle);
        L2.d("AutoSyncManager created!");
    }

    /**
     * The instance is created when getInstance first touches Holder, and JVM class initialization
     * makes that happen exactly once.
     */
    private static class Holder
    {
        static final AutoSyncManager instance = new AutoSyncManager();
    }

    public static AutoSyncManager getInstance()
    {
        return Holder.instance;
    }

    // --------------------
    // data
    // --------------------

    private AutoSyncData autoSyncData = null;

    private List<LoadedPhoneContact> allContacts;
    private List<LoadedPhoneContact> pendingContacts; // contacts with friends for prepare and contacts with hash for update
    /**
     * Friends loaded for this run, reduced by the image downloader's filter when a downloader
     * exists; both loops search it by the contact's linked friend id.
     */
    private List<LoadedFriend> friends;

    private boolean manualSync = false;
    /**
     * Set by startAutoSync and read by finishAutoSync and the result notification; null until the
     * first start.
     */
    private UpdateService.Type syncType = null;
    /**
     * Null until finishAutoSync runs; true only for a check run without pro, where a changed image
     * is remembered as a hash instead of being written to the contact.
     */
    private Boolean prepareOnly = null;
    private UpdateService service = null;
    private Date startTime = null;
    /**
     * Null means the purchase state is not known yet; only onCheckoutStateChanged sets it, and
     * startAutoSync polls it.
     */
    private Boolean proStatus = null;

    // --------------------
    // init
    // --------------------

    public void onServiceCreated(UpdateService service)
    {
        // Each service start begins with fresh counters and a new start time, which is later
        // passed to every photo update and to the result notification.
        this.service = service;
        startTime = new Date();
        autoSyncData = new AutoSyncData();

        // This subscription is registered before the checkout manager is started with the service.
        // proStatus is set only by this event, and startAutoSync blocks until it is set. The
        // subscription is released when the service is destroyed.
        RxBusBuilder.create(CheckoutStateChangedEvent.class).bindTo(this).subscribe(event -> onCheckoutStateChanged(service, event));

        L2.tag(BaseDef.autoSyncTitle);
        L2.d("Service gestartet...");

        CheckoutManager.getInstance().startServiceCheckout(service);
    }

    public void onServiceDestroyed()
    {
        // The result notification needs the service, so it has to run before the reference is
        // cleared.
        showNotifications();
        service = null;
        // Releases the checkout subscription bound to this instance in onServiceCreated; without
        // it a later service start would add a second subscriber.
        RxDisposableManager.disposeAll(this);

        CheckoutManager.getInstance().stopServiceCheckout();

        L2.tag(BaseDef.autoSyncTitle);
        L2.d("Service beendet");
    }

    private void onCheckoutStateChanged(UpdateService service, CheckoutStateChangedEvent event)
    {
        // Recomputed on every checkout state event, so the latest event decides the value; any
        // non-null result ends the wait loop in startAutoSync.
        proStatus = CheckoutManager.getInstance().isSkuBought("pro", service);

        L2.d("Pro Version Status gepr\u00fcft: %b", proStatus);
    }

    // --------------------
    // auto sync
    // --------------------

    public void startAutoSync(final UpdateService.Type type, final boolean manual)
    {
        syncType = type;
        manualSync = manual;
        L2.tag(BaseDef.autoSyncTitle);
        L2.d("UpdateService (Manuell: %b) beginnt mit der Arbeit [%s]...", manual, type);

        // Manual runs skip the Wi-Fi, non-metered and charging rules, and the first two also apply
        // only when the network setup needs a network at all.
        boolean syncWifiOnly = NetworkManager.INSTANCE.getSetup().needsNetwork() && !manual && MainApp.getPrefs().syncOnWifiOnly();
        boolean syncNonMeteredOnly = NetworkManager.INSTANCE.getSetup().needsNetwork() && !manual && MainApp.getPrefs().syncNonMeteredOnly();
        boolean syncWhileChargingOnly = !manual && MainApp.getPrefs().syncWhileChargingOnly();

        boolean charging = Tools.INSTANCE.isPluggedIn(service);
        boolean wifi = NetworkUtil.isConnectedToWifi(service);
        boolean metered = NetworkUtil.isActiveNetworkMetered(service);
        boolean connected = NetworkUtil.isConnected(service);
        L2.tag(BaseDef.autoSyncTitle);
        L2.d("Charging: %b, WiFi connected: %b, Internet connected: %b", charging, wifi, connected);

        // The checks run in this order and the first failed one stops the run: charging, Wi-Fi,
        // metered, then plain connectivity. On any early return the contact lists stay unloaded
        // and prepareOnly stays null, so only the error message reaches the notification.
        if (syncWhileChargingOnly && !charging)
        {
            autoSyncData.setErrorMessage(service.getString(R.string.error_auto_update_no_charging));
            L2.tag(BaseDef.autoSyncTitle);
            L2.d("AutoSync abgebrochen: Handy wird nicht geladen!");
            return;
        }
        if (syncWifiOnly && !wifi)
        {
            autoSyncData.setErrorMessage(service.getString(R.string.error_auto_update_no_wifi));
            L2.tag(BaseDef.autoSyncTitle);
            L2.d("AutoSync abgebrochen: Handy ist nicht mit WiFi verbunden!");
            return;
        }
        if (syncNonMeteredOnly && metered)
        {
            autoSyncData.setErrorMessage(service.getString(R.string.error_auto_update_metered));
            L2.tag(BaseDef.autoSyncTitle);
            L2.d("AutoSync abgebrochen: Handy ist nicht mit kostenlosem Netzwerk verbunden!");
            return;
        }
        else if (NetworkManager.INSTANCE.getSetup().needsNetwork() && !connected)
        {
            autoSyncData.setErrorMessage(service.getString(R.string.error_auto_update_no_network));
            L2.tag(BaseDef.autoSyncTitle);
            L2.d("AutoSync abgebrochen: Handy ist mit keinem Netzwerk verbunden!");
            return;
        }

        // add all needed data
        allContacts = RxManager.getInstance().getPhoneContacts().blockingGet().getContacts(true);
        friends = RxManager.getInstance().getFriends().toList().blockingGet();
        IImageDownloader downloader = NetworkManager.INSTANCE.getImageDownloader();
        if (downloader != null)
            downloader.filterFriends(friends);

        // remove contacts from list, where we have no reason to check them
        switch (syncType)
        {
            case CheckAllAndUpdateOrPrepare:
                // contacts we want to use in this case are contacts with a friend id
                pendingContacts = Filter.filter(allContacts, contact -> AutoSyncManager.hasFriendId(contact));
                break;
            case UpdateAllAfterPrepare:
                // contacts we want to use in this case are contacts with a temp hash
                pendingContacts = Filter.filter(allContacts, contact -> AutoSyncManager.hasHash(contact));
                break;
        }

        pendingContacts = TestManager.filterTestContacts(pendingContacts);
        // The total is taken after the test filtering, so the progress text and notification count
        // only contacts the loops will actually visit.
        autoSyncData.setTotalContacts(pendingContacts.size());

        // waiting for pro version info - it is set asynchronously by the checkout state event
        try
        {
            // Polls once a second with no time limit; if the pro status never arrives, this thread
            // waits until it is interrupted.
            while (proStatus == null)
            {
                L2.d("Warte auf Pro Version Status...");
                Thread.sleep(1000);
            }
        }
        catch (InterruptedException e)
        {
            L2.e(e);
        }

        // After an interrupt the status can still be null, so the run continues as non-pro.
        if (proStatus == null) proStatus = false; // set a default value
        L2.tag(BaseDef.autoSyncTitle);
        L2.d("Pro Version Status: %b", proStatus);

        if (proStatus != null)
            finishAutoSync();
    }

    private void finishAutoSync()
    {
        // Unboxing works here because startAutoSync has made proStatus non-null before calling.
        boolean proVersion = proStatus.booleanValue();

        switch (syncType)
        {
            case CheckAllAndUpdateOrPrepare:
                // Without pro, the check run only prepares: it stores the new hash and image but
                // does not write the contact photo.
                prepareOnly = !proVersion;
                syncAllContacts(allContacts, pendingContacts, friends, proVersion);
                break;
            case UpdateAllAfterPrepare:
                prepareOnly = false; // in updates folgt irgendwann immer ein sync - es kann niemals nur vorbereitet werden
                syncAllPreparedContacts(allContacts, pendingContacts);
                break;
        }

        // prepareOnly can only be true for a check run, so checks are added for every check run
        // and never for an update run.
        if (prepareOnly || syncType == UpdateService.Type.CheckAllAndUpdateOrPrepare)
        {
            // wir haben checks gemacht -> bei bedarf prepares gemacht -> wir inkrementieren nur die anzahl der checks
            MainApp.getPrefs().executedImageChecks(MainApp.getPrefs().executedImageChecks() + autoSyncData.getCheckedCount());
        }

        if (!prepareOnly)
        {
            // nur wir haben auch echte updates durchgeführt
            MainApp.getPrefs().executedImageUpdates(MainApp.getPrefs().executedImageUpdates() + autoSyncData.getUpdatedCount());

            // es wurde ein sync durchgeführt
            MainApp.getPrefs().executedAutoSyncs(MainApp.getPrefs().executedAutoSyncs() + 1);
        }
        else
        {
            // A prepare-only run that found no changes leaves nothing to update later, so it
            // already counts as a finished sync. With changes, the sync is counted once the update
            // run completes through the branch above.
            if (autoSyncData.getPreparedCount() == 0)
            {
                // wir haben sicher sync durchgeführt
                MainApp.getPrefs().executedAutoSyncs(MainApp.getPrefs().executedAutoSyncs() + 1);
            }
        }

        // changedCount carries the prepared count for a prepare-only run and the updated count
        // otherwise; e.g. 3 changes found without pro gives prepareOnly true and changedCount 3.
        AutoSyncFinished event = new AutoSyncFinished(syncType, prepareOnly, manualSync, prepareOnly ? autoSyncData.getPreparedCount() : autoSyncData.getUpdatedCount(), autoSyncData.hasErrors());
        RxBus.get().post(event);
    }

    public static <T extends AppCompatActivity & IRxBusQueue> void subscribeToAutoSyncFinished(T activity)
    {
        // The activity must be both an AppCompatActivity and an IRxBusQueue. The subscription is
        // bound to the activity, queued through it and delivered in main mode, so the handler can
        // show dialogs.
        RxBusBuilder.create(AutoSyncFinished.class).bindTo(activity).withQueue(activity).withMode(RxBusMode.Main).subscribe(event -> onAutoSyncFinished(activity, event));
    }

    private static void onAutoSyncFinished(AppCompatActivity activity, AutoSyncFinished event)
    {
        // Only manual runs react here; automatic runs report through the service notification
        // alone.
        if (event.manual)
        {
            // manual sync - close the progress dialog
            DialogProgress.Companion.dismissCurrent();

            // Notifications are cancelled only for a run without errors, so failures stay visible.
            if (!event.hasErrors)
            {
                NotificationsManager.INSTANCE.cancelNotifications(MainApp.getInstance(), "AutoSyncManager - AutoSyncFinished Event ");
            }

            if (event.prepareOnly)
            {
                // In prepare-only mode, no changes shows an info dialog and any change opens the
                // report screen; full update runs get neither.
                if (event.changedCount == 0)
                {
                    DialogInfo.Companion.create(-1, MainApp.getPrefs().darkTheme(), R.string.settings_auto_sync, R.string.info_auto_sync_finished_no_changes_found, R.string.ok, null, null, null, null).show(activity);
                }
                else
                {
                    activity.startActivity(new Intent(activity, ReportActivity.class));
                }
            }
        }
    }

    // -----------------
    // sync methods
    // -----------------

    private Bitmap syncContactImage(SimpleResult result, DBPhoneContact contact, LoadedFriend friend, HashMap<Long, String> availablePaths, boolean update)
    {
        // Returns a new image only when one was found. It also writes the contact's temp hash,
        // which is the path of a changed image, or null when nothing changed or the check failed,
        // and then persists the contact. A null hash later means no update is due.
        Bitmap bitmap = null;
        String path = null;

        if (friend != null)
        {
            // A friend already in availablePaths reuses that path and loads its bitmap only when
            // update is true.
            if (availablePaths.containsKey(friend.getId()))
            {
                // take path and image from last image download
                path = availablePaths.get(friend.getId());
                if (update)
                {
                    try
                    {
                        bitmap = GlideUtil.friendBitmap(friend.getFriend());
                    }
                    catch (Exception e)
                    {
                        result.setException(e);
                        L2.tag(BaseDef.autoSyncTitle);
                        L2.e(e);
                    }
                }
            }
            else
            {
                // take path and image from current profile image download
                CheckImageData data = ImageUtil.INSTANCE.downloadAndCheckImage(result, contact, friend.getFriend());
                // A changed image is stored for the friend and its path becomes the hash; an
                // unchanged or failed check leaves path null.
                if (!result.getFailed() && data != null && data.hasChanges())
                {
                    L2.tag(BaseDef.autoSyncTitle);
                    L2.d("Änderung gefunden: %s", data.describeChanges(contact.getName()));

                    path = data.getCurrentPath();
                    NetworkManager.INSTANCE.storeFriendImage(result, data.getCurrentImage(), friend);
                    bitmap = data.getCurrentImage();
                }
            }

            contact.setTempNewInputHash(path);
            MainApp.getDatabase().persist(contact);

            return bitmap;
        }
        else
        {
            // this should never happen...
            result.setErrorMessage("Unexpected error: Friend for contact not found!");
            L2.tag(BaseDef.autoSyncTitle);
            L2.e(result.getErrorMessage());
            return null;
        }
    }

    private void syncAllContacts(List<LoadedPhoneContact> allContacts, List<LoadedPhoneContact> contacts, List<LoadedFriend> friends, boolean update)
    {
        L2.tag(BaseDef.autoSyncTitle);
        L2.d("Sync ALL contacts - Daten geladen | Zu prüfende Kontakte: %d / %d | Direct Update: %b", contacts.size(), allContacts.size(), update);

        // The path cache and one result object serve the whole loop. The result is reset after
        // each contact, so one failure does not mark the next contact.
        HashMap<Long, String> availablePaths = new HashMap<>();
        SimpleResult result = new SimpleResult();

        for (LoadedPhoneContact contact : contacts)
        {
            updateProgressDialog(!update);

            // step 1 - check the image of the linked friend and remember a changed one
            Long id = contact.getDbContact().getFkLinkedFacebookContact();
            LoadedFriend contactFriend = SearchUtil.findFirst(friends, friend -> matchesFriendId(id, friend));

            // Passes update as false, so a cached friend path yields no bitmap; only a fresh,
            // changed download returns one.
            Bitmap bitmap = syncContactImage(result, contact.getDbContact(), contactFriend, availablePaths, false);

            // step 2 - if updating directly and a new hash was calculated, update the contact
            if (update && !result.getFailed() && contact.getDbContact().getTempNewInputHash() != null)
            {
                ContactsUtil.Bitmaps bitmaps = new ContactsUtil.Bitmaps(null, bitmap);
                syncContact(result, contact.getDbContact(), contactFriend, bitmaps);
            }

            autoSyncData.incrementProcessedCount();
            autoSyncData.incrementCheckedCount();

            if (!result.getFailed())
            {
                // A contact counts as updated or prepared only when a new image came back; a
                // failure is recorded with the result's message instead.
                if (bitmap != null)
                {
                    if (update)
                        autoSyncData.incrementUpdatedCount();
                    else
                        autoSyncData.incrementPreparedCount();
                }
            }
            else
            {
                autoSyncData.addContactError(contact.getDbContact(), result.getErrorMessage());
            }

            updateNotification(!update);
            result.reset();
        }
    }

    private void syncAllPreparedContacts(List<LoadedPhoneContact> allContacts, List<LoadedPhoneContact> contacts)
    {
        L2.tag(BaseDef.autoSyncTitle);
        L2.d("Sync ALL PREPARED contacts - Daten geladen | Zu prüfende Kontakte: %d / %d", contacts.size(), allContacts.size());

        SimpleResult result = new SimpleResult();

        for (LoadedPhoneContact contact : contacts)
        {
            updateProgressDialog(false);

            Long id = contact.getDbContact().getFkLinkedFacebookContact();
            LoadedFriend contactFriend = SearchUtil.findFirst(friends, friend -> matchesPreparedFriendId(id, friend));

            // No bitmaps are handed over here, unlike the direct update in the check loop, which
            // passes the freshly downloaded image.
            syncContact(result, contact.getDbContact(), contactFriend, new ContactsUtil.Bitmaps());

            autoSyncData.incrementProcessedCount();

            // Every contact that did not fail counts as updated.
            if (!result.getFailed())
            {
                autoSyncData.incrementUpdatedCount();
            }
            else
            {
                autoSyncData.addContactError(contact.getDbContact(), result.getErrorMessage());
            }
            updateNotification(false);
            result.reset();
        }
    }

    private void syncContact(SimpleResult result, DBPhoneContact contact, LoadedFriend contactFriend, ContactsUtil.Bitmaps bitmaps)
    {
        // A contact without a temp hash has no prepared image, so it is reported as a failed
        // result instead of being updated.
        if (contact.getTempNewInputHash() == null)
        {
            result.setErrorMessage("Can't sync a contact without a calculated hash!");
            L2.tag(BaseDef.autoSyncTitle);
            L2.e(result.getErrorMessage());
            return;
        }

        try
        {
            // Exceptions are caught and written into result, so the calling loop records the
            // contact as failed and goes on with the next one.
            ContactsUtil.INSTANCE.updatePhoto(result, contact, contactFriend, bitmaps, startTime);
        }
        catch (Exception e)
        {
            result.setException(e);
            L2.tag(BaseDef.autoSyncTitle);
            L2.e(e);
        }
    }

    // -----------------
    // Notifications
    // -----------------

    private void updateNotification(boolean prepare)
    {
        // Both UI updates do nothing once onServiceDestroyed has cleared the service reference.
        if (service != null)
            NotificationsManager.INSTANCE.updateProgressNotification(service, autoSyncData, prepare);
    }

    private void updateProgressDialog(boolean preparing)
    {
        if (service != null)
        {
            int processedCount = autoSyncData.getProcessedCount();
            int totalContacts = autoSyncData.getTotalContacts();
            // processedCount is raised only after a contact is done, so adding 1 names the contact
            // now in work; e.g. before the first of 20 contacts the text uses 1 and 20.
            String s = service.getString(R.string.contacts_of_contacts_checked, String.valueOf((processedCount + 1)), MainApp.getInstance().getResources().getQuantityString(R.plurals.contacts3, totalContacts, totalContacts));
            DialogProgress.Companion.updateCurrentText(service, s);
        }
    }

    private void showNotifications()
    {
        // After a failed precondition no contact list was loaded and prepareOnly was never set;
        // the result notification then only reads the error message.
        NotificationsManager.INSTANCE.showAutoSyncResult(service, autoSyncData, pendingContacts != null ? pendingContacts : new ArrayList<>(), Boolean.TRUE.equals(prepareOnly), syncType, startTime);
    }

    // -----------------
    // Filter helpers
    // -----------------

    private static boolean hasFriendId(LoadedPhoneContact c)
    {
        // Check-run filter: the contact must be linked to a friend; the hasHash filter below
        // selects update-run contacts by their temp hash.
        return c.getDbContact().getFkLinkedFacebookContact() != null;
    }

    private static boolean hasHash(LoadedPhoneContact c)
    {
        return c.getDbContact().getTempNewInputHash() != null;
    }

    private static boolean matchesFriendId(Long id, LoadedFriend f)
    {
        // Unboxes id, so callers must pass a non-null id; the check loop ensures this through the
        // hasFriendId filter.
        return f.getId() == id.longValue();
    }

    private static boolean matchesPreparedFriendId(Long id, LoadedFriend f)
    {
        return f.getId() == id.longValue();
    }
}
