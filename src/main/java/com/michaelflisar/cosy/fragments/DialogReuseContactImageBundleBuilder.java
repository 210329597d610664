/*
 * Builds and reads the argument Bundle for DialogReuseContactImage, which needs both an id and an
 * index. The setters record each value in a map with a set flag, build writes them under "id" and
 * "index", and injectArgs copies them back into the fragment through its setters. Both keys are
 * mandatory on both sides.
 */
package com.michaelflisar.cosy.fragments;

import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;

public final class DialogReuseContactImageBundleBuilder {

    private final HashMap<String, Pair<Boolean, Object>> args = new HashMap<>();

    /**
     * id is checked before index, so a bundle missing both reports only id. The casts require id
     * to be stored as a long and index as an int, matching what build writes.
     */
    public static void injectArgs(Bundle args, DialogReuseContactImage f) {
        if (args != null && args.containsKey("id")) {
            f.setContactId((Long) args.get("id"));
        } else {
            throw new RuntimeException("Mandatory field 'id' missing in args!");
        }
        if (args != null && args.containsKey("index")) {
            f.setIndex((Integer) args.get("index"));
        } else {
            throw new RuntimeException("Mandatory field 'index' missing in args!");
        }
    }

    /**
     * Checks id first and then index; the first missing key names the exception, so building with
     * only setIndex called reports id.
     */
    public Bundle build() {
        Bundle args = new Bundle();
        if (!this.args.containsKey("id") || !this.args.get("id").first) {
            throw new RuntimeException("Mandatory field 'id' missing!");
        } else {
            if (this.args.get("id").first) {
                args.putLong("id", (Long) this.args.get("id").second);
            }
        }
        if (!this.args.containsKey("index") || !this.args.get("index").first) {
            throw new RuntimeException("Mandatory field 'index' missing!");
        } else {
            if (this.args.get("index").first) {
                args.putInt("index", (Integer) this.args.get("index").second);
            }
        }

        return args;
    }

    /**
     * Calling a setter again replaces the earlier value, because the map key is overwritten.
     */
    public DialogReuseContactImageBundleBuilder setId(long id) {
        this.args.put("id", new Pair<>(true, id));
        return this;
    }

    public DialogReuseContactImageBundleBuilder setIndex(int index) {
        this.args.put("index", new Pair<>(true, index));
        return this;
    }

}
