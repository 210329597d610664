/*
 * Turns a bitmap into a circular image for Glide: the centred square of the source is painted as
 * an antialiased circle into a bitmap of the square's size, which is taken from the pool. Glide
 * calls transform, which hands off to circleCrop. The disk cache key is a fixed byte array built
 * once in the static block. equals and hashCode make every instance interchangeable, so all of
 * them share one cache identity.
 */
package com.michaelflisar.cosy.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CircleTransform extends BaseBitmapTransformation {

    private static final byte[] cacheKeyBytes;
    static
    {
        byte[] byt;
        try {
            // The key is the UTF-8 bytes of the fully qualified class name; if UTF-8 is
            // unavailable, the platform default charset is used instead.
            byt = "com.michaelflisar.cosy.glide.transformations.CircleTransform".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            byt = "com.michaelflisar.cosy.glide.transformations.CircleTransform".getBytes();
            e.printStackTrace();
        }

        cacheKeyBytes = byt;
    }

    // the centred square of the bitmap
    public static Bitmap squareCrop(Bitmap source) {
        // Example: 300x200 gives size 200, x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        return Bitmap.createBitmap(source, x, y, size, size);
    }

    // also used without Glide's pool (a BitmapPoolAdapter hands out new bitmaps)
    public Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // A null source returns null before any bitmap is taken from the pool.
        if (source == null) return null;

        // Example: 300x200 gives a circle of radius 100 centred at (100,100).
        Bitmap squared = squareCrop(source);
        int size = squared.getWidth();
        // The output is square, with the side of the cropped square rather than the source's
        // dimensions.
        Bitmap result = getPooledBitmap(pool, source, size, size);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader draws the square at canvas origin one to one, because both have the same
        // size; CLAMP only matters at the edge pixels.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        digest.update(cacheKeyBytes);
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(bitmapPool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        // All CircleTransform instances are equal, which matches the constant hashCode and the
        // fixed cache key.
        return o instanceof CircleTransform;
    }

    @Override public int hashCode() {
        return -134152826;
    }
}
