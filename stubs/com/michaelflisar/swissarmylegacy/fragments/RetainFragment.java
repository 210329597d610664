package com.michaelflisar.swissarmylegacy.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

/**
 * Replacement written for this project: a headless fragment that outlives configuration changes.
 * findOrAdd(activity) finds or adds it, get(key) reads a kept object, setOnDestroyCallback(callback) sets
 * what runs when the fragment is finally destroyed (the activity finishes for good).
 */
public class RetainFragment extends Fragment {
    private static final String TAG = RetainFragment.class.getName();
    private final HashMap<String, Object> data = new HashMap<>();
    private Runnable onDestroy;

    public static RetainFragment findOrAdd(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RetainFragment fragment = (RetainFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RetainFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void setOnDestroyCallback(Runnable callback) {
        onDestroy = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDestroy != null)
            onDestroy.run();
    }
}
