/*
 * Checks the app object's start-up (prefs, database, notification channels and unpaid purchase
 * state), the similarity rows written by SimilUtils, and the version upgrade run by UpdaterUtil.
 */
package com.michaelflisar.cosy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.michaelflisar.buy.checkout.CheckoutManager;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBSimil;
import com.michaelflisar.cosy.simils.SimilUtils;
import com.michaelflisar.cosy.utils.UpdaterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Start-up, the similarity rows, the purchase state and the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    @Test
    public void startUpCreatesPrefsTablesAndChannelsAndAnswersUnpaid() {
        // Robolectric creates the application before the test runs, so the prefs and the database
        // are already usable here.
        assertNotNull(MainApp.getPrefs());
        DBManager.createFriend("100001", null, null, "Anna", true);
        assertTrue(DBManager.hasFriendWithExportedId("100001"));
        NotificationManager nm = MainApp.getInstance().getSystemService(NotificationManager.class);
        assertFalse(nm.getNotificationChannels().isEmpty());
        assertFalse(CheckoutManager.getInstance().isSkuBought("pro", MainApp.getInstance()));
    }

    @Test
    public void similarityRowsLandWithTheCloserNameFirst() {
        DBFriend anna = DBManager.createFriend("1", null, null, "Anna Bauer", true);
        DBFriend ben = DBManager.createFriend("2", null, null, "Ben Meyer", true);
        HashMap<Long, DBFriend> friends = new HashMap<>();
        friends.put(anna.getId(), anna);
        friends.put(ben.getId(), ben);
        String[] names = {"Anna Baur", "Benjamin Meyer"};
        DBFriend[] best = {anna, ben};
        // Each phone contact is scored against both friends: "Anna Baur" must rank Anna Bauer
        // first, and "Benjamin Meyer" must rank Ben Meyer first.
        for (int i = 0; i < 2; i++) {
            // Values derived from i give each of the two phone contacts its own row.
            LoadedPhoneContact contact = new LoadedPhoneContact(DBManager.createPhoneContact(1, i + 1, (long) i + 1, names[i], "k" + i, 0, null, true));
            SimilUtils.createLoadedSimil(friends, contact);
            List<DBSimil> rows = MainApp.getDatabase().queryModels(DBSimil.table, new DBSimil(), DBSimil.contactIdProperty.eq(contact.getId()));
            // One row per friend in the map, so two rows for each contact.
            assertEquals(2, rows.size());
            // After sorting with bySimilarity the best match comes first, and its score must be
            // strictly higher than the other row's.
            Collections.sort(rows, SimilUtils.bySimilarity);
            assertEquals(best[i].getId(), (long) rows.get(0).getFriendId());
            assertTrue(rows.get(0).getSimilarity() > rows.get(1).getSimilarity());
        }
    }

    @Test
    public void upgradeFromAnOldVersionRunsTheMigrationOnce() {
        // A friend whose exported id carries a prefix, which the migration rewrites to the bare id
        // "100001".
        DBFriend friend = DBManager.createFriend("prefix/100001", null, null, "Anna", true);
        // Stored version 100 makes runUpgrades() migrate; after the run the stored version is 1.
        MainApp.getPrefs().lastVersion(100);
        UpdaterUtil.runUpgrades();
        assertEquals("100001", DBManager.getFriendByExportedId("100001").getFacebookId());
        assertEquals(1, MainApp.getPrefs().lastVersion());
        // this version is stored: a second start migrates nothing
        DBManager.createFriend("prefix/100002", null, null, "Ben", true);
        UpdaterUtil.runUpgrades();
        // The prefix stays on this friend because the stored version now skips the migration.
        assertTrue(DBManager.hasFriendWithExportedId("prefix/100002"));
    }
}
