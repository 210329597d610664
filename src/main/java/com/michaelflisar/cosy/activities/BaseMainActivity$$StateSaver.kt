/*
 * Copies the two @State flags of a BaseMainActivity, executedPendingSyncs and importDone, into a
 * Bundle and back. save writes each flag under a fixed key and restore reads it under the same
 * key, so the key strings in both methods must stay identical.
 */
package com.michaelflisar.cosy.activities

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

@Suppress("DEPRECATION")
class `BaseMainActivity$$StateSaver`<T : BaseMainActivity> : Injector.Object<T>() {
    override fun restore(target: T, state: Bundle) {
        target.executedPendingSyncs =
            HELPER.getBoolean(state, "ExecutedPendingSyncs")
        target.importDone =
            HELPER.getBoolean(state, "ImportDone")
    }

    override fun save(target: T, state: Bundle) {
        HELPER.putBoolean(
            state,
            "ExecutedPendingSyncs",
            target.executedPendingSyncs
        )
        HELPER.putBoolean(state, "ImportDone", target.importDone)
    }

    companion object {
        private val BUNDLERS: HashMap<String, Bundler<*>> = HashMap()
        private val HELPER = InjectionHelper(
            "com.michaelflisar.cosy.activities.BaseMainActivity\$\$StateSaver",
            BUNDLERS
        )
    }
}
