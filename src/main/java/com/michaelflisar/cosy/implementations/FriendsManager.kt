/*
 * Provides the Facebook side of friend handling: Glide fetchers for profile pictures built from a
 * friend's facebookId, profile URLs from FacebookUtil, an ACTION_VIEW launcher, and the database
 * migration run on app upgrade. upgradeFriends applies its steps by comparing lastVersion with
 * fixed thresholds, all within one database transaction.
 */
package com.michaelflisar.cosy.implementations

import android.content.Intent
import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.michaelflisar.cosy._CLEANUP.FBUtil
import com.michaelflisar.cosy._CLEANUP.FacebookUtil
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.LoadedFriend
import com.michaelflisar.cosy.db.DBManager
import com.michaelflisar.cosy.db.tables.DBFriend
import com.michaelflisar.cosy.glide.loaders.GlideFriendsLoader
import com.michaelflisar.cosy.internet.GlideUrlFetcher
import com.michaelflisar.cosy.networks.INetworkFriendsManager
import com.michaelflisar.lumberjack.L
import com.michaelflisar.lumberjack.data.StackData
import com.michaelflisar.swissarmy.core.tryStartActivity
import timber.log.Timber
import java.io.InputStream

object FriendsManager : INetworkFriendsManager {

  override fun getProfileImageUrl(friend: DBFriend): String {
    return ""
  }

  override fun isInvitable(friend: DBFriend) = true

  override fun saveFriend(friend: LoadedFriend) {
  }

  override fun <T: DataFetcher<InputStream>> createFetcher(
      friend: GlideFriendsLoader.WrappedItem,
      width: Int,
      height: Int
  ): T {
    // The item must be a non-null DBFriend, otherwise this throws. Its facebookId is the Facebook
    // id.
    val facebookID = friend.getModel()!!.facebookId
    // friend.circular is passed to FBUtil.getImageUrl negated.
    val url = GlideUrl(FBUtil.getImageUrl(facebookID, !friend.circular))
    // The cast is unchecked, so the caller's T must accept a GlideUrlFetcher.
    return GlideUrlFetcher(url) as T
  }

  override fun resolveUrl(id: String): String {
    return FacebookUtil.getProfileUrl(id)
  }

  // the profile opens in the network's app, or in a browser
  override fun openFriend(friend: LoadedFriend) {
    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
    // context, not from an Activity.
    MainApp.getInstance().tryStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resolveUrl(friend.friend.facebookId)))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  // a friend made from an exported id is stored under that id's profile link
  override fun getImageKey(id: String) = FBUtil.normalizeUrl(id)

  override fun upgradeFriends(
      lastVersion: Int,
      thisVersion: Int) {

    val db = MainApp.getDatabase()

    // Both migration steps share this transaction and are committed together by
    // setTransactionSuccessful and endTransaction at the end.
    db.beginTransaction()

    if (L.isEnabled() && Timber.treeCount() > 0 && L.callerFilter()?.invoke(StackData(null, 0).callingClassName()) != false) {
      Timber.d("Update from $lastVersion => $thisVersion")
    }

    // With lastVersion 0 the id step is skipped, but the URL step still runs because 0 < 140.
    if (lastVersion != 0) {

      if (lastVersion < 121) {

        // prefixes entfernen
        val storedFriends = db.queryModels(DBFriend.table, DBFriend(), null)
        for (friend in storedFriends) {
          val data = friend.facebookId
          // IdData extracts the bare id, and a row is persisted only when that id differs from the
          // stored value.
          val id = FacebookUtil.IdData(data, null, false).facebookId
          if (data != id) {
            friend.facebookId = id
            db.persist(friend)
          }
        }
      }
    }

    if (lastVersion < 140) {
      // clean up the stored profile urls
      val friends = DBManager.getAllLoadedFriends()
      for (loadedFriend in friends) {
        val url = loadedFriend.friend.facebookProfileUrl
        if (url != null) {
          val newUrl = FBUtil.cleanProfileUrl(url)
          // A null result from cleanProfileUrl leaves the stored URL unchanged.
          if (url != newUrl && newUrl != null) {
            loadedFriend.friend.facebookProfileUrl = newUrl
            db.persist(loadedFriend.friend)
          }
        }
      }
    }
    db.setTransactionSuccessful()
    db.endTransaction()
  }
}
