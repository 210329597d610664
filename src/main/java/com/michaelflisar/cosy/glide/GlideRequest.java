package com.michaelflisar.cosy.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Overrides add no behaviour: each calls super and casts to GlideRequest, so chained calls keep
 * this type and its TranscodeType.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private constructor: instances are created by GlideRequests in this package.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> o(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.o(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> p(Uri uri) {
        return (GlideRequest<TranscodeType>) super.p(uri);
    }

    @Override
    public GlideRequest<TranscodeType> q(File file) {
        return (GlideRequest<TranscodeType>) super.q(file);
    }

    @Override
    public GlideRequest<TranscodeType> r(Object object) {
        return (GlideRequest<TranscodeType>) super.r(object);
    }

    @Override
    public GlideRequest<TranscodeType> s(String string) {
        return (GlideRequest<TranscodeType>) super.s(string);
    }

    @Override
    public GlideRequest<TranscodeType> a(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.a(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> b(RequestOptions requestOptions) {
        return (GlideRequest<TranscodeType>) super.b(requestOptions);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
