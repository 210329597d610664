/*
 * Renders the text "2" through GlideIconicsLoader's data fetcher into a 96 by 96 image with native
 * graphics, decodes the stream and counts the pixels with any opacity to show that something was
 * drawn.
 */
package com.michaelflisar.cosy.glide;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.michaelflisar.cosy.glide.loaders.GlideIconicsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The friends list's link count (ItemContact through GlideUtil.loadIconName) is drawn as text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideIconicsLoaderTest {

    @Test
    public void linkCountIsDrawn() throws Exception {
        // The text "2" with the value 25, a black colour and a null background.
        GlideIconicsLoader.WrappedItem count = new GlideIconicsLoader.WrappedItem("2", 25).withColorAndBackground(Color.BLACK, null);
        Bitmap bitmap = BitmapFactory.decodeStream(new GlideIconicsLoader.IconicsItemDataFetcher(count, 96, 96).openStream());
        // Counts the pixels with alpha above zero; a single one is enough to pass.
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (Color.alpha(bitmap.getPixel(x, y)) > 0)
                    drawn++;
        assertTrue(drawn > 0);
    }
}
