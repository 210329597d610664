/*
 * Binds activity_list to typed fields, including an included filter toolbar that is itself wrapped
 * in a ViewFilterToolbarBinding. inflate builds the tree, attaches it only on request and passes
 * the root to bind. bind finds the nine required views in order and returns a binding only when
 * all exist; otherwise it throws a NullPointerException with the missing id's resource name. The
 * root is cast to LinearLayout.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

/**
 * Gives typed access to the views of activity_list; toolbarView binds the included filter toolbar.
 */
public final class ActivityListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btList;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the nested binding of the included layout rather than its root View.
   */
  @NonNull
  public final ViewFilterToolbarBinding toolbarView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvLoading;

  /**
   * Private, so bind is the only way to create an instance and every field it receives is
   * non-null.
   */
  private ActivityListBinding(@NonNull LinearLayout rootView, @NonNull Button btList,
      @NonNull ImageView ivEmpty, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvData,
      @NonNull Toolbar toolbar, @NonNull ViewFilterToolbarBinding toolbarView,
      @NonNull TextView tvEmpty, @NonNull TextView tvFilter, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.btList = btList;
    this.ivEmpty = ivEmpty;
    this.pbLoading = pbLoading;
    this.rvData = rvData;
    this.toolbar = toolbar;
    this.toolbarView = toolbarView;
    this.tvEmpty = tvEmpty;
    this.tvFilter = tvFilter;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater is always off, so root is the inflated layout; addView below
    // attaches it when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one breaks out to the error below.
    int id;
    // The labeled block is left early at the first missing view with id still set to that view's
    // id; only a full pass reaches the return.
    missingId: {
      id = R.id.btList;
      Button btList = ViewBindings.findChildViewById(rootView, id);
      if (btList == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      // The included layout is found as a plain View and checked for null like the others before
      // being bound.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // The nested binding is made as soon as its root is found, before the three remaining text
      // views are looked up.
      ViewFilterToolbarBinding binding_toolbarView = ViewFilterToolbarBinding.bind(toolbarView);

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The constructor gets the nested binding, not the raw toolbarView View; the root cast fails
      // for a non-LinearLayout root.
      return new ActivityListBinding((LinearLayout) rootView, btList, ivEmpty, pbLoading, rvData,
          toolbar, binding_toolbarView, tvEmpty, tvFilter, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
