package com.michaelflisar.cosy.networks

import com.mikepenz.iconics.typeface.IIcon

class NetworkSetup(
        id: Int,
        val network: Network,
        val base64PublicKey: String,
        val shortcut: String,
        @get:JvmName("isEnabled") val enabled: Boolean,
        val loginRequired: Boolean,
        val importable: Boolean,
        val icon: IIcon?,
        val hasFriends: Boolean,
        val hasSimilarity: Boolean,
        val hasImageValidation: Boolean)
{
    /**
     * This is shortcut plus an underscore, so "fb" gives "fb_".
     */
    val prefKey: String
        get() = "${shortcut}_"

    fun getLicenseKey() = base64PublicKey
    fun getNetworkName() = network.name
    fun getChangelogFilter() = shortcut
    fun getFilePrefix() = prefKey

    // friends and their pictures come from the network
    fun needsNetwork() = hasFriends
    fun supportsNetworkPreconditions() = needsNetwork()
    fun isExportSupported() = hasFriends
    fun isMeProfileSupported() = hasFriends
    // with a check for the network's default picture, a picture is downloaded even if the friend has none stored
    fun alwaysDownloadImage() = hasImageValidation
    fun showsCastingInfo() = loginRequired
}
