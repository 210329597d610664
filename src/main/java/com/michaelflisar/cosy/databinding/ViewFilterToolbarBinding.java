/*
 * Binds a filter toolbar, rooted at a Toolbar, to a search field and its container, three filter
 * icons and three filter spinners. bind searches for eight children in a fixed order, with the
 * Toolbar cast placed between the llSearch and spinner lookups. A shared int holds the ID of the
 * current search, so the first missing child breaks to one exit that throws with its resource
 * name. Several fields carry names that differ from the layout IDs they hold, so a maintainer must
 * match fields to IDs through the constructor.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class ViewFilterToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivFilterAutoSync;

  /**
   * Holds the child whose layout ID is ivFilterImage.
   */
  @NonNull
  public final ImageView imageFilterLabel;

  @NonNull
  public final ImageView ivFilterSource;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * Holds the child whose layout ID is spFilterAutoSync.
   */
  @NonNull
  public final Spinner spSyncFilter;

  /**
   * Holds the child whose layout ID is spFilterImage.
   */
  @NonNull
  public final Spinner spImageFilter;

  /**
   * Holds the child whose layout ID is spFilterSource.
   */
  @NonNull
  public final Spinner spAccountFilter;

  private ViewFilterToolbarBinding(@NonNull Toolbar rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivFilterAutoSync, @NonNull ImageView ivFilterImage,
      @NonNull ImageView ivFilterSource, @NonNull LinearLayout llSearch,
      @NonNull Toolbar toolbar, @NonNull Spinner spFilterAutoSync, @NonNull Spinner spFilterImage,
      @NonNull Spinner spFilterSource) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivFilterAutoSync = ivFilterAutoSync;
    this.imageFilterLabel = ivFilterImage;
    this.ivFilterSource = ivFilterSource;
    this.llSearch = llSearch;
    this.spSyncFilter = spFilterAutoSync;
    this.spImageFilter = spFilterImage;
    this.spAccountFilter = spFilterSource;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // id is overwritten before each search, so the throw reports the first child that was not
    // found; for example, if etSearch exists but ivFilterAutoSync does not, the message names
    // ivFilterAutoSync and the spinners are never searched.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivFilterAutoSync;
      ImageView ivFilterAutoSync = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterAutoSync == null) {
        break missingId;
      }

      id = R.id.ivFilterImage;
      ImageView ivFilterImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterImage == null) {
        break missingId;
      }

      id = R.id.ivFilterSource;
      ImageView ivFilterSource = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterSource == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      // The cast happens after the first five lookups, so a root that is not a Toolbar only fails
      // here if all five of those children exist; otherwise the missing-ID exception is thrown
      // first.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.spFilterAutoSync;
      Spinner spFilterAutoSync = ViewBindings.findChildViewById(rootView, id);
      if (spFilterAutoSync == null) {
        break missingId;
      }

      id = R.id.spFilterImage;
      Spinner spFilterImage = ViewBindings.findChildViewById(rootView, id);
      if (spFilterImage == null) {
        break missingId;
      }

      id = R.id.spFilterSource;
      Spinner spFilterSource = ViewBindings.findChildViewById(rootView, id);
      if (spFilterSource == null) {
        break missingId;
      }

      // toolbar is passed twice, as the stored root and as the separate toolbar parameter, and the
      // three spinners are passed in the order AutoSync, Image, Source to match their fields.
      return new ViewFilterToolbarBinding(toolbar, etSearch, ivFilterAutoSync,
          ivFilterImage, ivFilterSource, llSearch, toolbar, spFilterAutoSync, spFilterImage,
          spFilterSource);
    }
    // Reached only by a break, so id names a child that was searched for and not found, in the
    // full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
