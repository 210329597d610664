/*
 * Configures Glide for the app. Every request decodes to ARGB_8888 by default. registerComponents
 * first lets the network manager adjust Glide, then appends three loaders that turn wrapped icon,
 * friend and contact models into input streams.
 */
package com.michaelflisar.cosy.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.michaelflisar.cosy.glide.loaders.GlideContactsLoader;
import com.michaelflisar.cosy.glide.loaders.GlideFriendsLoader;
import com.michaelflisar.cosy.glide.loaders.GlideIconicsLoader;
import com.michaelflisar.cosy.implementations.NetworkManager;

import java.io.InputStream;

// registered in the manifest as a GlideModule, as no annotation processor generates the app module here
public class GlideConfig extends AppGlideModule implements GlideModule
{
    @Override
    public boolean isManifestParsingEnabled()
    {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        // ARGB_8888 stores 4 bytes per pixel, against 2 for RGB_565, so a 100 by 100 bitmap takes
        // 40,000 bytes.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry)
    {
        // Runs before the appends below, so its registrations are in place before the three custom
        // loaders are added.
        NetworkManager.INSTANCE.configureGlide(context, glide, registry);
        // Each factory is registered for its own wrapper class, so only models wrapped in that
        // class reach the loader; plain strings, files or Uris still use Glide's default loaders.
        registry.append(GlideIconicsLoader.WrappedItem.class, InputStream.class, new GlideIconicsLoader.ModelLoaderFactory());
        registry.append(GlideFriendsLoader.WrappedItem.class, InputStream.class, new GlideFriendsLoader.ModelLoaderFactory());
        registry.append(GlideContactsLoader.WrappedItem.class, InputStream.class, new GlideContactsLoader.ModelLoaderFactory());
    }
}
