/*
 * Binds a header row rooted in a LinearLayout and exposes only its title and root. bind still
 * requires an ivIcon child and takes llRoot from the root itself. A missing icon or title makes
 * bind throw with that id's resource name.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class RowHeaderSimilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private RowHeaderSimilBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llRoot, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHeaderSimilBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The icon must be present for bind to succeed, even though the resulting binding gives no
      // access to it.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root serves as llRoot without a lookup. A root that is not a LinearLayout fails here
      // with ClassCastException, before the title is searched.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast cannot fail here, because the llRoot cast above already succeeded.
      return new RowHeaderSimilBinding((LinearLayout) rootView, ivIcon, llRoot, tvTitle);
    }
    // Only ivIcon or tvTitle can be named here, since they are the only ids assigned before a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
