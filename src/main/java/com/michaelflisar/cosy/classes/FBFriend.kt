/*
 * Sealed result type for a friend. Success normalizes the profile URL once, at construction,
 * through FBUtil, and formats its id whenever it is asked.
 */
package com.michaelflisar.cosy.classes

import com.michaelflisar.cosy._CLEANUP.FBUtil

sealed class FBFriend {

    class Success(val name: String, url: String, val id: String): FBFriend() {

        val profileUrl: String

        init {
            profileUrl = FBUtil.normalizeUrl(url)
        }

        fun getFormattedId(formatted: Boolean): String {
            return FBUtil.formatId(id, formatted)
        }
    }
}
