/*
 * Binds a contact-match card, rooted at a CardView, to its icon and to a title and a text view.
 * bind casts the root, then looks up five children in a fixed order; any missing one ends the
 * search and throws, naming that ID. Two content layouts take part in the lookup chain and must
 * exist, though the binding keeps no field for either. The constructor is private, so every
 * instance comes from a successful bind.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class RowSimilContactBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Field named icon holds the child whose layout ID is ivIcon.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  private RowSimilContactBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llContent, @NonNull LinearLayout llLeft,
      @NonNull TextView tvText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSimilContactBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    CardView cardView = (CardView) rootView;
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // A missing llContent or llLeft makes bind throw, exactly like a missing visible field
      // would, even though no field of the binding stores either layout.
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llLeft;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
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

      // cardView fills both the root slot and the separate cardView parameter; only the root is
      // kept.
      return new RowSimilContactBinding(cardView, cardView, ivIcon, llContent, llLeft, tvText,
          tvTitle);
    }
    // id still holds the last ID assigned before the break; for example, with only tvTitle
    // missing, the message names tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
