/*
 * Glide model loader for friend wrappers. It creates no stream itself: buildFetcher passes the
 * wrapper and the requested size to the friends manager obtained from NetworkManager, which
 * returns the DataFetcher. The wrapper's cache key depends only on the Facebook id and the
 * circular flag.
 */
package com.michaelflisar.cosy.glide.loaders;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.glide.base.BaseItemModel;
import com.michaelflisar.cosy.glide.base.BaseItemModelLoader;
import com.michaelflisar.cosy.glide.base.BaseItemModelLoaderFactory;
import com.michaelflisar.cosy.implementations.NetworkManager;

import java.io.InputStream;

public class GlideFriendsLoader extends BaseItemModelLoader<GlideFriendsLoader.WrappedItem> {

    public static class ModelLoaderFactory extends BaseItemModelLoaderFactory<WrappedItem> {

        @Override
        public ModelLoader<WrappedItem, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new GlideFriendsLoader();
        }
    }

    public static class WrappedItem extends BaseItemModel<DBFriend> {

        /**
         * GlideUtil sets this to the inverse of appBarPics; it also separates cache entries.
         */
        public boolean circular;

        public WrappedItem(DBFriend friend, boolean circular)
        {
            super(friend);
            this.circular = circular;
        }

        @Override
        public String getCacheKey()
        {
            // Only the Facebook id and the circular flag form the key, so other changes to the
            // friend hit the same entry unless a request signature differs.
            return "GlideFriendsItem|" + getModel().getFacebookId() + "|" + circular;
        }
    }

    @Override
    protected DataFetcher<InputStream> buildFetcher(WrappedItem model, int width, int height, Options options)
    {
        return NetworkManager.INSTANCE.getFriendsManager().createFetcher(model, width, height);
    }
}
