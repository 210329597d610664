package com.michaelflisar.swissarmy.core.utils

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Replacement written for this project: app facts. b() is getVersionName, d() tells whether this is a
 * debuggable build. `a` is the instance as Java callers reach it.
 */
object Tools {
    @JvmField
    val a: Tools = this

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    fun b(context: Context): String? = getVersionName(context)

    fun d(context: Context): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
