/*
 * Binds the activity_contact_info layout to typed fields: inflate builds the view tree and passes
 * its root to bind, which finds each of the nine required child views by id and returns a binding
 * only when all are present. A missing view ends in a NullPointerException naming it, so every
 * public field of a returned binding is set. The root itself is cast to LinearLayout and is
 * available through getRoot.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

/**
 * Gives typed access to the views of activity_contact_info.
 */
public final class ActivityContactInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llDetailInfos;

  @NonNull
  public final LinearLayout llHistoryImages;

  @NonNull
  public final RecyclerView rvHistoryImages;

  @NonNull
  public final RecyclerView rvNumbers;

  @NonNull
  public final RecyclerView rvTypes;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyHistory;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, after all nine lookups have succeeded.
   */
  private ActivityContactInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull LinearLayout llDetailInfos, @NonNull LinearLayout llHistoryImages,
      @NonNull RecyclerView rvHistoryImages, @NonNull RecyclerView rvNumbers,
      @NonNull RecyclerView rvTypes, @NonNull Toolbar toolbar, @NonNull TextView tvEmptyHistory,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.llDetailInfos = llDetailInfos;
    this.llHistoryImages = llHistoryImages;
    this.rvHistoryImages = rvHistoryImages;
    this.rvNumbers = rvNumbers;
    this.rvTypes = rvTypes;
    this.toolbar = toolbar;
    this.tvEmptyHistory = tvEmptyHistory;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned View is always the layout's own root
    // rather than parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_contact_info, parent, false);
    // Requires a non-null parent when attachToParent is true; the one-argument inflate passes null
    // with false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // id holds the id of the lookup in progress, so after a break it names exactly the first view
    // not found; the checks run in field order, ivImage first and tvName last.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llDetailInfos;
      LinearLayout llDetailInfos = ViewBindings.findChildViewById(rootView, id);
      if (llDetailInfos == null) {
        break missingId;
      }

      id = R.id.llHistoryImages;
      LinearLayout llHistoryImages = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryImages == null) {
        break missingId;
      }

      id = R.id.rvHistoryImages;
      RecyclerView rvHistoryImages = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryImages == null) {
        break missingId;
      }

      id = R.id.rvNumbers;
      RecyclerView rvNumbers = ViewBindings.findChildViewById(rootView, id);
      if (rvNumbers == null) {
        break missingId;
      }

      id = R.id.rvTypes;
      RecyclerView rvTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvTypes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmptyHistory;
      TextView tvEmptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHistory == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ActivityContactInfoBinding((LinearLayout) rootView, ivImage, llDetailInfos,
          llHistoryImages, rvHistoryImages, rvNumbers, rvTypes, toolbar, tvEmptyHistory, tvName);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
