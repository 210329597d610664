package com.michaelflisar.rxbus2.rx;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Replacement written for this project: keeps subscriptions per owner; add(owner, d) adds one,
 * disposeAll(owner) disposes all of the owner's subscriptions.
 */
public final class RxDisposableManager {
    private static final HashMap<Object, CompositeDisposable> disposables = new HashMap<>();

    private RxDisposableManager() {}

    public static synchronized void add(Object owner, Disposable disposable) {
        CompositeDisposable composite = disposables.get(owner);
        if (composite == null) {
            composite = new CompositeDisposable();
            disposables.put(owner, composite);
        }
        composite.add(disposable);
    }

    public static synchronized void disposeAll(Object owner) {
        CompositeDisposable composite = disposables.remove(owner);
        if (composite != null)
            composite.dispose();
    }
}
