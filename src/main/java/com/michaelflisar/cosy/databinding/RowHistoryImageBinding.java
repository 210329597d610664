/*
 * Wraps an inflated history row whose root is a LinearLayout and exposes its single circular image
 * child, so callers avoid repeated view lookups. Instances come only from the static bind, which
 * either finds the child and returns a binding or throws, naming the ID it could not find.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RowHistoryImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field named icon holds the child whose layout ID is ivIcon.
   */
  @NonNull
  public final CircleImageView icon;

  private RowHistoryImageBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivIcon) {
    this.rootView = rootView;
    this.icon = ivIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHistoryImageBinding bind(@NonNull View rootView) {
    String missingId;
    // The label and the String variable share a name, which Java allows because labels live in a
    // separate namespace; breaking out skips the return and falls through to the throw with
    // missingId already assigned.
    missingId: {
      CircleImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
      if (ivIcon == null) {
        missingId = rootView.getResources().getResourceName(R.id.ivIcon);
        break missingId;
      }
      return new RowHistoryImageBinding((LinearLayout) rootView, ivIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
