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

    fun resolveUrl(id: String): String
    // Migrates the stored friends after an app update from lastVersion to thisVersion.
    fun upgradeFriends(lastVersion: Int, thisVersion: Int)
    fun saveFriend(friend: LoadedFriend)
    // opens the friend in the network's app or site
    fun openFriend(friend: LoadedFriend)
    fun getImageKey(id: String): String
}
