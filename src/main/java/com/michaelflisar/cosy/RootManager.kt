package com.michaelflisar.cosy

import androidx.appcompat.app.AppCompatActivity

/**
 * The root-specific parts (root import, root checks), registered at start-up; null while none is
 * registered.
 */
object RootManager {

    interface Importer {
        fun startRootImport()
        fun showImportInfoDialog(activity: AppCompatActivity)
    }

    interface Util {
        fun isRootAvailable(): Boolean
        fun isRootAccessGranted(): Boolean
    }

    @JvmStatic
    var importer: Importer? = null

    private var rootUtil: Util? = null

    @JvmStatic
    fun getRootUtil(): Util? = rootUtil

    @JvmStatic
    fun setRootUtil(util: Util?) {
        rootUtil = util
    }
}
