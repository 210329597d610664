/*
 * Glide model loader that turns phone contact wrappers into photo InputStreams. WrappedItem
 * captures the contact id, URI, update time and image flag when it is constructed. The first item
 * with an image queries the provider once for the thumbnail limit, which is shared by all items.
 * buildFetcher sends dummy contacts to ProfileDataFetcher and all others to
 * ContactItemDataFetcher. ContactItemDataFetcher picks a thumbnail or a high-res photo from the
 * requested width.
 */
package com.michaelflisar.cosy.glide.loaders;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.exceptions.NoImageException;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.glide.base.BaseItemDataFetcher;
import com.michaelflisar.cosy.glide.base.BaseItemModel;
import com.michaelflisar.cosy.glide.base.BaseItemModelLoader;
import com.michaelflisar.cosy.glide.base.BaseItemModelLoaderFactory;
import com.michaelflisar.lumberjack.L2;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Glide model loader for phone contacts. The ME profile contact streams its photo URI; all
 * others read the contact photo through ContactsContract.
 */
public class GlideContactsLoader extends BaseItemModelLoader<GlideContactsLoader.WrappedItem>
{
    /**
     * Thumbnail limit in pixels used until initPhotoSizes succeeds.
     */
    public static int defaultPhotoSize = 96;

    public static class ModelLoaderFactory extends BaseItemModelLoaderFactory<WrappedItem>
    {
        @Override
        public ModelLoader<WrappedItem, InputStream> build(MultiModelLoaderFactory multiFactory)
        {
            return new GlideContactsLoader();
        }
    }

    public static class WrappedItem extends BaseItemModel<DBPhoneContact>
    {
        private final int contactId;
        private final Uri photoUri;
        private final long updatedAt;
        /**
         * Shared by all items; together with the volatile flag and the synchronized initializer,
         * the provider is queried until one query succeeds, then never again.
         */
        private static int thumbnailSize = GlideContactsLoader.defaultPhotoSize;
        private static volatile boolean initialized;
        private final boolean hasImage;
        private final boolean fullSize;

        public WrappedItem(DBPhoneContact contact, boolean fullSize)
        {
            super(contact);
            hasImage = contact.hasImage();
            // Without an image the provider is not queried, fullSize is forced false and the
            // fields hold placeholders, so openStream fails before reading them.
            if (!hasImage)
            {
                this.fullSize = false;
                contactId = -1;
                photoUri = null;
                updatedAt = -1;
            }
            else
            {
                initPhotoSizes();
                this.fullSize = fullSize;
                contactId = contact.getPhoneId();
                photoUri = contact.getContactUri();
                // A null last update date is stored as 0 and becomes part of the cache key.
                updatedAt = contact.getLastUpdateDate() != null ? contact.getLastUpdateDate() : 0;
            }
        }

        /**
         * Reads the provider's max dimensions; column 1 is the thumbnail limit. If the query or
         * read throws, initialized stays false and the next constructor tries again.
         */
        private static synchronized void initPhotoSizes()
        {
            if (initialized)
            {
                return;
            }
            Uri uri = ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI;
            String[] projection = new String[]
                    {
                            "display_max_dim",
                            "thumbnail_max_dim"
                    };
            Cursor c = MainApp.getInstance().getContentResolver().query(uri, projection, null, null, null);
            try
            {
                c.moveToFirst();
                c.getInt(0);
                thumbnailSize = c.getInt(1);
                initialized = true;
                L2.d("Contacts photo size initialized. Photo = %d Thumbnails = %d", 96, thumbnailSize);
            } finally
            {
                // The cursor is closed even when reading it fails.
                c.close();
            }
        }

        /**
         * With thumbnailSize 96, a non-fullSize item at width 80 fits, so a thumbnail is used; at
         * width 200, or whenever fullSize is true, it does not.
         */
        private boolean fitsThumbnail(int size)
        {
            return !fullSize && size <= thumbnailSize;
        }

        @Override
        public String getCacheKey()
        {
            // Combines every captured field, so a changed URI, id or update time produces a new
            // key.
            return "GlideContactsLoader|" + getModel() + "|" + hasImage + "|" + fullSize + "|" + contactId + "|" + photoUri + "|" + updatedAt;
        }
    }

    public static class ContactItemDataFetcher extends BaseItemDataFetcher<GlideContactsLoader.WrappedItem>
    {
        public ContactItemDataFetcher(WrappedItem model, int width, int height)
        {
            super(model, width, height);
        }

        @Override
        public InputStream openStream() throws NoImageException
        {
            if (!getModel().hasImage)
            {
                throw new NoImageException("Contact does not have any image!");
            }
            // Only the requested width decides; height is not consulted.
            boolean preferHighres = !getModel().fitsThumbnail(getWidth());
            Uri photoUri = getModel().photoUri;
            InputStream stream = null;
            if (photoUri != null)
            {
                // With preferHighres true the platform returns the larger display photo when one
                // exists; the call may return null.
                stream = ContactsContract.Contacts.openContactPhotoInputStream(MainApp.getInstance().getContentResolver(), photoUri, preferHighres);
            }
            if (stream != null)
            {
                return stream;
            } else
            {
                // A null URI or null stream both end as NoImageException.
                throw new NoImageException("Contact image could not be loaded!");
            }
        }
    }

    @Override
    protected DataFetcher<InputStream> buildFetcher(WrappedItem model, int width, int height, Options options)
    {
        // The ME profile contact ignores the item's own photo fields and loads the URI from
        // getPhotoUri(fullSize).
        if (model.getModel() != null && model.getModel().isDummy())
        {
            return new ProfileDataFetcher(MainApp.getInstance().getContentResolver(), model.getModel().getPhotoUri(model.fullSize));
        }
        else
        {
            return new ContactItemDataFetcher(model, width, height);
        }
    }

    /**
     * Converts a null stream from the content resolver into FileNotFoundException, so Glide
     * reports a failed load rather than decoding nothing.
     */
    private static class ProfileDataFetcher extends StreamLocalUriFetcher
    {
        public ProfileDataFetcher(ContentResolver contentResolver, Uri uri)
        {
            super(contentResolver, uri);
        }

        @Override
        protected InputStream loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException
        {
            InputStream stream = super.loadResource(uri, contentResolver);
            boolean loaded = stream != null;
            if (!loaded)
            {
                // The null stream is logged only with advanced debugging on.
                if (MainApp.getPrefs().advancedDebugging())
                    L2.i("load profile photo => STREAM = " + stream);
                throw new FileNotFoundException();
            }
            return stream;
        }
    }
}
