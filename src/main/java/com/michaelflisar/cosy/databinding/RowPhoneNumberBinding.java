/*
 * Binds a phone-number row rooted at a LinearLayout to two text views, one for the number and one
 * for its type. bind looks up tvNumber and then tvType; if either is missing it throws, naming
 * that ID's full resource name, otherwise it casts the root and returns the binding.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class RowPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvType;

  private RowPhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNumber,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.tvNumber = tvNumber;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPhoneNumberBinding bind(@NonNull View rootView) {
    // Each failing branch assigns missingId just before breaking, which satisfies Java's
    // definite-assignment rule for the throw that follows the block.
    String missingId;
    missingId: {
      TextView tvNumber = ViewBindings.findChildViewById(rootView, R.id.tvNumber);
      if (tvNumber == null) {
        missingId = rootView.getResources().getResourceName(R.id.tvNumber);
        break missingId;
      }
      // Searched only after tvNumber is found, so when both are absent the exception names
      // tvNumber alone.
      TextView tvType = ViewBindings.findChildViewById(rootView, R.id.tvType);
      if (tvType == null) {
        missingId = rootView.getResources().getResourceName(R.id.tvType);
        break missingId;
      }
      // The LinearLayout cast happens only after both children are found; a root of another type
      // that contains both still throws a ClassCastException here.
      return new RowPhoneNumberBinding((LinearLayout) rootView, tvNumber, tvType);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
