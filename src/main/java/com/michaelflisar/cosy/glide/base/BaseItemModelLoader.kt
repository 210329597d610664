/*
 * Glide ModelLoader base for BaseItemModel types that keys each load by the model's cache key and
 * leaves building the fetcher to subclasses.
 */
package com.michaelflisar.cosy.glide.base

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

abstract class BaseItemModelLoader<Model : BaseItemModel<*>> : ModelLoader<Model, InputStream> {

    override fun buildLoadData(model: Model, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        // the model's cache key is used as the key of the loaded data
        return ModelLoader.LoadData(ObjectKey(model.getCacheKey()), buildFetcher(model, width, height, options))
    }

    protected abstract fun buildFetcher(model: Model, width: Int, height: Int, options: Options): DataFetcher<InputStream>

    /**
     * Returns true unconditionally, so this loader accepts every model of its type parameter.
     */
    override fun handles(model: Model): Boolean {
        return true
    }
}
