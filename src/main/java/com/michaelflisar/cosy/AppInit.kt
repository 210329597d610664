package com.michaelflisar.cosy

import com.michaelflisar.cosy._OLD.jobs.RootImporterImpl
import com.michaelflisar.cosy.app.MainApp

/**
 * Start-up registrations that depend on the app's implementations. MainApp.initialize calls init
 * once, after logs, dialogs, notification channels and jobs are set up and before billing starts.
 */
object AppInit {

    fun init() {
        RootManager.register(RootImporterImpl, RootImporterImpl)
        // a fresh install has no account filter yet, while loading the contacts reads it as a list
        if (MainApp.getPrefs().filteredAccounts() == null)
            MainApp.getPrefs().filteredAccounts(HashSet())
    }
}
