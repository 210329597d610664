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
    public GlideRequest<Drawable> k() {
        return (GlideRequest<Drawable>) super.k();
    }

    @Override
    public GlideRequest<Drawable> p(Uri uri) {
        return (GlideRequest<Drawable>) super.p(uri);
    }

    @Override
    public GlideRequest<Drawable> q(Object model) {
        return (GlideRequest<Drawable>) super.q(model);
    }

    @Override
    public GlideRequest<Drawable> r(String string) {
        return (GlideRequest<Drawable>) super.r(string);
    }

    /**
     * Options that are not GlideOptions are wrapped in a new GlideOptions first, so what reaches
     * super is always a GlideOptions.
     */
    @Override
    protected void u(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions)
            super.u(requestOptions);
        else
            super.u(new GlideOptions().a(requestOptions));
    }

    /**
     * Creates GlideRequest instances, which lets callers chain GlideRequest-typed calls.
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> e(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> g() {
        return (GlideRequest<Bitmap>) super.g();
    }
}
