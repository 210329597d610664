/*
 * Reads and writes a Facebook id block inside Android contact notes, in the format given in the
 * comments below. updateContactFacebookNote rewrites one phone contact's note rows with the id of
 * the friend linked to it. loadFacebookIdsByName scans every note row to rebuild a map from
 * display name to id. Both query the ContactsContract Data table, filtered by the note MIME type.
 */
package com.michaelflisar.cosy.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.old.SearchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTCUtil
{
    // save facebook id in note as <HTCData><Facebook>id:[FBID]/friendof:[FBIDOF]</Facebook></HTCData> with fbid preceeding all other content on some contacts
    public static boolean updateContactFacebookNote(LoadedPhoneContact contact, List<LoadedFriend> friends, String conversationId)
    {
        // A null conversation id is written as "0" in the friendof part.
        conversationId = conversationId != null ? conversationId : "0";
        // try to find note entry for contact id
        final ContentResolver contentResolver = MainApp.getInstance().getContentResolver();
        final String whereClause = ContactsContract.Data.MIMETYPE + " = ? AND "
                + ContactsContract.CommonDataKinds.Note.CONTACT_ID + " = ?";
        // Selects only note rows that belong to the contact whose id is the stored phone id.
        final String[] whereValue = new String[]
                { ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, String.valueOf(contact.getDbContact().getPhoneId()) };

        final Long linkedFacebookId = contact.getDbContact().getFkLinkedFacebookContact();

        final Cursor c = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]
                        { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID,
                                ContactsContract.CommonDataKinds.Note.NOTE, ContactsContract.Data._ID }, whereClause, whereValue, null);
        // Walks every note row of the contact; when no row yields an update the method ends with
        // false below.
        if (c.isBeforeFirst())
        {
            final ArrayList<ContentProviderOperation> updates = new ArrayList<ContentProviderOperation>();
            while (c.moveToNext())
            {
                final String note = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                String htcData = null;
                if (note != null && note.contains("<HTCData>"))
                {
                    // Greedy (.*) without DOTALL matches from the first opening tag to the last
                    // closing tag on one line; group(0) includes the tags, so the replace below
                    // swaps the whole block.
                    final Pattern p = Pattern.compile("<HTCData>(.*)</HTCData>", Pattern.CASE_INSENSITIVE);
                    final Matcher matcher = p.matcher(note);
                    if (matcher.find())
                        htcData = matcher.group(0);
                }

                String userData = null;
                // Without a linked Facebook contact no new block is built; the id written is the
                // Facebook id of the friend whose own id equals the linked id.
                if (linkedFacebookId != null)
                    userData = "<HTCData><Facebook>id:" + SearchUtil.findFirst(friends, f -> matchesContactId(linkedFacebookId, f)).getFriend().getFacebookId() + "/friendof:"
                        + conversationId + "</Facebook></HTCData>";

                // Rows with neither an old block nor a new one are left untouched. With an old
                // block but no link, userData becomes empty and the replace removes the block.
                if (htcData != null || userData != null)
                {
                    userData = userData != null ? userData : "";
                    String newNote = note != null ? note : "";
                    if (htcData != null)
                    {
                        // replace old HTC data
                        newNote = newNote.replace(htcData, userData);
                    } else
                    {
                        // prepend user data
                        newNote = userData + newNote;
                    }
                    // Each operation rewrites only the note row it was built from.
                    ContentProviderOperation op = ContentProviderOperation
                            .newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(ContactsContract.Data._ID + " = ?", new String[]
                                    { c.getString(c.getColumnIndex(ContactsContract.Data._ID)) })
                            .withValue(ContactsContract.CommonDataKinds.Note.NOTE, newNote).build();
                    updates.add(op);
                }
            }
            c.close();

            // All row updates go in one applyBatch; the result is true only when at least one
            // update was built and the batch ran without RemoteException or
            // OperationApplicationException.
            if (updates.size() > 0)
            {
                try
                {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, updates);
                    return true;
                } catch (RemoteException e)
                {
                    L2.e(e);
                } catch (OperationApplicationException e)
                {
                    L2.e(e);
                }
            }

            return false;
        }
        else
        {
            c.close();
            L2.e("Kontakt ID nicht gefunden!");
            return false;
        }
    }

    private static boolean matchesContactId(Long linkedFacebookId, LoadedFriend f) {
        // longValue() unboxes, so the ids are compared by value, not by Long reference.
        return f.getFriend().getId() == linkedFacebookId.longValue();
    }

    // read facebook ids stored in notes as <HTCData><Facebook>id:[FBID]/friendof:[FBIDOF]</Facebook></HTCData>, keyed by display name
    public static HashMap<String, String> loadFacebookIdsByName()
    {
        final ContentResolver contentResolver = MainApp.getInstance().getContentResolver();
        final HashMap<String, String> facebookIds = new HashMap<String, String>();

        final String whereClause = ContactsContract.Data.MIMETYPE + " = ?";
        final String[] whereValue = new String[]
                { ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };

        final Cursor c = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]
                        { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID,
                                ContactsContract.CommonDataKinds.Note.NOTE }, whereClause, whereValue, null);
        try
        {
            while (c.moveToNext())
            {
                final String note = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                // Only notes that begin with the block are read; a block placed after other text
                // is skipped here.
                if (note != null && note.startsWith("<HTCData>"))
                {
                    // The lazy id group stops before an optional /friendof part. Example:
                    // <Facebook>id:123/friendof:0</Facebook> yields 123.
                    final Pattern p = Pattern.compile("<Facebook>id:(.*?)(/friendof.*)?</Facebook>", Pattern.CASE_INSENSITIVE);
                    final Matcher matcher = p.matcher(note);
                    while (matcher.find())
                    {
                        final String fbId = matcher.group(1);
                        final String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // Keys are display names, so a later match or a later contact with the
                        // same name overwrites the earlier id.
                        facebookIds.put(name, fbId);
                    }
                }
            }
        } catch (IllegalStateException e)
        {
            // An IllegalStateException from the cursor ends the scan; the ids collected so far are
            // still returned.
            L2.e(e);
        }
        c.close();
        return facebookIds;
    }
}
