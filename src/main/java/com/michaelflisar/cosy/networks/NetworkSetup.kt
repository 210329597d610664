package com.michaelflisar.cosy.networks

import com.mikepenz.iconics.typeface.IIcon

class NetworkSetup(
        id: Int,
        network: Network,
        val base64PublicKey: String,
        val shortcut: String,
        val enabled: Boolean,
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
}
