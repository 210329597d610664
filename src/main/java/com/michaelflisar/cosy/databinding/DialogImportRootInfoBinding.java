/*
 * Binds a LinearLayout-rooted info dialog, exposing two ImageViews and the root. bind additionally
 * requires three TextViews, tvText3 to tvText5, to exist. It checks the five ids in order and
 * throws naming the first that cannot be found; only when all are present does it build the
 * holder.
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

public final class DialogImportRootInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFacebookAppInstalled;

  @NonNull
  public final ImageView ivRooted;

  private DialogImportRootInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFacebookAppInstalled, @NonNull ImageView ivRooted,
      @NonNull TextView tvText3, @NonNull TextView tvText4, @NonNull TextView tvText5) {
    this.rootView = rootView;
    this.ivFacebookAppInstalled = ivFacebookAppInstalled;
    this.ivRooted = ivRooted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportRootInfoBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.ivFacebookAppInstalled;
      ImageView ivFacebookAppInstalled = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookAppInstalled == null) {
        break missingId;
      }

      id = R.id.ivRooted;
      ImageView ivRooted = ViewBindings.findChildViewById(rootView, id);
      if (ivRooted == null) {
        break missingId;
      }

      // These three text views must be present for bind to succeed, even though the result exposes
      // only the two image views and the root.
      id = R.id.tvText3;
      TextView tvText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvText3 == null) {
        break missingId;
      }

      id = R.id.tvText4;
      TextView tvText4 = ViewBindings.findChildViewById(rootView, id);
      if (tvText4 == null) {
        break missingId;
      }

      id = R.id.tvText5;
      TextView tvText5 = ViewBindings.findChildViewById(rootView, id);
      if (tvText5 == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type fails with ClassCastException at this
      // cast.
      return new DialogImportRootInfoBinding((LinearLayout) rootView, ivFacebookAppInstalled,
          ivRooted, tvText3, tvText4, tvText5);
    }
    // Example: if ivRooted is missing, the block is left right after that lookup, so id still
    // holds ivRooted and the three text ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
