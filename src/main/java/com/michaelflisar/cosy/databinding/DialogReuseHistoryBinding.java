/*
 * Binds a LinearLayout-rooted dialog with two action buttons, two circular images, a progress bar
 * and a title. bind looks up the six children in order and throws with the resource name of the
 * first missing one. Otherwise it passes them to the private constructor, whose final fields make
 * each binding fixed to the views found at creation.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogReuseHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btReplace;

  @NonNull
  public final Button btReplaceAndAddToHistory;

  /**
   * Typed as CircleImageView from the circleimageview library. Assigning the lookup result to this
   * type throws ClassCastException if the layout declares a different view class under this id.
   */
  @NonNull
  public final CircleImageView ivCurrent;

  @NonNull
  public final CircleImageView ivNew;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvTitle;

  private DialogReuseHistoryBinding(@NonNull LinearLayout rootView, @NonNull Button btReplace,
      @NonNull Button btReplaceAndAddToHistory, @NonNull CircleImageView ivCurrent,
      @NonNull CircleImageView ivNew, @NonNull ProgressBar pbLoading, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btReplace = btReplace;
    this.btReplaceAndAddToHistory = btReplaceAndAddToHistory;
    this.ivCurrent = ivCurrent;
    this.ivNew = ivNew;
    this.pbLoading = pbLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReuseHistoryBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The buttons are resolved first, so when a button and any later view are both absent, the
      // button's id is the one reported.
      id = R.id.btReplace;
      Button btReplace = ViewBindings.findChildViewById(rootView, id);
      if (btReplace == null) {
        break missingId;
      }

      id = R.id.btReplaceAndAddToHistory;
      Button btReplaceAndAddToHistory = ViewBindings.findChildViewById(rootView, id);
      if (btReplaceAndAddToHistory == null) {
        break missingId;
      }

      id = R.id.ivCurrent;
      CircleImageView ivCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrent == null) {
        break missingId;
      }

      id = R.id.ivNew;
      CircleImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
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

      // The root must be a LinearLayout. Any other root type fails with ClassCastException after
      // all six lookups have succeeded.
      return new DialogReuseHistoryBinding((LinearLayout) rootView, btReplace,
          btReplaceAndAddToHistory, ivCurrent, ivNew, pbLoading, tvTitle);
    }
    // id still holds the lookup that returned null, so the message names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
