/*
 * Renders an Iconics glyph or a text label into a bitmap at the requested size and returns it as a
 * stream to Glide. WrappedItem carries the colors and padding settings, and IconicsItemDataFetcher
 * reads them when the load runs. Every field feeds the cache key, so differently styled icons are
 * cached apart.
 */
package com.michaelflisar.cosy.glide.loaders;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.glide.base.BaseItemDataFetcher;
import com.michaelflisar.cosy.glide.base.BaseItemModel;
import com.michaelflisar.cosy.glide.base.BaseItemModelLoader;
import com.michaelflisar.cosy.glide.base.BaseItemModelLoaderFactory;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import java.io.InputStream;

public class GlideIconicsLoader extends BaseItemModelLoader<GlideIconicsLoader.WrappedItem>
{
    public static class ModelLoaderFactory extends BaseItemModelLoaderFactory<WrappedItem>
    {
        @Override
        public ModelLoader<WrappedItem, InputStream> build(MultiModelLoaderFactory multiFactory)
        {
            return new GlideIconicsLoader();
        }
    }

    public static class WrappedItem extends BaseItemModel<IIcon>
    {
        /**
         * Defaults: a null model falls back to this text; size 1 with sizeInDp true gives 1dp
         * padding when sizePercent is -1; color defaults to opaque black.
         */
        private String iconName = null;
        private int size = 1;
        private boolean sizeInDp = true;
        private int color = 0xff000000;
        private int sizePercent;
        private Integer backgroundColor;

        public WrappedItem(IIcon iicon, int sizePercent)
        {
            super(iicon);
            this.sizePercent = sizePercent;
        }

        @Override
        public String getCacheKey()
        {
            return "GlideIconicsItem|" + getModel() + "|" + iconName + "|" + sizeInDp + "|" + size + "|" + color + "|" + sizePercent + "|" + backgroundColor;
        }

        /**
         * Mutates this item and returns it, so it must be called before the item is handed to
         * Glide for the colors to reach the cache key.
         */
        public WrappedItem withColorAndBackground(int color, Integer backGroundColor)
        {
            this.color = color;
            this.backgroundColor = backGroundColor;
            return this;
        }

        /**
         * Name-based item. The model stays null, so openStream draws the name as text (e.g. a count).
         */
        public WrappedItem(String iconName, int sizePercent)
        {
            super(null);
            this.iconName = iconName;
            this.sizePercent = sizePercent;
        }
    }

    public static class IconicsItemDataFetcher extends BaseItemDataFetcher<WrappedItem>
    {
        public IconicsItemDataFetcher(WrappedItem model, int width, int height)
        {
            super(model, width, height);
        }

        @Override
        public InputStream openStream()
        {
            IconicsDrawable icon = new IconicsDrawable(MainApp.getInstance());
            if (getModel().getModel() != null)
                icon.icon(getModel().getModel());
            else
                icon.iconText(getModel().iconName);
            icon.color(getModel().color);

            // The bitmap is square at the larger requested side, e.g. 48 by 64 renders at 64 px.
            int size = Math.max(getWidth(), getHeight());
            icon.sizePx(size);
            if (getModel().sizePercent != -1)
            {
                // Padding is a share of that side, e.g. size 64 with sizePercent 25 gives 16 px;
                // -1 switches to the fixed size field.
                icon.paddingPx((int) ((float) size * getModel().sizePercent / 100F));
            }
            else if (getModel().sizeInDp)
            {
                icon.paddingDp(getModel().size);
            }
            else
            {
                icon.paddingPx(getModel().size);
            }
            // Without a background color the icon is drawn without a background fill.
            if (getModel().backgroundColor != null)
            {
                icon.backgroundColor(getModel().backgroundColor);
            }

            Bitmap bmp = icon.toBitmap();
            return encodeBitmap(bmp);
        }
    }

    @Override
    protected DataFetcher<InputStream> buildFetcher(WrappedItem model, int width, int height, Options options)
    {
        return new IconicsItemDataFetcher(model, width, height);
    }
}
