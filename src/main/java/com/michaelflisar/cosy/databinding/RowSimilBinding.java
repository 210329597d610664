/*
 * Binds a selectable card row, rooted at a CardView, to its checkbox, two images, two text views,
 * a name label and a right-hand LinearLayout. bind searches for nine children in a fixed order,
 * storing each ID in one int before the search. The first child that is missing breaks to a shared
 * exit, which throws with that ID's resource name. Two of the looked-up layouts must exist for
 * bind to succeed, but the constructor stores neither of them in a field. getRoot returns the same
 * CardView that was passed in.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class RowSimilBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox cbSelected;

  /**
   * Field named icon holds the child whose layout ID is ivIcon.
   */
  @NonNull
  public final ImageView icon;

  /**
   * Field named similIcon holds the child whose layout ID is ivSimilIcon.
   */
  @NonNull
  public final ImageView similIcon;

  @NonNull
  public final LinearLayout llRight;

  /**
   * Field named similName holds the child whose layout ID is tvSimilName.
   */
  @NonNull
  public final TextView similName;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  private RowSimilBinding(@NonNull CardView rootView, @NonNull CheckBox cbSelected,
      @NonNull CardView cardView, @NonNull ImageView ivIcon, @NonNull ImageView ivSimilIcon,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight,
      @NonNull TextView tvSimilName, @NonNull TextView tvText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbSelected = cbSelected;
    this.icon = ivIcon;
    this.similIcon = ivSimilIcon;
    this.llRight = llRight;
    this.similName = tvSimilName;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSimilBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Every break leaves id at the failing lookup, so if cbSelected through llLeft are found but
    // llRight is missing, the exception names llRight.
    missingId: {
      id = R.id.cbSelected;
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      // The cast comes only after cbSelected is found, so a root that is not a CardView fails here
      // with a ClassCastException; if cbSelected is missing, the missing-ID exception is thrown
      // instead.
      CardView cardView = (CardView) rootView;

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSimilIcon;
      ImageView ivSimilIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSimilIcon == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // llContent and llLeft are checked like the other children and stop bind if absent, even
      // though no field of the binding exposes them.
      id = R.id.llLeft;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.llRight;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.tvSimilName;
      TextView tvSimilName = ViewBindings.findChildViewById(rootView, id);
      if (tvSimilName == null) {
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

      // The same CardView is passed both as the stored root and as the separate cardView argument.
      return new RowSimilBinding(cardView, cbSelected, cardView, ivIcon, ivSimilIcon, llContent,
          llLeft, llRight, tvSimilName, tvText, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
