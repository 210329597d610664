/*
 * Carries the friend id across the Intent that starts FriendInfoActivity. withId stores the id,
 * and buildIntent writes it as a long extra. injectArguments reads it back into the activity's
 * friendId.
 */
package com.michaelflisar.cosy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;

public final class FriendInfoActivityBundleBuilder {
    /**
     * Maps each extra key to a pair whose second element holds the value; withId always sets the
     * first element to true.
     */
    private final HashMap<String, Pair<Boolean, Object>> extras = new HashMap<>();

    /**
     * Throws when the extras are null or lack "id". The Long cast matches the long extra that
     * buildIntent writes.
     */
    public static void injectArguments(Bundle extras, FriendInfoActivity injectTarget) {
        if (extras == null || !extras.containsKey("id")) {
            throw new RuntimeException("Mandatory field 'id' missing in args!");
        }
        if (extras.containsKey("id")) {
            injectTarget.friendId = ((Long) extras.get("id"));
        }
    }

    public Intent buildIntent(Context context) {
        Intent intent = new Intent(context, FriendInfoActivity.class);
        // If withId was never called, no "id" is written, and the started activity then throws
        // inside injectArguments.
        if (extras.get("id") != null) intent.putExtra("id", ((Long) extras.get("id").second).longValue());
        return intent;
    }

    public void start(Context context) {
        context.startActivity(buildIntent(context));
    }

    public FriendInfoActivityBundleBuilder withId(long val) {
        extras.put("id", new Pair<>(true, val));
        return this;
    }
}
