package com.michaelflisar.cosy

import com.michaelflisar.cosy._OLD.jobs.RootImporterImpl

/**
 * Start-up registrations that depend on the app's implementations. MainApp.initialize calls init
 * once, after logs, dialogs, notification channels and jobs are set up and before billing starts.
 */
object AppInit {

    fun init() {
        RootManager.register(RootImporterImpl, RootImporterImpl)
    }
}
