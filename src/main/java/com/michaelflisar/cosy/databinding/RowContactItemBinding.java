/*
 * Binds a LinearLayout row for one contact: name and info texts, a link button, and two stacked
 * icon pairs, one for the contact and one inside a sync frame. bind resolves the children by id in
 * order and throws naming the first missing one. llRoot is taken from the root itself rather than
 * searched for. The constructor stores several views under field names unlike their ids, for
 * example btLink as linkButton and flSync as syncLayout.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RowContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView linkButton;

  @NonNull
  public final FrameLayout syncLayout;

  @NonNull
  public final CircleImageView iconImage;

  @NonNull
  public final CircleImageView iconOverlayImage;

  @NonNull
  public final CircleImageView syncIconImage;

  @NonNull
  public final ImageView ivSyncIconOverlay;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  /**
   * Parameters map to fields by position, so the order here must match the call in bind. In
   * particular, the three CircleImageView arguments ivIcon, ivIconOverlay and ivSyncIcon have the
   * same type and would silently exchange fields if reordered.
   */
  private RowContactItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView btLink,
      @NonNull FrameLayout flSync, @NonNull CircleImageView ivIcon,
      @NonNull CircleImageView ivIconOverlay, @NonNull CircleImageView ivSyncIcon,
      @NonNull ImageView ivSyncIconOverlay, @NonNull LinearLayout llRoot, @NonNull TextView tvInfo,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.linkButton = btLink;
    this.syncLayout = flSync;
    this.iconImage = ivIcon;
    this.iconOverlayImage = ivIconOverlay;
    this.syncIconImage = ivSyncIcon;
    this.ivSyncIconOverlay = ivSyncIconOverlay;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btLink;
      ImageView btLink = ViewBindings.findChildViewById(rootView, id);
      if (btLink == null) {
        break missingId;
      }

      id = R.id.flSync;
      FrameLayout flSync = ViewBindings.findChildViewById(rootView, id);
      if (flSync == null) {
        break missingId;
      }

      // Each CircleImageView lookup throws ClassCastException rather than reporting a missing id
      // if the layout uses another view class under that id.
      id = R.id.ivIcon;
      CircleImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIconOverlay;
      CircleImageView ivIconOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivIconOverlay == null) {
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

      // The root doubles as llRoot, so no lookup is needed and id is unchanged. A root that is not
      // a LinearLayout fails at this cast, before tvInfo and tvName are searched.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast cannot fail at this point, because llRoot already cast it successfully
      // above.
      return new RowContactItemBinding((LinearLayout) rootView, btLink, flSync, ivIcon,
          ivIconOverlay, ivSyncIcon, ivSyncIconOverlay, llRoot, tvInfo, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
