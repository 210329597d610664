/*
 * Reads the device's contact data rows into in-memory contacts, syncs them with the local
 * database, and writes or removes per-contact IM data rows that carry an encrypted fbid. Import
 * pages through the Data table and merges rows by contact. It decrypts any IM row this code wrote,
 * matched by the custom protocol and the name from getAccountName, into the contact's lookup key.
 * It then deletes orphaned database rows and persists the rest. Export goes the other way:
 * builders delete this code's IM rows from the normal and profile data tables and insert a fresh
 * one, and contact providers apply the results in batches. Export builders do nothing without
 * export support in the network setup. With automatic export off, only buildExportOperations acts,
 * and it only removes earlier rows.
 */
package com.michaelflisar.cosy.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.ContactComparator;
import com.michaelflisar.cosy.classes.ContactOperation;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.classes.LoadedPhoneContactsData;
import com.michaelflisar.cosy.classes.PhoneAccountType;
import com.michaelflisar.cosy.classes.PhoneNumber;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.old.EncryptionUtil;
import com.michaelflisar.swissarmy.old.SearchUtil;
import com.michaelflisar.swissarmy.old.holders.IntHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class PhoneContactUtil
{
    // -------------------------
    // sub classes
    // -------------------------

    public enum PrimaryType {
        /**
         * Selects the IS_SUPER_PRIMARY filter that buildSelection adds: 1 for Primary, 0 for
         * NonPrimary, and no filter for All.
         */
        Primary, NonPrimary, All
    }

    // -------------------------
    // create export operations
    // -------------------------

    public static ContactOperation createExportOperation(final LoadedPhoneContact pc, final DBFriend friend, final boolean queueOperation)
    {
        // Callers get a ContactOperation on every path; when automatic export is off or export is
        // unsupported, it holds an empty list and a null id.
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        boolean exportData = MainApp.getPrefs().automaticExport();
        if (!exportData)
            return new ContactOperation(pc, list, null);

        if (!NetworkManager.INSTANCE.getSetup().isExportSupported())
            return new ContactOperation(pc, list, null);

        String accountName = getAccountName();
        final DBPhoneContact phoneContact = pc.getDbContact();
        String fbid = friend != null ? friend.getFacebookId() : null;
        // Both deletes are added even when fbid is null, so any earlier row written for this raw
        // contact is cleared. Their selection matches only custom-protocol IM rows with this
        // network's account name in DATA6, so other IM entries stay.
        list.add(buildDataDelete(phoneContact.getRawId(), accountName));
        list.add(buildProfileDelete(phoneContact.getRawId(), accountName));
        if (fbid != null) {
            // The id is stored encrypted, and readContacts decrypts it with the same two string
            // arguments, so changing either one here makes rows already on the device unreadable.
            String fbidEncrypted = EncryptionUtil.encrypt(fbid, "my_iv", "cosy_encryption_key");
            list.add(buildImInsert(phoneContact.getRawId(), accountName, fbidEncrypted));
        }
        ContactOperation op = new ContactOperation(pc, list, fbid);
        // When queueOperation is false, the operations are only built, and they can be applied
        // later through applyOperation or applyOperations.
        if (queueOperation) {
            op.execute();
        }
        return op;
    }

    /**
     * Builds, without applying, the batch that brings one contact's exported IM row in line with
     * its linked friend.
     */
    public static ArrayList<ContentProviderOperation> createFriendExportOperations(final LoadedPhoneContact contact, final List<DBFriend> dbFriends, boolean checkExportsetting)
    {
        ArrayList<ContentProviderOperation> list = new ArrayList<>();

        if (!MainApp.getPrefs().automaticExport())
            return list;

        if (!NetworkManager.INSTANCE.getSetup().isExportSupported())
            return list;

        List<ContentProviderOperation> ops = new ArrayList<>();
        String accountName = getAccountName();
        final DBPhoneContact phoneContact = contact.getDbContact();
        Long linkedFacebookId = phoneContact.getFkLinkedFacebookContact();
        String fbid = null;

        if (linkedFacebookId != null) {
            // The friend is looked up by database id among dbFriends. A linked id with no match
            // leaves fbid null, so any old row is only deleted.
            DBFriend dbFriend = SearchUtil.findFirst(dbFriends, f -> f.getId() == linkedFacebookId.longValue());

            fbid = dbFriend != null ? dbFriend.getFacebookId() : null;
        }

        // an exported row (the lookup key) goes also when the contact has no friend any more
        if (fbid != null || contact.getLookupKey() != null) {
            ops.add(buildDataDelete(phoneContact.getRawId(), accountName));
            ops.add(buildProfileDelete(phoneContact.getRawId(), accountName));
        }
        // Example: with a linked friend found, the batch is 2 deletes plus 1 insert; with no
        // friend but a lookup key set, only the 2 deletes; with neither, the list is empty.
        if (fbid != null) {
            String fbidEncrypted = EncryptionUtil.encrypt(fbid, "my_iv", "cosy_encryption_key");
            ops.add(buildImInsert(phoneContact.getRawId(), accountName, fbidEncrypted));
        }
        list.addAll(ops);
        // The in-memory lookup key is set to fbid, or cleared to null, at build time, so it
        // already shows the intended state before any batch is applied.
        if (checkExportsetting) {
            contact.setLookupKey(fbid);
        }
        return list;
    }

    // -------------------------
    // helpers
    // -------------------------

    public static int countChangedRows(ContentProviderResult results[]) {
        // Totals the affected rows. A result's count, from deletes and updates, is added as is,
        // and a result with a uri, from an insert, adds one. Example: results with count 2, a uri,
        // and count 0 give 3. A null array gives 0.
        int changed = 0;
        if (results != null) {
            for (ContentProviderResult result : results) {
                if (result.count != null) {
                    changed += result.count;
                }
                if (result.uri != null) {
                    ++changed;
                }
                // A result with neither field is only logged and adds nothing to the total.
                if (result.count == null && result.uri == null) {
                    L2.e("An operation failed!");
                }
            }
        }
        return changed;
    }



    // -------------------------
    // helpers
    // -------------------------

    private static ContentProviderOperation buildImDelete(final Uri uri, final long rawContactId, final String accountName) {
        // The four arguments match the raw contact, the IM mime type, the custom protocol and
        // DATA6 equal to accountName. buildImInsert fills exactly these columns, so the delete
        // reaches only rows written for this network.
        final ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(uri);
        builder.withSelection(
                ContactsContract.Data.RAW_CONTACT_ID + "=? AND "
                        + ContactsContract.Data.MIMETYPE + "=? AND "
                        + ContactsContract.CommonDataKinds.Im.PROTOCOL + "=? AND "
                        + ContactsContract.Data.DATA6 + "=?",
                new String[] {
                        String.valueOf(rawContactId),
                        ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
                        String.valueOf(ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM),
                        accountName
                });
        return builder.build();
    }

    private static ContentProviderOperation buildDataDelete(final long rawContactId, final String accountName) {
        return buildImDelete(ContactsContract.Data.CONTENT_URI, rawContactId, accountName);
    }

    private static ContentProviderOperation buildProfileDelete(final long rawContactId, final String accountName) {
        // Profile data sits under its own URI, so the same selection is run against the profile's
        // data directory. The raw contact id is the only key either delete uses.
        return buildImDelete(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), rawContactId, accountName);
    }

    private static ContentProviderOperation buildImInsert(final long rawContactId, final String accountName, final String customProtocol) {
        // Puts the encrypted id in the IM data column, marks the protocol as custom and stores the
        // account name in DATA6. readContacts recognises the row by the last two values, comparing
        // DATA6 without regard to case.
        final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Im.DATA, customProtocol)
                .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
                .withValue(ContactsContract.Data.DATA6, accountName);
        return builder.build();
    }

    // -------------------------
    // operation execution
    // -------------------------

    public static int applyOperation(final ContactOperation operation) {
        // Returns -1 when applyBatch throws. Otherwise it returns the number of results, which
        // matches the number of operations sent, not the rows changed; countChangedRows gives
        // those.
        int changed = -1;

        try {
            ContentProviderResult[] results = MainApp.getInstance().getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, operation.operations
            );
            // assignKey runs only after the batch succeeded, so a failed batch leaves the
            // operation's key unassigned.
            operation.assignKey();
            changed = results.length;
        } catch (Exception e) {
            L2.e(e);
        }
        return changed;
    }

    public static int applyOperations(List<ContactOperation> operations) {
        int changed = -1;
        // The operations of all ContactOperations go into one batch. If applyBatch throws, the
        // method returns -1 and no operation gets assignKey.
        ArrayList<ContentProviderOperation> allOps = new ArrayList<>();
        for (ContactOperation op : operations) {
            allOps.addAll(op.operations);
        }
        try {
            ContentProviderResult[] results = MainApp.getInstance().getContentResolver().applyBatch(ContactsContract.AUTHORITY, allOps);
            changed = results.length;
            for (ContactOperation op : operations) {
                op.assignKey();
            }
        } catch (Exception e) {
            L2.e(e);
        }
        return changed;
    }

    // -------------------------
    // import
    // -------------------------

    private static Cursor queryContactRows(Integer offset, Integer limit) {
        // Every Data row is read, since there is no selection, so one row comes back per data
        // item, not per contact. The projection includes the phone and IM columns readContacts
        // needs.
        String[] projection = new String[]{
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.RawContacts.ACCOUNT_TYPE_AND_DATA_SET,
                ContactsContract.Data.DATA_VERSION,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA5,
                ContactsContract.Data.DATA6};


        // Sorting by contact id keeps each contact's rows next to each other. Paging appends SQL
        // to the sort order only when both offset and limit are given. Example: offset 400 and
        // limit 200 give "contact_id ASC limit 200 offset 400"; otherwise all rows return at once.
        String sortOrder = ContactsContract.Data.CONTACT_ID + " ASC";

        if (offset != null && limit != null)
            sortOrder += " limit " + limit + " offset " + offset;

        return MainApp.getInstance().getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, projection,
                null,
                null, sortOrder);
    }

    private static final String getAccountName() {
        // This name is written to DATA6 on export and matched on import. Changing the prefix or
        // the network name leaves earlier rows unrecognised, and the delete builders no longer
        // reach them.
        return "CoSy - " + NetworkManager.INSTANCE.getSetup().getNetworkName().toUpperCase();
    }

    private static LoadedPhoneContactsData loadPhoneContacts() {
        // A first full query only counts rows. A null or empty cursor leaves count at 0, so no
        // pages are read.
        Cursor cursor = queryContactRows(null, null);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst())
                count = cursor.getCount();
            cursor.close();
        }
        L2.d("IMPORT TELEFONKONTAKTE - count=" + count);
        ArrayList<LoadedPhoneContact> contacts = new ArrayList<>();
        ArrayList<String> accounts = new ArrayList<>();
        ContactComparator comparator = new ContactComparator(ContactComparator.Type.PhoneID);
        int maxSize = 200;
        // Reads pages of 200 rows. For count 450, runs is 3, with starts 0, 200 and 400 and sizes
        // 200, 200 and 50. The last page takes the remainder, so items ends up equal to count.
        int runs = (int) Math.ceil((float) count / maxSize);
        int items = 0;
        for (int i = 0; i < runs; i++) {
            int start = i * maxSize;
            int size = i < runs - 1 ? maxSize : count - start;
            // Each page opens a fresh cursor, which readContacts closes. contacts and accounts
            // keep growing across pages.
            cursor = queryContactRows(start, size);
            readContacts(cursor, comparator, contacts, accounts);
            items += size;
        }
        if (MainApp.getPrefs().advancedDebugging()) {
            L2.d("Items: %d", items);
        }
        // The profile is read after all pages and only when the setup supports it, so it merges
        // with any already loaded contact the comparator treats as equal.
        if (NetworkManager.INSTANCE.getSetup().isMeProfileSupported()) {
            addProfileContact(comparator, contacts);
        }
        return new LoadedPhoneContactsData(contacts, accounts);
    }

    private static void addProfileContact(ContactComparator comparator, ArrayList<LoadedPhoneContact> contacts) {
        // Builds a contact from the first row of the profile's raw contact data only. Further rows
        // are ignored, and a null or empty cursor adds nothing.
        Uri profileTable = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.RawContacts.Data.CONTENT_DIRECTORY);

        // Retrieves the profile from the Contacts Provider
        Cursor profileCursor = MainApp.getInstance().getContentResolver().query(
                profileTable,
                new String[]{
                        ContactsContract.Data.RAW_CONTACT_ID,
                        BaseColumns._ID,
                        ContactsContract.Profile.DISPLAY_NAME,
                        ContactsContract.Profile.PHOTO_URI,
                        ContactsContract.Profile.LOOKUP_KEY,
                        ContactsContract.Data.DATA_VERSION,
                },
                null,
                null,
                null);

        if (profileCursor != null) {
            L2.d("ME PROFILE - cursor size: %d", profileCursor.getCount());
            int columnIndexRawContactID = profileCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);

            int columnIndexID = profileCursor.getColumnIndex(BaseColumns._ID);
            int columnIndexDisplayName = profileCursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME);
            int columnIndexPhotoUri = profileCursor.getColumnIndex(ContactsContract.Profile.PHOTO_URI);
            int columnIndexLookupKey = profileCursor.getColumnIndex(ContactsContract.Profile.LOOKUP_KEY);
            int columnIndexVersion = profileCursor.getColumnIndex(ContactsContract.Data.DATA_VERSION);
            try {
                if (profileCursor.moveToFirst()) {

                    long rawID = profileCursor.getLong(columnIndexRawContactID);
                    int id = profileCursor.getInt(columnIndexID);
                    String name = profileCursor.getString(columnIndexDisplayName);
                    String photoUri = profileCursor.getString(columnIndexPhotoUri);
                    String lookupKey = profileCursor.getString(columnIndexLookupKey);
                    int version = profileCursor.getInt(columnIndexVersion);

                    L2.d("ME PROFILE - RawID: %d, ID: %d", rawID, id);

                    // The profile contact gets photo id -1111 and a photo URI, where contacts from
                    // readContacts get their photo id and a null URI.
                    LoadedPhoneContact pc = new LoadedPhoneContact(DBManager.createPhoneContact(version, id, rawID, name, lookupKey, -1111, photoUri, false));
                    // Uses the same merge as readContacts: the contact is appended when the
                    // comparator finds no match, and otherwise the existing entry stays.
                    int index = Collections.binarySearch(contacts, pc, comparator);
                    if (index < 0) {
                        contacts.add(pc);
                    } else {
                        pc = contacts.get(index);
                    }

                } else {
                    L2.d("ME PROFILE - cursor is EMPTY");
                }
            } finally {
                // The finally block closes the cursor even if reading a column throws.
                profileCursor.close();
            }
        } else {
            L2.d("ME PROFILE - cursor = NULL");
        }
    }

    private static void readContacts(Cursor cursor, ContactComparator comparator, ArrayList<LoadedPhoneContact> contacts, ArrayList<String> accounts) {
        // Column indexes are looked up once per cursor. Each row then maps one data item onto its
        // contact, so a name row, two phone rows and an IM row of the same contact end up as one
        // entry with two numbers.
        int indexRawID = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
        int indexID = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
        int indexLookup = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
        int indexPhotoID = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);
        int indexName = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
        // indexAccountName reads the account type with data set, and indexNonSimAccountName reads
        // the account name; resolveAccountLabel takes them in that order.
        int indexAccountName = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE_AND_DATA_SET);
        int indexNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int indexPhoneNumberType = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
        int indexPhoneNumberLabel = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
        int indexMimeType = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE);
        int indexNonSimAccountName = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME);
        int indexVersion = cursor.getColumnIndex(ContactsContract.Data.DATA_VERSION);
        int indexIm = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA1);
        int indexIsImOrSip = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA5);
        int indexAccountTypeIfSipOrIm = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA6);

        String accountName = getAccountName();
        PhoneAccountType actType;
        boolean isSipOrIm;
        while (cursor.moveToNext()) {
            // neuen Objekte mit entsprechenden Daten erzeugen
            int id = cursor.getInt(indexID);
            String lookup = cursor.getString(indexLookup);
            int photoID = cursor.getInt(indexPhotoID);
            String name = cursor.getString(indexName);
            long rawID = cursor.getLong(indexRawID);
            int version = cursor.getInt(indexVersion);
            String imData = cursor.getString(indexIm);
            // DATA5 holds the IM protocol. A row counts as written by buildImInsert only when it
            // has the custom protocol and DATA6 equals getAccountName, ignoring case.
            isSipOrIm = cursor.getInt(indexIsImOrSip) == ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM;
            String accountTypeIfSipOrIm = cursor.getString(indexAccountTypeIfSipOrIm);
            boolean isSipOrImAndIsOwner = isSipOrIm ? accountName.equalsIgnoreCase(accountTypeIfSipOrIm) : false;
            // ACHTUNG: Dieser Kontakt wird nun auch hinzugefügt - sogar wenn es keine Telefonnummer gibt -> CoSy - XX
            LoadedPhoneContact pc = new LoadedPhoneContact(
                    DBManager.createPhoneContact(version, id, rawID, name, lookup, photoID, null, false)
            );
            // Binary search finds a contact created from an earlier row or page. A miss appends at
            // the end rather than at the insertion point, so the list stays searchable only while
            // rows arrive in the comparator's order.
            int index = Collections.binarySearch(contacts, pc, comparator);
            // anhängen oder vorhandenen Kontakt weiterverwenden
            if (index < 0)
                contacts.add(pc);
            else {
                pc = contacts.get(index);
            }
            if (isSipOrImAndIsOwner) {
                // The decrypted id becomes the lookup key, which the export builders later check
                // to tell whether an exported row exists.
                String decrypted = EncryptionUtil.decrypt(imData, "my_iv", "cosy_encryption_key");
                pc.setLookupKey(decrypted);
            }
            String nonSimAccountName = cursor.getString(indexAccountName);
            String nonSimName = cursor.getString(indexNonSimAccountName);
            String compareName = resolveAccountLabel(nonSimAccountName, nonSimName);
            actType = new PhoneAccountType(nonSimAccountName, compareName);
            pc.addAccountType(actType);
            // accounts keeps each resolved label once, in the order it was first seen.
            if (!accounts.contains(compareName))
                accounts.add(compareName);

            // evtl. Nummer
            String mime = cursor.getString(indexMimeType);
            // Only phone rows add a number. getTypeLabel turns the type code into display text and
            // uses the stored label for custom types.
            if (mime.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                String number = cursor.getString(indexNumber);
                int phoneNumberType = cursor.getInt(indexPhoneNumberType);
                String label = cursor.getString(indexPhoneNumberLabel);
                String type = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                        MainApp.getInstance().getResources(), phoneNumberType, label);
                PhoneNumber pn = new PhoneNumber(type, number);
                pc.addNumber(pn);
            }
        }
        // The cursor is closed here, not by the caller.
        cursor.close();
    }

    /**
     * Runs the full import. It loads contacts and drops those left with no account after the
     * account filter. It then deletes database rows for raw ids no longer on the device, refreshes
     * or creates the rest and persists them.
     */
    public static LoadedPhoneContactsData importPhoneContacts() {
        L2.d("IMPORT TELEFONKONTAKTE - Started...");

        LoadedPhoneContactsData data = loadPhoneContacts();

        List<LoadedPhoneContact> validContacts = data.getContacts(true);
        final int contactsCount = validContacts.size();

        List<Long> invalidContactIDs = new ArrayList<>();
        List<Long> validContactIDs = new ArrayList<>();

        final Set<String> filteredAccounts = MainApp.getPrefs().filteredAccounts();
        // Iterates backwards so that remove(i) and remove(j) never skip an element. Each account
        // type named in the filter is removed. A contact left with none that is not a dummy has
        // its raw id recorded as invalid and leaves the list.
        for (int i = validContacts.size() - 1; i >= 0; --i) {
            for (int j = validContacts.get(i).getAccountTypes().size() - 1; j >= 0; --j) {
                if (filteredAccounts.contains(validContacts.get(i).getAccountTypes().get(j).getName())) {
                    validContacts.get(i).getAccountTypes().remove(j);
                }
            }
            if (validContacts.get(i).getAccountTypes().size() == 0 && !validContacts.get(i).isDummy()) {
                invalidContactIDs.add(validContacts.get(i).getDbContact().getRawId());
                validContacts.remove(i);
            }
        }
        for (int i = 0; i < validContacts.size(); ++i) {
            validContactIDs.add(validContacts.get(i).getDbContact().getRawId());
        }

        L2.d("Contacts: %d | Filtered out contacts: %d | valid contacts: %d", contactsCount, invalidContactIDs.size(), validContactIDs.size());
        List<Long> allIds = new ArrayList<>();
        allIds.addAll(invalidContactIDs);
        allIds.addAll(validContactIDs);
        // allIds holds every raw id still on the device, filtered or not, and is sorted for the
        // binary search below. Filtered-out contacts therefore keep their database rows.
        Collections.sort(allIds);

        // altbestand komplett checken und verwaiste entfernen
        IntHolder deletedContactsCount = new IntHolder(0);
        // Every stored contact whose raw id is missing from allIds is deleted, all within one
        // transaction.
        List<DBPhoneContact> dbOldContacts = MainApp.getDatabase().queryModels(DBPhoneContact.table, new DBPhoneContact(), null);
        MainApp.getDatabase().beginTransaction();
        {
            for (int i = 0; i < dbOldContacts.size(); ++i) {
                if (Collections.binarySearch(allIds, dbOldContacts.get(i).getRawId()) < 0) {
                    DBManager.deletePhoneContact(dbOldContacts.get(i));
                    deletedContactsCount.increment();
                }
            }
        }
        MainApp.getDatabase().setTransactionSuccessful();
        MainApp.getDatabase().endTransaction();

        // vorhandene updaten, neue anlegen
        IntHolder newContactsCount = new IntHolder(0);
        {
            for (int i = 0; i < validContacts.size(); ++i) {
                long rawId = validContacts.get(i).getDbContact().getRawId();
                // Existing rows are matched by raw id. The stored object replaces the fresh one,
                // so its other fields stay, and only name, lookup key, phone id, photo id and
                // profile URI are copied in.
                DBPhoneContact olddc = MainApp.getDatabase().queryModel(DBPhoneContact.table, new DBPhoneContact(), DBPhoneContact.rawIdProperty.eq(rawId));
                if (olddc != null) {
                    DBPhoneContact dc = validContacts.get(i).getDbContact();
                    validContacts.get(i).setDbContact(olddc);
                    olddc.setName(dc.getName());
                    olddc.setLookupKey(dc.getLookupKey());
                    olddc.setPhoneId(dc.getPhoneId());
                    olddc.setPhotoId(dc.getPhotoId());
                    olddc.setMeProfileUri(dc.getMeProfileUri());
                } else {
                    newContactsCount.increment();
                }
            }
        }
        MainApp.getDatabase().beginTransaction();

        // Persisting runs in a second transaction after all lookups and covers refreshed and new
        // contacts alike.
        for (int i = 0; i < validContacts.size(); ++i) {
            MainApp.getDatabase().persist(validContacts.get(i).getDbContact());
        }
        MainApp.getDatabase().setTransactionSuccessful();
        MainApp.getDatabase().endTransaction();

        L2.d("IMPORT TELEFONKONTAKTE - Fertig => existieren: %d / gefiltert: %d / verwaist: %d / neu: %d", contactsCount, validContacts.size(), deletedContactsCount.get(), newContactsCount.get());
        Collections.sort(validContacts, new ContactComparator(ContactComparator.Type.Name));
        Collections.sort(data.allAccounts);
        Collections.sort(data.visibleAccounts);
        return data;
    }

    private static String resolveAccountLabel(String name, String altName) {
        // A null account type is treated as empty. Messenger, SIM and phone types return their
        // string resource at once, without the account name. Two types are renamed and then, like
        // any other type, get " (name)" appended. Example: type "x.sim" gives the SIM label, and a
        // null type with name "a" gives " (a)".
        String label = name == null ? "" : name;

        if (label.equals("com.whatsapp"))
            return MainApp.getInstance().getString(R.string.whatsapp);
        if (label.startsWith("com.viber.voip"))
            return MainApp.getInstance().getString(R.string.viber);
        if (label.startsWith("org.telegram.messenger"))
            return MainApp.getInstance().getString(R.string.telegram);
        if (label.endsWith(".sim") || label.endsWith(".adncontacts") || label.equals("USIM Account"))
            return MainApp.getInstance().getString(R.string.sim);
        if (label.endsWith(".phone") || label.endsWith(".localcontacts"))
            return MainApp.getInstance().getString(R.string.phone);

        if (label.equals("com.google"))
            label = MainApp.getInstance().getString(R.string.google);
        else if (label.equals("com.google/plus"))
            label = MainApp.getInstance().getString(R.string.googleplus);

        // the account name is only appended if it differs from the raw account type
        if (altName != null && (name == null || !name.equals(altName)))
            label += " (" + altName + ")";
        return label;
    }

// -------------------------
    // check export
    // -------------------------

    public static ArrayList<ContentProviderOperation> buildExportOperations(final List<LoadedPhoneContact> contacts, final List<DBFriend> dbFriends, final boolean execute) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Without export support, an empty list is returned and nothing is applied.
        if (!NetworkManager.INSTANCE.getSetup().isExportSupported())
            return operations;

        if (MainApp.getPrefs().automaticExport()) {
            for (int j = 0; j < contacts.size(); ++j) {
                // Each contact's operations come from createFriendExportOperations with
                // checkExportsetting true, which also sets its lookup key to its current fbid.
                operations.addAll(PhoneContactUtil.createFriendExportOperations(contacts.get(j), dbFriends, true));
            }
        } else {
            String accountName = getAccountName();
           // export setting disabled -> now remove all our links!
            for (int j = 0; j < contacts.size(); ++j) {
                // Only contacts whose lookup key shows an exported row get the two deletes. The
                // key is cleared in memory before any batch runs.
                if (contacts.get(j).getLookupKey() != null) {
                    contacts.get(j).setLookupKey(null);
                    long rawId = contacts.get(j).getDbContact().getRawId();
                    operations.add(buildDataDelete(rawId, accountName));
                    operations.add(buildProfileDelete(rawId, accountName));
                }
            }
        }
        // No batch is sent when execute is false or the list is empty. A failed batch is only
        // logged, and the returned list and changed lookup keys stay as built.
        if (execute && operations.size() > 0) {
            try {
                int changed = countChangedRows(MainApp.getInstance().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations));
                L2.d("Changed contacts: %d", changed);
            } catch (Exception e) {
                L2.e(e);
            }
        }
        return operations;
    }

// -------------------------
    // build Where Condition
    // -------------------------

    public static String buildSelection(final DBPhoneContact contact, final PrimaryType primaryType, final String includeMimeTypeItem)
    {
        // Builds a literal WHERE clause with values inlined. Example: raw id 5, Primary and mime
        // type "m" give "raw_contact_id = 5 and is_super_primary = 1 and mimetype = 'm'". All with
        // a null mime type gives only the raw id test.
        String selection = ContactsContract.Data.RAW_CONTACT_ID + " = " + contact.getRawId();
        switch (primaryType) {
            case Primary:
                selection += " and " + ContactsContract.Data.IS_SUPER_PRIMARY + " = 1";
                break;
            case NonPrimary:
                selection += " and " + ContactsContract.Data.IS_SUPER_PRIMARY + " = 0";
                break;
            default: // All Rows
                break;
        }

        if (includeMimeTypeItem != null) {
            selection += " and " + ContactsContract.Data.MIMETYPE + " = '" + includeMimeTypeItem + "'";
        }

        return selection;
    }
}
