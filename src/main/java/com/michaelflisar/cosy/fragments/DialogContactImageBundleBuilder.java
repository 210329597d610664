/*
 * Builds and reads the argument Bundle for DialogContactImage. setId records the id in a map
 * together with a set flag, build writes it under "id" and refuses to build without it, and
 * injectArgs copies it back into the fragment.
 */
package com.michaelflisar.cosy.fragments;

import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;

public final class DialogContactImageBundleBuilder {

    private final HashMap<String, Pair<Boolean, Object>> args = new HashMap<>();

    /**
     * A null bundle, or one without "id", throws. The value is cast to Long, so it must have been
     * stored as a long, which is how build stores it.
     */
    public static void injectArgs(Bundle args, DialogContactImage f) {
        if (args != null && args.containsKey("id")) {
            f.setContactId((Long) args.get("id"));
        } else {
            throw new RuntimeException("Mandatory field 'id' missing in args!");
        }
    }

    public Bundle build() {
        Bundle args = new Bundle();
        // The id is mandatory, so build throws if setId was never called.
        if (!this.args.containsKey("id") || !this.args.get("id").first) {
            throw new RuntimeException("Mandatory field 'id' missing!");
        } else {
            if (this.args.get("id").first) {
                args.putLong("id", (Long) this.args.get("id").second);
            }
        }

        return args;
    }

    public DialogContactImageBundleBuilder setId(long id) {
        this.args.put("id", new Pair<>(true, id));
        return this;
    }

}
