package com.michaelflisar.cosy.glide.base

import com.bumptech.glide.load.model.ModelLoaderFactory
import java.io.InputStream

/**
 * Factory for constructing model loaders for [BaseItemModel]s
 */
abstract class BaseItemModelLoaderFactory<T : BaseItemModel<*>> : ModelLoaderFactory<T, InputStream> {

    /**
     * Nothing is held by the factory, so there is nothing to release.
     */
    override fun teardown() {
    }
}
