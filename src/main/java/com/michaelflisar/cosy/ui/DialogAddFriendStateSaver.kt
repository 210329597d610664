/*
 * Saves and restores DialogAddFriend's mFriendsAdded flag under a single bundle key, using the
 * state library's InjectionHelper. The bundler map stays empty because a boolean needs no custom
 * bundler.
 */
package com.michaelflisar.cosy.ui

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

class `DialogAddFriend$$StateSaver`<T : DialogAddFriend> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()

        private val HELPER = InjectionHelper("com.michaelflisar.cosy.ui.DialogAddFriend\$\$StateSaver", BUNDLERS)
    }

    override fun restore(target: T, source: Bundle?) {
        target.mFriendsAdded = HELPER.getBoolean(source, "MFriendsAdded")
    }

    override fun save(target: T, destination: Bundle?) {
        HELPER.putBoolean(destination, "MFriendsAdded", target.mFriendsAdded)
    }

}
