/*
 * Builds Intents that start ListActivityDialog. It uses the same extra keys and value types that
 * ListActivityBundleBuilder.injectArguments reads: "id" as an int, "type" as an enum,
 * "sourceIndex" as an int, "sourceName" as a String and "sourceId" as a long. "type" is the only
 * key the builder requires itself.
 */
package com.michaelflisar.cosy.activities;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.HashMap;

public final class ListActivityDialogBundleBuilder {
    /**
     * Each setter stores its value as the pair's second element, and buildIntent casts it back to
     * the type that setter took.
     */
    private final HashMap<String, Pair<Boolean, Object>> extras = new HashMap<>();

    public Intent buildIntent(Context context) {
        Intent intent = new Intent(context, ListActivityDialog.class);
        if (extras.get("id") != null) intent.putExtra("id", ((Integer) extras.get("id").second).intValue());
        // Throws before the Intent is returned when withType was never called or was given null.
        if (!extras.containsKey("type") || extras.get("type").second == null) {
            throw new RuntimeException("Mandatory field 'type' missing!");
        }
        if (extras.get("type") != null) intent.putExtra("type", ((ListActivity.Type) extras.get("type").second));
        // Optional extras are written only when their setter was called. For example,
        // withSourceIndex(3) adds "sourceIndex" = 3 as an int.
        if (extras.get("sourceIndex") != null) intent.putExtra("sourceIndex", ((Integer) extras.get("sourceIndex").second).intValue());
        if (extras.get("sourceName") != null) intent.putExtra("sourceName", ((String) extras.get("sourceName").second));
        if (extras.get("sourceId") != null) intent.putExtra("sourceId", ((Long) extras.get("sourceId").second).longValue());
        return intent;
    }

    public void start(Context context) {
        context.startActivity(buildIntent(context));
    }

    public ListActivityDialogBundleBuilder withId(int val) {
        extras.put("id", new Pair<>(true, val));
        return this;
    }

    public ListActivityDialogBundleBuilder withType(ListActivity.Type val) {
        extras.put("type", new Pair<>(true, val));
        return this;
    }

    /**
     * The value becomes the "sourceIndex" extra, which the receiving side stores as the selected
     * position.
     */
    public ListActivityDialogBundleBuilder withSourceIndex(int val) {
        extras.put("sourceIndex", new Pair<>(true, val));
        return this;
    }

    public ListActivityDialogBundleBuilder withSourceName(String val) {
        extras.put("sourceName", new Pair<>(true, val));
        return this;
    }

    /**
     * The value is written as a long extra, since injectArguments casts "sourceId" to Long.
     */
    public ListActivityDialogBundleBuilder withSourceId(long val) {
        extras.put("sourceId", new Pair<>(true, val));
        return this;
    }
}
