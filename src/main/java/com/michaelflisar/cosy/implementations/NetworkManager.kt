/*
 * Holds the Facebook network configuration and the implementations wired to it. The friends
 * manager, importer and image validator are set, while the login manager, similarity calculator
 * and image downloader are null, so callers reach them through safe calls. It also points Glide's
 * URL loading at OkHttp and saves friend bitmaps to their files.
 */
package com.michaelflisar.cosy.implementations

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.michaelflisar.cosy.classes.LoadedFriend
import com.michaelflisar.cosy.classes.SimpleResult
import com.michaelflisar.cosy.db.tables.DBFriend
import com.michaelflisar.cosy.exporter.HTCExporter
import com.michaelflisar.cosy.facebook.play.R
import com.michaelflisar.cosy.internet.OkHttpUtil
import com.michaelflisar.cosy.networks.IImageDownloader
import com.michaelflisar.cosy.networks.ILoginManager
import com.michaelflisar.cosy.networks.INetworkFriendsImporter
import com.michaelflisar.cosy.networks.INetworkFriendsManager
import com.michaelflisar.cosy.networks.INetworkImageValidator
import com.michaelflisar.cosy.networks.INetworkSimilCalculator
import com.michaelflisar.cosy.networks.Network
import com.michaelflisar.cosy.networks.NetworkSetup
import com.michaelflisar.cosy.utils.Downloader
import java.io.InputStream

object NetworkManager {

  val imageDownloader: IImageDownloader? = null
  val debugMode = false

  val setup = NetworkSetup(
      R.string.network,
      Network.Facebook,

      // RSA-BASE64 für das Network
      "YOUR_BASE64_PUBLIC_KEY",
      "fb",
      true,
      true,
      false,
      null,
      true,
      true,
      true
  )

  val enabled = true

  val loginManager: ILoginManager? = null
  val similCalculator: INetworkSimilCalculator? = null
  val friendsManager: INetworkFriendsManager? = FriendsManager
  val friendsImporter: INetworkFriendsImporter = FriendsImporter
  val imageValidator: INetworkImageValidator? = ImageValidator

  init {
    // make sure the exporter is initialised
    HTCExporter
  }

  /**
   * Loads from a GlideUrl into an InputStream through the OkHttp client from
   * OkHttpUtil.getClient(false).
   */
  fun configureGlide(context: Context?, glide: Glide?, registry: Registry) {
    // Using replace instead of append means this OkHttp loader takes over GlideUrl-to-InputStream
    // loading from Glide's default loader.
    registry.replace(
        GlideUrl::class.java,
        InputStream::class.java,
        OkHttpUrlLoader.Factory(OkHttpUtil.getClient(false))
    )
  }

  /**
   * Returns null whenever friendsManager is null.
   */
  fun getProfileUrl(friend: DBFriend) = friendsManager?.resolveUrl(friend.facebookId)

  // a friend known to the network has its picture there
  fun isSynced(friend: DBFriend) = friend.facebookId != null

  fun storeFriendImage(result: SimpleResult, bitmap: Bitmap, contact: LoadedFriend) {
    val friend = contact.friend
    // The target file comes from Downloader.getFileFor for the wrapped friend, and the outcome is
    // recorded in result.
    Downloader.saveBitmap(result, bitmap, Downloader.getFileFor(friend))
  }
}
