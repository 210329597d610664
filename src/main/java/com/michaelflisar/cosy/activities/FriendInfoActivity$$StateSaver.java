/*
 * Maps the three boolean flags of FriendInfoActivity to and from a Bundle, so that they survive
 * when the activity is recreated.
 */
package com.michaelflisar.cosy.activities;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * Saves and restores the @State fields of FriendInfoActivity.
 */
public class FriendInfoActivity$$StateSaver<T extends FriendInfoActivity> extends Injector.Object<T> {
    /**
     * No custom bundler is added to this map, because each saved field is a plain boolean that the
     * helper stores directly.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.michaelflisar.cosy.activities.FriendInfoActivity$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // restore must read the same key strings that save writes, so a renamed key has to change
        // in both methods.
        target.changed = HELPER.getBoolean(state, "changed");
        target.friendOpened = HELPER.getBoolean(state, "friendOpened");
        target.imageUpdated = HELPER.getBoolean(state, "imageUpdated");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "changed", target.changed);
        HELPER.putBoolean(state, "friendOpened", target.friendOpened);
        HELPER.putBoolean(state, "imageUpdated", target.imageUpdated);
    }
}
