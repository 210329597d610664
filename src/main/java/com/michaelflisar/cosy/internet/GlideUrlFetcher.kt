/*
 * A Glide HTTP fetcher whose timeout is OkHttpUtil.timeoutSeconds converted to milliseconds.
 */
package com.michaelflisar.cosy.internet

import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl

class GlideUrlFetcher(glideUrl: GlideUrl) : HttpUrlFetcher(glideUrl, OkHttpUtil.timeoutSeconds * 1000)
