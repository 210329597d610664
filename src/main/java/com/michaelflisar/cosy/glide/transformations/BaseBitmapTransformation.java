package com.michaelflisar.cosy.glide.transformations;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Base of the app's bitmap transformations: hands out result bitmaps from Glide's pool.
 */
public abstract class BaseBitmapTransformation extends BitmapTransformation {

    // a bitmap of the given size in the source's config (ARGB_8888 if it has none), reused from the pool where one is free
    protected Bitmap getPooledBitmap(BitmapPool pool, Bitmap source, int width, int height) {
        return pool.get(width, height, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
    }
}
