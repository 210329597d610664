package com.michaelflisar.cosy.networks

import com.bumptech.glide.load.data.DataFetcher
import com.michaelflisar.cosy.classes.LoadedFriend
import com.michaelflisar.cosy.db.tables.DBFriend
import com.michaelflisar.cosy.glide.loaders.GlideFriendsLoader
import java.io.InputStream

interface INetworkFriendsManager
{
    fun isInvitable(friend: DBFriend): Boolean
    fun getProfileImageUrl(friend: DBFriend): String
    // The caller picks T, so implementations must cast. A wrong T fails at the call site.
    fun <T : DataFetcher<InputStream>>createFetcher(item: GlideFriendsLoader.WrappedItem, width: Int, height: Int): T

    fun resolveUrl(url: String): String
    // Takes current and total counts, as in 5 of 20.
    fun reportProgress(current: Int, total: Int)
    fun saveFriend(friend: LoadedFriend)
}
