/*
 * Binds the views of a settings dialog whose root is a LinearLayout. The dialog holds five
 * CheckedTextView toggles and three matching groups, each made of an ImageView, a LinearLayout row
 * and a TextView. bind looks up each child id in declaration order and exits the labelled block at
 * the first one missing, then throws with that resource's name. Only when all fourteen children
 * resolve does it call the private constructor, which copies them into final public fields
 * alongside the root. Callers read and change the widgets through these fields; the class itself
 * attaches no listeners and keeps no other state.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class DialogAdvancedSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five CheckedTextView fields carry their own checked state. Nothing here reads or toggles
   * it, so callers must set it from stored settings and read it back themselves.
   */
  @NonNull
  public final CheckedTextView cbCheckImageChangedOutside;

  @NonNull
  public final CheckedTextView cbDisableErrorOnlyNotifications;

  @NonNull
  public final CheckedTextView cbEnableAdvancedLogging;

  @NonNull
  public final CheckedTextView cbEnableLogging;

  @NonNull
  public final CheckedTextView cbShowDebugFunctions;

  /**
   * The three ImageView fields pair with the row and text fields that share their name suffix,
   * such as ivFacebookFriendPageLoadingPause with llFacebookFriendPageLoadingPause and
   * tvFacebookFriendPageLoadingPause.
   */
  @NonNull
  public final ImageView ivFacebookFriendPageLoadingPause;

  @NonNull
  public final ImageView ivFacebookFriendPageLoadingPauseFrequency;

  @NonNull
  public final ImageView ivInfoLimitImageDownloadSize;

  /**
   * Row containers for the three groups. Each holds the icon and text of its group, which is
   * presumably why a caller may want to attach a click handler to the whole row.
   */
  @NonNull
  public final LinearLayout llFacebookFriendPageLoadingPause;

  @NonNull
  public final LinearLayout llFacebookFriendPageLoadingPauseFrequency;

  @NonNull
  public final LinearLayout llLimitImageDownloadSize;

  /**
   * Text views for the three groups. Their contents are not set here, so whatever the layout
   * defines is shown until a caller writes to them.
   */
  @NonNull
  public final TextView tvFacebookFriendPageLoadingPause;

  @NonNull
  public final TextView tvFacebookFriendPageLoadingPauseFrequency;

  @NonNull
  public final TextView tvLimitImageDownloadSize;

  /**
   * The long parameter list must stay in the same order as the arguments at the call in bind. Two
   * parameters of the same type swapped there would compile but bind the wrong widgets.
   */
  private DialogAdvancedSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView cbCheckImageChangedOutside,
      @NonNull CheckedTextView cbDisableErrorOnlyNotifications,
      @NonNull CheckedTextView cbEnableAdvancedLogging, @NonNull CheckedTextView cbEnableLogging,
      @NonNull CheckedTextView cbShowDebugFunctions,
      @NonNull ImageView ivFacebookFriendPageLoadingPause,
      @NonNull ImageView ivFacebookFriendPageLoadingPauseFrequency,
      @NonNull ImageView ivInfoLimitImageDownloadSize,
      @NonNull LinearLayout llFacebookFriendPageLoadingPause,
      @NonNull LinearLayout llFacebookFriendPageLoadingPauseFrequency,
      @NonNull LinearLayout llLimitImageDownloadSize,
      @NonNull TextView tvFacebookFriendPageLoadingPause,
      @NonNull TextView tvFacebookFriendPageLoadingPauseFrequency,
      @NonNull TextView tvLimitImageDownloadSize) {
    this.rootView = rootView;
    this.cbCheckImageChangedOutside = cbCheckImageChangedOutside;
    this.cbDisableErrorOnlyNotifications = cbDisableErrorOnlyNotifications;
    this.cbEnableAdvancedLogging = cbEnableAdvancedLogging;
    this.cbEnableLogging = cbEnableLogging;
    this.cbShowDebugFunctions = cbShowDebugFunctions;
    this.ivFacebookFriendPageLoadingPause = ivFacebookFriendPageLoadingPause;
    this.ivFacebookFriendPageLoadingPauseFrequency = ivFacebookFriendPageLoadingPauseFrequency;
    this.ivInfoLimitImageDownloadSize = ivInfoLimitImageDownloadSize;
    this.llFacebookFriendPageLoadingPause = llFacebookFriendPageLoadingPause;
    this.llFacebookFriendPageLoadingPauseFrequency = llFacebookFriendPageLoadingPauseFrequency;
    this.llLimitImageDownloadSize = llLimitImageDownloadSize;
    this.tvFacebookFriendPageLoadingPause = tvFacebookFriendPageLoadingPause;
    this.tvFacebookFriendPageLoadingPauseFrequency = tvFacebookFriendPageLoadingPauseFrequency;
    this.tvLimitImageDownloadSize = tvLimitImageDownloadSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdvancedSettingsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The checkbox ids are resolved first, so when a checkbox and a later view are both missing,
      // the exception names the checkbox.
      id = R.id.cbCheckImageChangedOutside;
      CheckedTextView cbCheckImageChangedOutside = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckImageChangedOutside == null) {
        break missingId;
      }

      id = R.id.cbDisableErrorOnlyNotifications;
      CheckedTextView cbDisableErrorOnlyNotifications = ViewBindings.findChildViewById(rootView, id);
      if (cbDisableErrorOnlyNotifications == null) {
        break missingId;
      }

      id = R.id.cbEnableAdvancedLogging;
      CheckedTextView cbEnableAdvancedLogging = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableAdvancedLogging == null) {
        break missingId;
      }

      id = R.id.cbEnableLogging;
      CheckedTextView cbEnableLogging = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableLogging == null) {
        break missingId;
      }

      id = R.id.cbShowDebugFunctions;
      CheckedTextView cbShowDebugFunctions = ViewBindings.findChildViewById(rootView, id);
      if (cbShowDebugFunctions == null) {
        break missingId;
      }

      // The three icons are looked up next. A missing ivInfoLimitImageDownloadSize is reported
      // only if all five checkboxes and the two earlier icons were found.
      id = R.id.ivFacebookFriendPageLoadingPause;
      ImageView ivFacebookFriendPageLoadingPause = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookFriendPageLoadingPause == null) {
        break missingId;
      }

      id = R.id.ivFacebookFriendPageLoadingPauseFrequency;
      ImageView ivFacebookFriendPageLoadingPauseFrequency = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookFriendPageLoadingPauseFrequency == null) {
        break missingId;
      }

      id = R.id.ivInfoLimitImageDownloadSize;
      ImageView ivInfoLimitImageDownloadSize = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoLimitImageDownloadSize == null) {
        break missingId;
      }

      // The row containers come after the icons. The lookup searches the whole subtree of
      // rootView, so these rows do not need to be direct children of the root.
      id = R.id.llFacebookFriendPageLoadingPause;
      LinearLayout llFacebookFriendPageLoadingPause = ViewBindings.findChildViewById(rootView, id);
      if (llFacebookFriendPageLoadingPause == null) {
        break missingId;
      }

      id = R.id.llFacebookFriendPageLoadingPauseFrequency;
      LinearLayout llFacebookFriendPageLoadingPauseFrequency = ViewBindings.findChildViewById(rootView, id);
      if (llFacebookFriendPageLoadingPauseFrequency == null) {
        break missingId;
      }

      id = R.id.llLimitImageDownloadSize;
      LinearLayout llLimitImageDownloadSize = ViewBindings.findChildViewById(rootView, id);
      if (llLimitImageDownloadSize == null) {
        break missingId;
      }

      // The text views are the last lookups. tvLimitImageDownloadSize is therefore the only id
      // whose absence can be reported when every other child exists.
      id = R.id.tvFacebookFriendPageLoadingPause;
      TextView tvFacebookFriendPageLoadingPause = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookFriendPageLoadingPause == null) {
        break missingId;
      }

      id = R.id.tvFacebookFriendPageLoadingPauseFrequency;
      TextView tvFacebookFriendPageLoadingPauseFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookFriendPageLoadingPauseFrequency == null) {
        break missingId;
      }

      id = R.id.tvLimitImageDownloadSize;
      TextView tvLimitImageDownloadSize = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitImageDownloadSize == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout. Any other root type throws ClassCastException
      // here, after every child lookup has succeeded.
      return new DialogAdvancedSettingsBinding((LinearLayout) rootView, cbCheckImageChangedOutside,
          cbDisableErrorOnlyNotifications, cbEnableAdvancedLogging, cbEnableLogging,
          cbShowDebugFunctions, ivFacebookFriendPageLoadingPause,
          ivFacebookFriendPageLoadingPauseFrequency, ivInfoLimitImageDownloadSize,
          llFacebookFriendPageLoadingPause, llFacebookFriendPageLoadingPauseFrequency,
          llLimitImageDownloadSize, tvFacebookFriendPageLoadingPause,
          tvFacebookFriendPageLoadingPauseFrequency, tvLimitImageDownloadSize);
    }
    // Converts the failing id into its resource name for the message. An id with no resource name
    // behind it would raise the lookup's own not-found error here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
