/*
 * Holds an original and a current image with their paths, plus three change flags for one check.
 * setChangeFlags() is the only method that sets the flags to given values, and hasChanges() reads
 * them. reset() clears everything, while the clear methods drop only the bitmaps and keep paths
 * and flags.
 */
package com.michaelflisar.cosy.classes

import android.graphics.Bitmap

import com.michaelflisar.cosy.app.MainApp
import com.michaelflisar.cosy.test.TestManager
import com.michaelflisar.cosy.utils.LogObfuscator

class CheckImageData(var originalImage: Bitmap? = null, var originalPath: String? = null, var currentImage: Bitmap? = null, var currentPath: String? = null) {

    private var imageChangedOutside = false
    private var imageChanged = false
    private var anyImageChanged = false

    val isImageChangedOutside: Boolean
        get() = imageChangedOutside

    val isImageChanged: Boolean
        get() = imageChanged

    /**
     * When the test setup is enabled and the outside-change pref is on, a change from either
     * source counts. Otherwise only imageChanged counts, so a change made only outside the app
     * returns false.
     */
    fun hasChanges(): Boolean {
        return if (TestManager.setup.isEnabled && MainApp.getPrefs().checkForImageChangedOutsideOfApp()) {
            anyImageChanged
        } else imageChanged
    }

    fun clearImages() {
        clearOriginalImage()
        clearCurrentImage()
    }

    fun clearOriginalImage() {
        if (originalImage != null) {
            originalImage = null
        }
    }

    fun clearCurrentImage() {
        if (currentImage != null) {
            currentImage = null
        }
    }

    fun describeChanges(name: String): String {
        return "Änderungsdaten ${LogObfuscator.maskName(name)}: imageChanged = $imageChanged | imageChangedOutside = $imageChangedOutside"
    }

    fun reset() {
        originalImage = null
        originalPath = null
        currentImage = null
        currentPath = null
        imageChangedOutside = false
        imageChanged = false
        anyImageChanged = false
    }

    fun setChangeFlags(changedOutside: Boolean, changed: Boolean) {
        this.imageChangedOutside = changedOutside
        this.imageChanged = changed
        // Stores the OR of both flags for hasChanges(). For example, (changedOutside = true,
        // changed = false) gives true.
        this.anyImageChanged = changedOutside || changed
    }
}
