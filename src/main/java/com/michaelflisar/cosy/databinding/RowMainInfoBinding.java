/*
 * Binds a card-style row with a CardView root to its icon, loading spinner and two text views.
 * bind casts the root first, so a root of another type fails with a ClassCastException before any
 * child lookup. It then searches for four children in a fixed order. The int id always holds the
 * ID being searched for, so one shared exit after the labeled block can report whichever child was
 * absent. The constructor is private, so bind is the only way to get an instance.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class RowMainInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Field named icon holds the child whose layout ID is ivIcon.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  private RowMainInfoBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivIcon, @NonNull ProgressBar pbLoading, @NonNull TextView tvText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.pbLoading = pbLoading;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMainInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    CardView cardView = (CardView) rootView;
    // id is set before each lookup and is not changed after a failure, so on break it names the
    // view that failed: if ivIcon and pbLoading are found but tvText is not, the throw reports
    // R.id.tvText and never reaches tvTitle.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RowMainInfoBinding(cardView, cardView, ivIcon, pbLoading, tvText, tvTitle);
    }
    // getResources().getResourceName returns the full package:type/entry form, so the message ends
    // in something like ":id/tvText" rather than a bare name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
