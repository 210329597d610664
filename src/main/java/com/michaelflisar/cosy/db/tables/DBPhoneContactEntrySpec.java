/*
 * Static helpers that turn a DBPhoneContact's stored columns into Android contact uris, a relative
 * update text, a Glide cache key and photo checks, and pick how its image is loaded.
 */
package com.michaelflisar.cosy.db.tables;

import android.net.Uri;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;
import com.michaelflisar.cosy.classes.GlobalManager;
import com.michaelflisar.cosy.glide.GlideUtil;

import java.util.Date;

public class DBPhoneContactEntrySpec
{
    public static void loadPhoto(DBPhoneContact contact, ImageView imageView, boolean appBarPics)
    {
        // Checked in order: a positive photo id loads through GlideUtil.loadContact, else a
        // me-profile uri is loaded as a circle, else the view's drawable is cleared; the photo id
        // must be non-null, as it is unboxed.
        if (contact.getPhotoId() > 0)
        {
            GlideUtil.loadContact(contact, imageView, appBarPics);
        }
        else if (contact.getMeProfileUri() != null)
        {
            GlideUtil.loadCircleUri(Uri.parse(contact.getMeProfileUri()), imageView, false);
        }
        else
        {
            imageView.setImageDrawable(null);
        }
    }

    public static Uri getContactUri(DBPhoneContact contact)
    {
        return Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_URI,
                String.valueOf(contact.getPhoneId()));
    }

    public static String getRelativeLastUpdate(DBPhoneContact contact)
    {
        if (contact.getLastUpdateDate() != null)
        {
            // Minute resolution, so the span is given in whole minutes, e.g. an update 90 seconds
            // back counts as 1 minute.
            String time = DateUtils.getRelativeTimeSpanString(contact.getLastUpdateDate(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
            return time;
        }
        else
            return "";
    }

    public static Uri getPhotoUri(DBPhoneContact contact, boolean isThumbnail)
    {
        if (contact.getMeProfileUri() != null)
        {
            return Uri.parse(contact.getMeProfileUri());
        }
        else if (isThumbnail)
        {
            return Uri.withAppendedPath(getContactUri(contact), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        }
        else
        {
            return Uri.withAppendedPath(
                    getContactUri(contact),
                    ContactsContract.Contacts.Photo.DISPLAY_PHOTO
            );
        }
    }

    public static Key getGlideKey(DBPhoneContact contact)
    {
        // Missing values become 0, e.g. timestamp 100, phone version 3 and no update date give
        // "100|3|0".
        return new ObjectKey(String.valueOf(GlobalManager.getInstance().getTimestamp()) + "|" +
                String.valueOf(contact.getPhoneVersion() != null ? contact.getPhoneVersion() : 0) + "|" +
                String.valueOf(contact.getLastUpdateDate() != null ? contact.getLastUpdateDate() : 0));
    }

    public static boolean hasPhoto(DBPhoneContact contact)
    {
        return contact.getPhotoId() > 0 || contact.getMeProfileUri() != null;
    }


    public static boolean isMeProfile(DBPhoneContact contact)
    {
        return contact.getPhotoId() == -1111;
    }
}
