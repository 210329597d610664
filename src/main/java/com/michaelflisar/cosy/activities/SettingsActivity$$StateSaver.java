/*
 * Copies SettingsActivity's two @State flags, contactsChanged and themeChanged, into a Bundle on
 * save and back onto the activity on restore through one shared InjectionHelper, so both flags
 * survive recreation.
 */
package com.michaelflisar.cosy.activities;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SettingsActivity$$StateSaver<T extends SettingsActivity> extends Injector.Object<T> {

    // Bundlers

    private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    // Helper

    private final static InjectionHelper HELPER =
        new InjectionHelper("com.michaelflisar.cosy.activities.SettingsActivity$$StateSaver", BUNDLERS);

    // Methods

    @Override
    public void restore(T target, Bundle state) {
        // Each key must match the one written in save(), since restore reads the flags back by
        // these exact strings.
        target.contactsChanged = HELPER.getBoolean(state, "contactsChanged");
        target.themeChanged = HELPER.getBoolean(state, "themeChanged");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "contactsChanged", target.contactsChanged);
        HELPER.putBoolean(state, "themeChanged", target.themeChanged);
    }
}
