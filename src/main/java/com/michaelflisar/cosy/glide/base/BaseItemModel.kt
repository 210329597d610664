/*
 * Wraps a value for Glide, and subclasses supply its cache key.
 */
package com.michaelflisar.cosy.glide.base

abstract class BaseItemModel<T>(private val model: T) {

    abstract fun getCacheKey(): String

    fun getModel(): T {
        return model
    }
}
