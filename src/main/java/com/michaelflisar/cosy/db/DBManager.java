/*
 * Static helpers over the app-wide database from MainApp.getDatabase() that create, delete, look
 * up and link friend, phone-contact and similarity rows. A phone contact points at a friend
 * through its fkLinkedFacebookContact column, and most methods here read or rewrite that link.
 * importContacts drives the main flow. For each loaded contact it looks in the caller's friend
 * list for the friend whose exported id equals the contact's lookup key, falls back to
 * getOrCreateFriendForContact, and stores the link through setContactFriendLink. The caller's
 * friend list is shared state that the import extends, so later contacts can reuse friends created
 * for earlier ones.
 */
package com.michaelflisar.cosy.db;

import androidx.core.util.Pair;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.ContactOperation;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.classes.LoadedPhoneContactsData;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.db.tables.DBSimil;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.utils.LogObfuscator;
import com.michaelflisar.cosy.utils.PhoneContactUtil;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.old.SearchUtil;
import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.sql.Function;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Query;
import com.yahoo.squidb.sql.Update;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DBManager
{
    // ------------------------
    // creation and removal
    // ------------------------

    public static DBFriend createFriend(String exportedId, String profileUrl, String data2, String name, boolean save)
    {
        // Builds a friend row. With save true it is persisted at once; otherwise the caller gets
        // an unsaved model and must persist it. The image key starts as an empty string, the same
        // value onUpgrade writes into older rows when it adds that column.
        DBFriend friend = new DBFriend();
        friend.setFacebookId(exportedId);
        friend.setImageKey("");
        friend.setFacebookProfileUrl(profileUrl);
        friend.setData2(data2);
        friend.setName(name);
        if (save)
            MainApp.getDatabase().persist(friend);
        return friend;
    }

    public static DBPhoneContact createPhoneContact(int phoneVersion, int phoneId, Long rawId, String name, String lookupKey, int photoId, String meProfileUri, boolean save)
    {
        // The contact starts unlinked, with a null friend foreign key, and with the hash and date
        // fields null; save true persists it right away.
        DBPhoneContact contact = new DBPhoneContact();
        contact.setFkLinkedFacebookContact(null);
        contact.setRawId(rawId);
        contact.setPhoneVersion(phoneVersion);
        contact.setPhoneId(phoneId);

        contact.setName(name);
        contact.setLookupKey(lookupKey);
        contact.setPhotoId(photoId);
        contact.setMeProfileUri(meProfileUri);

        contact.setLastContactHash(null);
        contact.setLastInputHash(null);
        contact.setLastUpdateDate(null);
        contact.setTempNewInputHash(null);

        if (save)
            MainApp.getDatabase().persist(contact);
        return contact;
    }

    public static DBSimil createSimil(long contactId, long friendId, double similarity, boolean save)
    {
        // A similarity row pairs a contact id and a friend id with a score; nothing here checks
        // that either id exists.
        DBSimil simil = new DBSimil();
        simil.setContactId(contactId);
        simil.setFriendId(friendId);
        simil.setSimilarity(similarity);
        if (save)
            MainApp.getDatabase().persist(simil);
        return simil;
    }

    // ------------------------
    // delete
    // ------------------------

    public static int deleteFriend(LoadedFriend friend)
    {
        // The LoadedFriend's id is passed on as the friend id.
        return deleteFriendById(friend.getId());
    }

    public static void deletePhoneContact(DBPhoneContact contact)
    {
        // Deletes only the contact row by its row id; unlike deleteFriendById it touches no other
        // table.
        MainApp.getDatabase().delete(DBPhoneContact.class, contact.getRowId());
    }

    public static int deleteFriendById(long friendId)
    {
        // The friend delete and the unlinking update run in one transaction, so once it commits no
        // contact points at the removed friend row.
        MainApp.getDatabase().beginTransaction();
        MainApp.getDatabase().delete(DBFriend.class, friendId);

        // Verlinkungen der Kontakte auf den gelöschten Freund entfernen
        int linksUpdated = MainApp.getDatabase().update(Update.table(DBPhoneContact.table).set(DBPhoneContact.fkLinkedFacebookContactProperty, null)
                .where(DBPhoneContact.fkLinkedFacebookContactProperty.eq(friendId)));
        // linksUpdated is the number of contacts whose link was set to null, for example 2 when
        // two contacts were linked to this friend; it is also the return value.
        L2.d("Entfernte Verlinkungen: %d", linksUpdated);

        MainApp.getDatabase().setTransactionSuccessful();
        MainApp.getDatabase().endTransaction();

        return linksUpdated;
    }

    // ------------------------
    // get
    // ------------------------

    public static boolean hasFriendWithExportedId(String exportedId)
    {
        // COUNT over the friends with this exported id, read from the first row, or 0 if the
        // cursor has none. Any match, duplicates included, gives true.
        Property.IntegerProperty countProp = Property.IntegerProperty.fromFunction(Function.count(), "COUNT");
        SquidCursor<DBFriend> cursor = MainApp.getDatabase().query(DBFriend.class, Query.select(countProp).from(DBFriend.table).where(DBFriend.facebookIdProperty.eq(exportedId))  );
        cursor.moveToFirst();
        int nFriend = cursor.isAfterLast() ? 0 : cursor.get(countProp);
        cursor.close();
        return nFriend > 0;
    }

    public static Pair<Integer, String> getFriendCountAndName(String exportedId)
    {
        Property.IntegerProperty countProp = Property.IntegerProperty.fromFunction(Function.count(), "COUNT");
        // Grouping by name yields one row per distinct name among the friends with this exported
        // id. Only the first group is returned: with two rows named A and one named B, the pair
        // holds one group's count and name. The result is null when nothing matches.
        SquidCursor<DBFriend> cursor = MainApp.getDatabase().query(DBFriend.class, Query.select(countProp, DBFriend.nameProperty).from(DBFriend.table).groupBy(DBFriend.nameProperty).where(DBFriend.facebookIdProperty.eq(exportedId))  );
        cursor.moveToFirst();
        // getCount here is the number of name groups, not the number of friends.
        L2.d("Count: %d", cursor.getCount());
        Pair<Integer, String> pair = cursor.isAfterLast() ? null : new Pair<>(cursor.get(countProp), cursor.get(DBFriend.nameProperty));
        cursor.close();
        return pair;
    }

    public static DBFriend getFriendByExportedId(String exportedId)
    {
        // queryModel fills the fresh DBFriend from the first matching row and returns it, or
        // returns null when no friend has this exported id.
        return MainApp.getDatabase().queryModel(DBFriend.table, new DBFriend(), DBFriend.facebookIdProperty.eq(exportedId));
    }

    public static List<LoadedFriend> getAllLoadedFriends()
    {
        List<LoadedFriend> loadedFriends = new ArrayList<>();
        // A null criterion loads every friend. Each friend then costs one more query in
        // getLinkedContactIds, so n friends take n + 1 queries.
        List<DBFriend> friends = MainApp.getDatabase().queryModels(DBFriend.table, new DBFriend(), null);
        for (DBFriend friend : friends)
        {
            HashSet<Long> contactIds = new HashSet<>();
            contactIds.addAll(getLinkedContactIds(friend.getRowId()));
            loadedFriends.add(new LoadedFriend(friend, contactIds));
        }
        return loadedFriends;
    }

    public static List<Long> getLinkedContactIds(Long friendId)
    {
        List<Long> contactIds = new ArrayList<>();
        // Returns the row ids of all contacts whose friend link equals friendId, or an empty list
        // when none are linked.
        SquidCursor<DBPhoneContact> cursor = MainApp.getDatabase().query(DBPhoneContact.class, Query.select(DBPhoneContact.rowIdProperty).from(DBPhoneContact.table).where(DBPhoneContact.fkLinkedFacebookContactProperty.eq(friendId)));
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            contactIds.add(cursor.get(DBPhoneContact.rowIdProperty));
            cursor.moveToNext();
        }
        cursor.close();
        return contactIds;
    }

    // ------------------------
    // import
    // ------------------------

    public static int importContacts(LoadedPhoneContactsData data, List<LoadedFriend> loadedFriends)
    {
        int linkCount = 0;

        // Each contact from getContacts(true) leads to at most one linkContact call, and that is
        // what linkCount counts.
        final List<LoadedPhoneContact> contacts = data.getContacts(true);
        for (LoadedPhoneContact contact : contacts)
        {
            boolean linkContact = false;
            LoadedFriend loadedFriend = null;
            String lookupKey = contact.getLookupKey();
            // Contacts without a lookup key are skipped: they keep whatever link they have and are
            // not counted.
            if (lookupKey == null)
                continue;

            Long linkedFriendId = contact.getDbContact().getFkLinkedFacebookContact();

            // 1) noch nicht verlinkt verlinken
            if (linkedFriendId == null)
            {
                loadedFriend = SearchUtil.findFirst(loadedFriends, friend -> matchesExportedId(lookupKey, friend));
                if (loadedFriend != null)
                {
                    // Freund wurde in geladenen freunden gefunden, Kontakt noch gar nicht verlinkt => Verlinken!
                    linkContact = true;
                } else
                {
                    // Freund nicht gefunden => Freund aus DB laden oder erstellen für Kontakt
                    loadedFriend = getOrCreateFriendForContact(contact, lookupKey);
                    // neuen Freund in geladene Freunde hinzufügen
                    loadedFriends.add(loadedFriend);
                    // neuen Freund verlinken
                    linkContact = true;
                }
            }
            // 2) bereits verlinkt => checken, dass richtiger Freund verlinkt ist
            else
            {
                // The stored link is kept only if the linked friend is in the list and its
                // exported id still equals the lookup key. A contact linked to friend 7 whose
                // exported id is k2, while the contact's lookup key is k1, gets relinked to the
                // friend for k1.
                loadedFriend = SearchUtil.findFirst(loadedFriends, friend -> matchesFriendId(linkedFriendId, friend));
                if (loadedFriend != null && lookupKey.equals(loadedFriend.getFriend().getFacebookId()))
                {
                    // Freund gefunden und er matched => bereits verlinkt, nicht noch ein mal verlinken
                } else
                {
                    // 2a) Freund nicht gefunden oder lookupKey stimmt nicht:
                    // => falls nicht gefunden, neuen Freund erstellen oder existierenden finden; verlinken
                    // As in 1), the friend whose exported id is the lookup key gets the link.
                    loadedFriend = SearchUtil.findFirst(loadedFriends, friend -> matchesExportedId(lookupKey, friend));
                    if (loadedFriend == null)
                    {
                        loadedFriend = getOrCreateFriendForContact(contact, lookupKey);
                        // Adding the friend to the shared list lets a later contact with the same
                        // lookup key find it there instead of querying the database or creating
                        // the friend again.
                        loadedFriends.add(loadedFriend);
                    }

                    linkContact = true;
                }
            }

            if (linkContact)
            {
                // linkContact writes the friend's row id into the contact and persists it before
                // the count goes up.
                linkContact(contact, loadedFriend != null ? loadedFriend.getFriend() : null);
                linkCount++;
            }
        }

        // Three contacts, one unlinked with a matching friend, one already linked to the right
        // friend and one with a null lookup key, give 1.
        return linkCount;
    }

    private static boolean matchesExportedId(String exportedId, LoadedFriend friend)
    {
        // Exact, case-sensitive string match between the lookup key and the friend's exported id.
        return exportedId.equals(friend.getFriend().getFacebookId());
    }
    private static boolean matchesFriendId(Long friendId, LoadedFriend friend)
    {
        return friend.getId() == friendId;
    }

    private static LoadedFriend getOrCreateFriendForContact(LoadedPhoneContact phoneContact, String exportedId)
    {
        // The database is checked before anything is created, so a friend already stored for this
        // exported id is reused even when the caller's list did not hold it.
        DBFriend friend = getFriendByExportedId(exportedId);
        if (friend == null)
        {
            // create and save in db
            String profileUrl = NetworkManager.INSTANCE.getFriendsManager().resolveUrl(exportedId);
            // resolveUrl turns the exported id into the profile URL stored with the new friend;
            // data2 stays null and the name comes from the contact. With save true the row is
            // persisted, which gives it the row id that the link query below needs.
            friend = createFriend(exportedId, profileUrl, null, phoneContact.getName(), true);
            L2.d("AutoImport - Freund erstellt für Kontakt \"%s (%d)\" | exportedId: %s", LogObfuscator.INSTANCE.maskName(phoneContact.getName()), phoneContact.getId(), LogObfuscator.INSTANCE.maskId(exportedId));
        }
        else
        {
            L2.d("AutoImport - Freund durch DB Abfrage für Kontakt \"%s (%d)\" gefunden | exportedId: %s", LogObfuscator.INSTANCE.maskName(phoneContact.getName()), phoneContact.getId(), LogObfuscator.INSTANCE.maskId(exportedId));
        }

        // The found friend and the new friend both get their currently linked contacts loaded; for
        // a friend created just now that set is empty.
        List<Long> contactIds = getLinkedContactIds(friend.getRowId());
        HashSet<Long> loadedContactIds = new HashSet<>();
        loadedContactIds.addAll(contactIds);

        LoadedFriend loadedFriend = new LoadedFriend(friend, loadedContactIds);
        return loadedFriend;
    }

    // ------------------------
    // link / unlink / update link
    // ------------------------

    public static ContactOperation linkContact(LoadedPhoneContact contact, DBFriend friend)
    {
        // Always asks for an operation by passing true.
        return setContactFriendLink(contact, friend, true);
    }

    public static ContactOperation setContactFriendLink(LoadedPhoneContact loadedContact, DBFriend friend, boolean createOperation)
    {
        // A null friend clears the link, so this method also unlinks.
        Long friendId = friend != null ? friend.getRowId() : null;
        loadedContact.getDbContact().setFkLinkedFacebookContact(friendId);
        // The contact row is persisted before the operation is built, so the link is stored
        // whatever the caller does with the returned operation.
        MainApp.getDatabase().persist(loadedContact.getDbContact());
        return PhoneContactUtil.createExportOperation(loadedContact, friend, createOperation);
    }
}
