package com.michaelflisar.swissarmy.core.utils

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Replacement written for this project: app facts (getVersionCode, getVersionName); d() tells whether this
 * is a debuggable build. `a` is the instance as Java callers reach it (kept as is: the purchase check reads
 * `Tools.a.d(context)`).
 */
object Tools {
    @JvmField
    val a: Tools = this

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    fun d(context: Context): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
