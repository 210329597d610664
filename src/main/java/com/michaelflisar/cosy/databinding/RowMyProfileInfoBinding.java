/*
 * Binds a profile-info card, rooted at a CardView, to its icon, its sync area (a FrameLayout
 * holding a circular sync image and an overlay image), a progress bar and a title. bind casts the
 * root before any lookup, then resolves six children in a fixed order. Each lookup writes its ID
 * into one shared int before the search, and the first null result breaks to a single exit that
 * throws with that ID's resource name. Once built, the binding's fields are final and getRoot
 * returns the same CardView that was passed to bind.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RowMyProfileInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Field named icon holds the child whose layout ID is ivIcon.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout flSync;

  @NonNull
  public final CircleImageView ivSyncIcon;

  @NonNull
  public final ImageView ivSyncIconOverlay;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvTitle;

  private RowMyProfileInfoBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull FrameLayout flSync, @NonNull ImageView ivIcon, @NonNull CircleImageView ivSyncIcon,
      @NonNull ImageView ivSyncIconOverlay, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.flSync = flSync;
    this.ivSyncIcon = ivSyncIcon;
    this.ivSyncIconOverlay = ivSyncIconOverlay;
    this.pbLoading = pbLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMyProfileInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    CardView cardView = (CardView) rootView;
    // Tracks the ID of the current lookup so the shared throw after the block can name it; if only
    // flSync is missing, the loop stops at the first check and ivIcon and the later children are
    // never searched.
    int id;
    missingId: {
      id = R.id.flSync;
      FrameLayout flSync = ViewBindings.findChildViewById(rootView, id);
      if (flSync == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSyncIcon;
      CircleImageView ivSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSyncIcon == null) {
        break missingId;
      }

      id = R.id.ivSyncIconOverlay;
      ImageView ivSyncIconOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivSyncIconOverlay == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor takes flSync before ivIcon, which is not the order the fields are declared
      // in, but each field is assigned from its own named parameter, so this order only has to
      // match the constructor signature.
      return new RowMyProfileInfoBinding(cardView, cardView, flSync, ivIcon, ivSyncIcon,
          ivSyncIconOverlay, pbLoading, tvTitle);
    }
    // Only reached through a break, so id is always the ID of a child that was not found and never
    // one that was.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
