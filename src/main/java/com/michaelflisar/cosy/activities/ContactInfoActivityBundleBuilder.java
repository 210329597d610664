/*
 * Builds start intents for ContactInfoActivity, and copies the mandatory "id" extra back into the
 * activity's field. The builder side stores named values in a map with a flag; only id exists, and
 * it is written to the intent only if withId was called. The inject side rejects a missing bundle
 * or id with a RuntimeException.
 */
package com.michaelflisar.cosy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import java.util.HashMap;

public final class ContactInfoActivityBundleBuilder {
  private final HashMap<String, Pair<Boolean, Object>> arguments = new HashMap<String, Pair<Boolean, Object>>();

  public static void injectArguments(Bundle bundle,
      com.michaelflisar.cosy.activities.ContactInfoActivity activity) {
    if (bundle == null || !bundle.containsKey("id")) {
      throw new RuntimeException("Mandatory field 'id' missing in args!");
    }
    if (bundle.containsKey("id")) {
      // The stored value is cast to long, so it must have been put as a long extra, as
      // createIntent does.
      activity.id = (long) bundle.get("id");
    }
  }

  public Intent createIntent(Context context) {
    Intent intent = new Intent(context, ContactInfoActivity.class);
    if (arguments.get("id") != null) {
      intent.putExtra("id", (long) arguments.get("id").second);
    }
    return intent;
  }

  public void start(Context context) {
    context.startActivity(createIntent(context));
  }

  public ContactInfoActivityBundleBuilder withId(long id) {
    this.arguments.put("id", new Pair<Boolean, Object>(true, id));
    return this;
  }
}
