package com.michaelflisar.cosy.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every override calls super and narrows the return type to GlideOptions, so call chains keep this
 * type. A super result that is not a GlideOptions would fail the cast.
 */
public final class GlideOptions extends RequestOptions {

    @Override
    public final GlideOptions a(RequestOptions options) {
        return (GlideOptions) super.a(options);
    }

    @Override
    public final GlideOptions b() {
        return (GlideOptions) super.b();
    }

    /**
     * clone is narrowed too, so copies can keep chaining GlideOptions-typed calls.
     */
    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions d(Class<?> resourceClass) {
        return (GlideOptions) super.d(resourceClass);
    }

    @Override
    public final GlideOptions f(DiskCacheStrategy strategy) {
        return (GlideOptions) super.f(strategy);
    }

    @Override
    public final GlideOptions h(DownsampleStrategy strategy) {
        return (GlideOptions) super.h(strategy);
    }

    @Override
    public final GlideOptions j(DecodeFormat format) {
        return (GlideOptions) super.j(format);
    }

    @Override
    public final GlideOptions N() {
        return (GlideOptions) super.N();
    }

    @Override
    public final GlideOptions O() {
        return (GlideOptions) super.O();
    }

    @Override
    public final GlideOptions P() {
        return (GlideOptions) super.P();
    }

    @Override
    public final GlideOptions Q() {
        return (GlideOptions) super.Q();
    }

    @Override
    public final GlideOptions T(int width, int height) {
        return (GlideOptions) super.T(width, height);
    }

    @Override
    public final GlideOptions U(Priority priority) {
        return (GlideOptions) super.U(priority);
    }

    @Override
    public final <T> GlideOptions X(Option<T> option, T value) {
        return (GlideOptions) super.X(option, value);
    }

    @Override
    public final GlideOptions Y(Key key) {
        return (GlideOptions) super.Y(key);
    }

    @Override
    public final GlideOptions a0(float value) {
        return (GlideOptions) super.a0(value);
    }

    @Override
    public final GlideOptions b0(boolean value) {
        return (GlideOptions) super.b0(value);
    }

    @Override
    public final GlideOptions c0(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.c0(transformation);
    }

    @Override
    public final GlideOptions g0(boolean value) {
        return (GlideOptions) super.g0(value);
    }
}
