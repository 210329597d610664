/*
 * Moves the launch arguments of ListActivity through an Intent. buildIntent writes "id" as an int
 * and "type" as a serializable enum. It writes "sourceIndex", "sourceName" and "sourceId" only
 * when present. injectArguments reads the extras back, and the keys and value types must match on
 * both sides. For example, withId(5).withType(Type.Friends) gives requestCode = 5 and type =
 * Friends in the activity.
 */
package com.michaelflisar.cosy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;

public final class ListActivityBundleBuilder {
    private final HashMap<String, Pair<Boolean, Object>> extras = new HashMap<>();

    /**
     * "id" and "type" are required, and a missing one throws before any later field is set.
     */
    public static void injectArguments(Bundle extras, ListActivity injectTarget) {
        if (extras == null || !extras.containsKey("id")) {
            throw new RuntimeException("Mandatory field 'id' missing in args!");
        }
        if (extras.containsKey("id")) {
            // The "id" extra becomes requestCode, and the cast needs it stored as an int.
            injectTarget.requestCode = ((Integer) extras.get("id"));
        }
        if (extras == null || !extras.containsKey("type")) {
            throw new RuntimeException("Mandatory field 'type' missing in args!");
        }
        if (extras.containsKey("type")) {
            injectTarget.type = ((ListActivity.Type) extras.get("type"));
        }
        // The optional keys map sourceIndex to selectedPosition, sourceName to title and sourceId
        // to contactId. When a key is absent, the field keeps its current value.
        if (extras.containsKey("sourceIndex")) {
            injectTarget.selectedPosition = ((Integer) extras.get("sourceIndex"));
        }
        if (extras.containsKey("sourceName")) {
            injectTarget.title = ((String) extras.get("sourceName"));
        }
        if (extras.containsKey("sourceId")) {
            injectTarget.contactId = ((Long) extras.get("sourceId"));
        }
    }

    public Intent buildIntent(Context context) {
        Intent intent = new Intent(context, ListActivity.class);
        if (extras.get("id") != null) intent.putExtra("id", ((Integer) extras.get("id").second).intValue());
        // Only "type" is checked here, so a builder without withId still builds an Intent, which
        // injectArguments then rejects.
        if (!extras.containsKey("type") || extras.get("type").second == null) {
            throw new RuntimeException("Mandatory field 'type' missing!");
        }
        if (extras.get("type") != null) intent.putExtra("type", ((ListActivity.Type) extras.get("type").second));
        if (extras.get("sourceIndex") != null) intent.putExtra("sourceIndex", ((Integer) extras.get("sourceIndex").second).intValue());
        if (extras.get("sourceName") != null) intent.putExtra("sourceName", ((String) extras.get("sourceName").second));
        if (extras.get("sourceId") != null) intent.putExtra("sourceId", ((Long) extras.get("sourceId").second).longValue());
        return intent;
    }

    public void start(Context context) {
        context.startActivity(buildIntent(context));
    }

    public ListActivityBundleBuilder withId(int val) {
        extras.put("id", new Pair<>(true, val));
        return this;
    }

    public ListActivityBundleBuilder withType(ListActivity.Type val) {
        extras.put("type", new Pair<>(true, val));
        return this;
    }
}
