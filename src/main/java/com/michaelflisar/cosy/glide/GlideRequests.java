/*
 * RequestManager subclass that hands out GlideRequest builders. as builds a GlideRequest directly,
 * and the casts in asDrawable, asBitmap and the load methods rely on the parent creating its
 * builders through as. setRequestOptions makes sure the stored options are a GlideOptions.
 */
package com.michaelflisar.cosy.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options that are already GlideOptions pass through unchanged; any other options are
        // copied into a new GlideOptions through apply, so both branches store the subclass type.
        if (requestOptions instanceof GlideOptions)
            super.setRequestOptions(requestOptions);
        else
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
    }

    /**
     * Uses the glide and context fields inherited from RequestManager and passes this manager as
     * the owner of the new builder.
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }
}
