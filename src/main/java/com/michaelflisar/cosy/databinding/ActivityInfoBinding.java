/*
 * Binds activity_info to typed fields: a toolbar and five text views. inflate creates the view
 * tree, attaches it to parent only when asked and passes the root to bind. bind looks up the six
 * views one after another and builds the binding only when all exist; the first missing one ends
 * in a NullPointerException naming its id.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

/**
 * Gives typed access to the views of activity_info. Its buttons call onClick from the layout.
 */
public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All public fields are final and set once by the private constructor, which only bind calls
   * after every lookup succeeded, so none is null.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvExecutedAutoSyncs;

  @NonNull
  public final TextView tvExecutedChecks;

  @NonNull
  public final TextView tvExecutedUpdates;

  @NonNull
  public final TextView tvLastAutoSync;

  @NonNull
  public final TextView tvLastCheck;

  private ActivityInfoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView tvExecutedAutoSyncs, @NonNull TextView tvExecutedChecks,
      @NonNull TextView tvExecutedUpdates, @NonNull TextView tvLastAutoSync,
      @NonNull TextView tvLastCheck) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvExecutedAutoSyncs = tvExecutedAutoSyncs;
    this.tvExecutedChecks = tvExecutedChecks;
    this.tvExecutedUpdates = tvExecutedUpdates;
    this.tvLastAutoSync = tvLastAutoSync;
    this.tvLastCheck = tvLastCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps root the layout's own top view; attaching, when
    // asked, is done with addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Each step first stores the id it is about to look up, so on a break id names the view that
    // was missing; with only tvLastCheck absent, the five earlier views are found and the message
    // names tvLastCheck.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvExecutedAutoSyncs;
      TextView tvExecutedAutoSyncs = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutedAutoSyncs == null) {
        break missingId;
      }

      id = R.id.tvExecutedChecks;
      TextView tvExecutedChecks = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutedChecks == null) {
        break missingId;
      }

      id = R.id.tvExecutedUpdates;
      TextView tvExecutedUpdates = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutedUpdates == null) {
        break missingId;
      }

      id = R.id.tvLastAutoSync;
      TextView tvLastAutoSync = ViewBindings.findChildViewById(rootView, id);
      if (tvLastAutoSync == null) {
        break missingId;
      }

      id = R.id.tvLastCheck;
      TextView tvLastCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCheck == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout to match the root field; another root type throws
      // ClassCastException here.
      return new ActivityInfoBinding((LinearLayout) rootView, toolbar, tvExecutedAutoSyncs,
          tvExecutedChecks, tvExecutedUpdates, tvLastAutoSync, tvLastCheck);
    }
    // Reached only through a break; getResourceName gives the full name of the missing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
