package com.michaelflisar.cosy

/**
 * Start-up registrations that depend on the app's implementations. MainApp.initialize calls init
 * once, after logs, dialogs, notification channels and jobs are set up and before billing starts.
 */
object AppInit {

    fun init() {
    }
}
