package com.michaelflisar.cosy.test

import android.graphics.Bitmap
import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.classes.LoadedPhoneContact

object TestManager {

    class Setup(
        val compression: ImageCompression,
        val syncEnabled: Boolean,
        val downloadEnabled: Boolean,
        val skipCache: Boolean,
        val mockEnabled: Boolean,
        val debugOutput: Boolean,
        val timeoutMillis: Long,
        val writeDisplayPhoto: Boolean = true,
        val writePhotoData: Boolean = true,
        val readDelay: Long = 0L,
        val useSmallImage: Boolean = false,
        val useInputHash: Boolean = false
    ) {
        // whether the test setup is in use
        val isEnabled: Boolean
            get() = TestManager.isTestMode()
    }

    class ImageCompression(
        val enabled: Boolean,
        val format: Bitmap.CompressFormat,
        val quality: Int
    )

    /**
     * Compression is on as PNG at quality 100, sync and download are on, cache skipping, mocking
     * and debug output are off, and the timeout is zero. A photo update writes the display photo and
     * the photo row, reads the large photo back at once and keeps that read-back's hash.
     */
    private val defaultSetup = Setup(
        ImageCompression(true, Bitmap.CompressFormat.PNG, 100),
        true,
        true,
        false,
        false,
        false,
        0L
    )

    private val testSetup = defaultSetup

    @JvmStatic
    fun isAdvancedDebugging(): Boolean {
        return MainApp.getPrefs().advancedDebugging()
    }

    /**
     * This always returns false, so setup always gives defaultSetup and filterTestContacts
     * returns its input list as it is.
     */
    fun isTestMode(): Boolean {
        return false
    }

    fun logDebug(info: String, bitmap: Bitmap?) {
        isTestMode()
    }

    // ----------------------
    // Advanced test mode stuff
    // ----------------------

    val setup: Setup
        get() = if (isTestMode()) {
            testSetup
        } else {
            defaultSetup
        }

    @JvmStatic
    fun filterTestContacts(contactsToCheck: List<LoadedPhoneContact>): List<LoadedPhoneContact> {
        if (!isTestMode()) {
            return contactsToCheck
        }
        // In test mode only contacts whose name contains "Doe" (case-sensitive) are kept. An empty
        // input gives an empty list.
        val contactsToCheckFormat = ArrayList<LoadedPhoneContact>()
        for (c in contactsToCheck) {
            if (c.name.contains("Doe")) {
                contactsToCheckFormat.add(c)
            }
        }
        return contactsToCheckFormat
    }
}
