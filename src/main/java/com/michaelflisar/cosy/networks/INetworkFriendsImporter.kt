/*
 * Declares a friends importer: an availability check per context, an import started from an
 * activity, and an observable Boolean import state.
 */
package com.michaelflisar.cosy.networks

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable

interface INetworkFriendsImporter
{
    fun isAvailable(context: Context): Boolean
    fun importFriends(activity: AppCompatActivity)
    fun observeImportState(): Observable<Boolean>
}
