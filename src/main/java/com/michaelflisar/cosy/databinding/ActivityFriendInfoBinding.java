/*
 * Binds activity_friend_info to typed fields for an image view, a progress bar, a toolbar and two
 * text views. inflate builds the tree, attaches it to the parent only on request and passes the
 * root to bind. bind returns a binding only when all five views are found and otherwise throws a
 * NullPointerException with the missing view's resource name.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

/**
 * Gives typed access to the views of activity_friend_info.
 */
public final class ActivityFriendInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoImage;

  private ActivityFriendInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull ProgressBar pbLoading, @NonNull Toolbar toolbar, @NonNull TextView tvName,
      @NonNull TextView tvNoImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.pbLoading = pbLoading;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.tvNoImage = tvNoImage;
  }

  /**
   * Returns the root view that bind was given, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so nothing is attached and no parent is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_friend_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Lookups run in field order; if both pbLoading and tvName are missing, id still holds
    // pbLoading's id at the break, so only the first gap is reported.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNoImage;
      TextView tvNoImage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImage == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root cast fails if the layout's root
      // is not a LinearLayout.
      return new ActivityFriendInfoBinding((LinearLayout) rootView, ivImage, pbLoading, toolbar,
          tvName, tvNoImage);
    }
    // The message is built from the resource name of id, which the break left pointing at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
