/*
 * Static helpers that load images through Glide, either into an ImageView or synchronously into a
 * Bitmap. Each view loader builds a RequestBuilder for an icon wrapper, URI, URL, friend wrapper
 * or phone contact. Depending on the loader it may add a signature key, size override, cache flags
 * or a circle transform, then hands the request to into(). into() attaches a LoggingListener and
 * logs an IllegalArgumentException instead of letting it propagate. The Bitmap helpers use the
 * application context, bypass the disk and memory caches, and block on FutureTarget.get() until
 * decoding finishes, so they belong on a background thread.
 */
package com.michaelflisar.cosy.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.glide.loaders.GlideContactsLoader;
import com.michaelflisar.cosy.glide.loaders.GlideFriendsLoader;
import com.michaelflisar.cosy.glide.loaders.GlideIconicsLoader;
import com.michaelflisar.cosy.glide.transformations.CircleTransform;
import com.michaelflisar.cosy.utils.Downloader;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.core.utils.ExceptionUtil;
import com.michaelflisar.swissarmy.old.Tools;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.concurrent.ExecutionException;

public class GlideUtil
{
    /**
     * App-bar avatar edge length in pixels, derived once at class load from 48dp, so MainApp's
     * instance must already exist when GlideUtil is first touched.
     */
    private static final int avatarSize = Tools.INSTANCE.dpToPx(48f, MainApp.getInstance());

    /**
     * Cancels any pending request on the view and releases its resource; Glide.with throws
     * IllegalArgumentException for a destroyed activity context, which is only logged here.
     */
    public static void clear(ImageView imageView)
    {
        try
        {
            Glide.with(imageView.getContext()).clear(imageView);
        } catch (IllegalArgumentException e)
        {
            L2.e(e);
        }
    }

    // -----------------
    // Iconics
    // -----------------

    public static void loadIcon(IIcon icon, ImageView imageView, int color, Integer backGroundColor, int sizePercent)
    {
        // Color and optional background are stored on the wrapped item, so icons that differ only
        // in color get different cache keys.
        RequestBuilder request = Glide.with(imageView.getContext()).load(new GlideIconicsLoader.WrappedItem(icon, sizePercent).withColorAndBackground(color, backGroundColor));
        into(request, imageView, null);
    }

    /**
     * Same as loadIcon, but the name is drawn as text (the link count) and the wrapped item's model is null.
     */
    public static void loadIconName(String iconName, ImageView imageView, int color, Integer backGroundColor, int sizePercent)
    {
        RequestBuilder request = Glide.with(imageView.getContext()).load(new GlideIconicsLoader.WrappedItem(iconName, sizePercent).withColorAndBackground(color, backGroundColor));
        into(request, imageView, null);
    }

    // -----------------
    // Uri
    // -----------------

    public static void loadUri(ImageView imageView, Uri uri)
    {
        // Passing a null listener means only the logging wrapper observes the result.
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(uri);
        into(request, imageView, null);
    }

    // -----------------
    // Friend
    // -----------------

    public static void loadFriend(DBFriend friend, ImageView imageView, boolean appBarPics, RequestListener listener)
    {
        // Both cache flags are false, so the normal disk and memory caches apply.
        loadFriendWithOptions(friend, imageView, appBarPics, false, false, listener);
    }

    /**
     * appBarPics selects a non-circular wrapper plus the avatar size override; forceNetworkLoading
     * and forceInstantLoading bypass the disk and memory cache respectively; listener receives
     * callbacks after logging.
     */
    public static void loadFriendWithOptions(DBFriend friend, ImageView imageView, boolean appBarPics, boolean forceNetworkLoading, boolean forceInstantLoading, RequestListener listener)
    {
        // For a friend without an image the view is cleared and blanked first, so an earlier
        // picture does not stay visible while the request below runs.
        if (!friend.hasImage())
        {
            Glide.with(imageView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }
        RequestBuilder request = Glide.with(imageView.getContext()).load(new GlideFriendsLoader.WrappedItem(friend, !appBarPics));
        // A non-null signature key becomes part of Glide's cache identity, so changing the key
        // makes the same friend load fresh instead of reusing a cached image.
        Key key = friend.getGlideKey();

        RequestOptions options = new RequestOptions();
        if (key != null)
        {
            options = options.signature(key);
        }
        if (appBarPics)
        {
            options.override(avatarSize, avatarSize);
        }
        // DiskCacheStrategy.NONE neither reads nor writes the disk cache; skipMemoryCache(true)
        // ignores already decoded copies in memory.
        if (forceNetworkLoading) options.diskCacheStrategy(DiskCacheStrategy.NONE);
        if (forceInstantLoading) options.skipMemoryCache(true);
        request = request.apply(options);
        into(request, imageView, listener);
    }

    // -----------------
    // Phone contact
    // -----------------

    public static void loadContact(DBPhoneContact contact, ImageView imageView, boolean appBarPics)
    {
        RequestBuilder request;
        // Full-size pictures go through GlideContactsLoader with the application context; app-bar
        // pictures load the contact's photo URI directly with the view's context.
        if (!appBarPics)
        {
            request = Glide.with(MainApp.getInstance()).load(new GlideContactsLoader.WrappedItem(contact, !appBarPics));
        } else
        {
            request = Glide.with(imageView.getContext()).load(contact.getPhotoUri(appBarPics));
        }
        Key key = contact.getGlideKey();
        // Same signature rule as for friends: a changed key yields a separate cache entry.
        if (key != null)
            request = request.apply(new RequestOptions().signature(key));
        into(request, imageView, null);
    }

    // -----------------
    // URL
    // -----------------

    public static void loadUrl(String url, ImageView imageView)
    {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);
        into(request, imageView, null);
    }

    // -----------------
    // General
    // -----------------

    public static void loadCircleUri(Uri uri, ImageView imageView, boolean circle)
    {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(uri);
        // Only when circle is true is the CircleTransform applied; otherwise the image keeps its
        // original shape.
        if (circle)
        {
            request = request.apply(new RequestOptions().transform(new CircleTransform()));
        }
        into(request, imageView, null);
    }

    /**
     * Every view loader here ends in this method, so all of them share the logging listener and
     * the IllegalArgumentException guard.
     */
    public static <T> void into(RequestBuilder<T> request, ImageView imageView, RequestListener<T> listener)
    {
        try
        {
            request.listener(new LoggingListener<>(listener)).into(imageView);
        } catch (IllegalArgumentException e)
        {
            L2.e(e);
        }
    }

    /**
     * Wraps an optional caller listener and always returns false, so Glide still does its default
     * handling of the target whatever the inner listener returns.
     */
    private static class LoggingListener<T> implements RequestListener<T>
    {
        private RequestListener listener;

        public LoggingListener(RequestListener listener)
        {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean onlyRetrieveFromCache)
        {
            // Root causes and the stack trace are logged only when advanced debugging is enabled
            // in the app prefs.
            if (MainApp.getPrefs().advancedDebugging())
            {
                e.logRootCauses("GLIDE");
                // The model is logged by simple class name only; a null model is logged as null.
                L2.e("onException(%s, %s, %s, %s) - %s", e, model != null ? model.getClass().getSimpleName() : null, target, onlyRetrieveFromCache, ExceptionUtil.INSTANCE.getStackTraceString(e));
            }
            if (listener != null)
                listener.onLoadFailed(e, model, target, onlyRetrieveFromCache);
            return false;
        }

        @Override
        public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource)
        {
            if (listener != null)
                listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
            return false;
        }
    }

    // -----------------
    // Custom load as bitmap (download)
    // -----------------

    public static Bitmap documentBitmap(DocumentFile documentFile, Integer size) throws InterruptedException, ExecutionException
    {
        // A null size requests SIZE_ORIGINAL in both dimensions; otherwise a square box is
        // requested, e.g. size 200 submits 200 by 200. With caches off, the document is read anew
        // on each call.
        Uri uri = documentFile.getUri();
        FutureTarget<Bitmap> futureTarget =
                Glide.with(MainApp.getInstance())
                        .asBitmap()
                        .load(uri)
                        .apply(RequestOptions
                                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true))
                        .submit(size == null ? Target.SIZE_ORIGINAL : size, size == null ? Target.SIZE_ORIGINAL : size);
        return futureTarget.get();
    }

    /**
     * Mirrors loadContact's branch on appBarPics, but always at original size, with caches off and
     * the signature applied when present.
     */
    public static Bitmap contactBitmap(DBPhoneContact contact, boolean appBarPics) throws InterruptedException, ExecutionException
    {
        RequestOptions options = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Key key = contact.getGlideKey();
        if (key != null)
            options = options.signature(key);

        FutureTarget<Bitmap> futureTarget;
        if (!appBarPics)
        {
            futureTarget = Glide.with(MainApp.getInstance())
                    .asBitmap()
                    .load(new GlideContactsLoader.WrappedItem(contact, !appBarPics))
                    .apply(options)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        else
        {
            futureTarget = Glide.with(MainApp.getInstance())
                    .asBitmap()
                    .load(contact.getPhotoUri(appBarPics))
                    .apply(options)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        return futureTarget.get();
    }

    /**
     * Decodes the friend's file as returned by Downloader, not through the friends loader, with
     * caches bypassed.
     */
    public static Bitmap friendBitmap(DBFriend friend) throws InterruptedException, ExecutionException
    {
        FutureTarget<Bitmap> futureTarget =
                Glide.with(MainApp.getInstance())
                        .asBitmap()
                        .load(Downloader.INSTANCE.getFileFor(friend))
                        .apply(RequestOptions
                                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true))
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        return futureTarget.get();
    }

    /**
     * Uses the contact's linked Facebook contact id to find the downloaded file.
     */
    public static Bitmap downloadedContactBitmap(DBPhoneContact contact) throws InterruptedException, ExecutionException
    {
        FutureTarget<Bitmap> futureTarget =
                Glide.with(MainApp.getInstance())
                        .asBitmap()
                        .load(Downloader.INSTANCE.getFileForId(contact.getFkLinkedFacebookContact()))
                        .apply(RequestOptions
                                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true))
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        return futureTarget.get();
    }
}
