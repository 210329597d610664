/*
 * Wraps one Snackbar and applies builder settings to it through chained calls, each returning
 * this. Most steps treat 0 or null as not set and leave the Snackbar's default. The message, icon
 * and all-caps steps reach inside the Snackbar's layout through Material's snackbar_text and
 * snackbar_action views.
 */
package com.github.evrivel.snackbarbuilder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

class SnackbarCustomiser {

  private final Snackbar snackbar;

  SnackbarCustomiser(Snackbar snackbar) {
    this.snackbar = snackbar;
  }

  SnackbarCustomiser setMessage(int color, CharSequence message) {
    // A color of 0 skips both the color and the appended message, so a message is never added
    // without a color.
    if (color != 0) {
      TextView tvMessage = getTextView();
      tvMessage.setTextColor(color);
      // Appends rather than replaces, so the text given to Snackbar.make stays in front.
      if (message!=null)
        tvMessage.append(message);
    }
    return this;
  }

  Button getActionButton() {
    return (Button) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
  }

  TextView getTextView() {
    return (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
  }

  SnackbarCustomiser setAction(CharSequence actionText, View.OnClickListener listener) {
    // A no-op listener stands in, so an action can be shown when no listener was given.
    if (listener == null) {
      listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      };
    }
    // Without action text no action is added, and the listener is dropped.
    if (actionText != null) {
      snackbar.setAction(actionText, listener);
    }
    return this;
  }

  SnackbarCustomiser setAllCaps(boolean allCaps) {
    // Runs whether or not an action was set, acting on the action button view either way.
    TextViewExtension.of(getActionButton()).setAllCaps(allCaps);
    return this;
  }

  SnackbarCustomiser setActionTextColor(int color) {
    if (color != 0) {
      snackbar.setActionTextColor(color);
    }
    return this;
  }

  SnackbarCustomiser setBackgroundColor(int color) {
    if (color != 0) {
      snackbar.getView().setBackgroundColor(color);
    }
    return this;
  }

  SnackbarCustomiser addCallbacks(List<Object> callbacks) {

    for (int i = 0, count = callbacks.size(); i < count; i++) {
      // Unchecked cast: each element must be a BaseCallback<Snackbar>, or a ClassCastException is
      // thrown here.
      snackbar.addCallback((BaseTransientBottomBar.BaseCallback<Snackbar>) callbacks.get(i));
    }
    return this;
  }

  SnackbarCustomiser setIcon(Drawable icon, int margin){
    if (icon != null){
      TextView tvMessage = getTextView();
      // The icon goes to the left of the message at its intrinsic size, and margin becomes the
      // padding between icon and text.
      tvMessage.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
      tvMessage.setCompoundDrawablePadding(margin);
    }
    return this;
  }
}
