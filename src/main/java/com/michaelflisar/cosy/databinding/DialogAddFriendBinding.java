/*
 * Gives typed access to the views of a dialog whose root is a FrameLayout, which combines text
 * inputs, an image area, an id row, a progress bar and status text. bind walks a fixed sequence of
 * child ids, stops at the first one it cannot find and throws with that id's resource name. When
 * every id is found, bind builds the holder. One field is not looked up at all: the
 * image-selection frame is the root itself, so flImageSelection and getRoot return the same
 * FrameLayout.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class DialogAddFriendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btInfo;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final EditText etName;

  @NonNull
  public final FrameLayout flImageSelection;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llID;

  @NonNull
  public final ProgressBar pbCheck;

  @NonNull
  public final TextView tvID;

  @NonNull
  public final TextView tvStatus;

  /**
   * Stores references only. Because it is private, bind is the single place where the presence of
   * each child is verified before construction.
   */
  private DialogAddFriendBinding(@NonNull FrameLayout rootView, @NonNull ImageView btInfo,
      @NonNull EditText etInput, @NonNull EditText etName, @NonNull FrameLayout flImageSelection,
      @NonNull ImageView ivImage, @NonNull LinearLayout llID, @NonNull LinearLayout llInput,
      @NonNull LinearLayout llName, @NonNull ProgressBar pbCheck, @NonNull TextView tvID,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btInfo = btInfo;
    this.etInput = etInput;
    this.etName = etName;
    this.flImageSelection = flImageSelection;
    this.ivImage = ivImage;
    this.llID = llID;
    this.pbCheck = pbCheck;
    this.tvID = tvID;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFriendBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btInfo;
      ImageView btInfo = ViewBindings.findChildViewById(rootView, id);
      if (btInfo == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      // No lookup is needed here because the frame is the root itself, and id is left unchanged. A
      // root that is not a FrameLayout fails at this cast with ClassCastException, before ivImage
      // or any later id is searched.
      FrameLayout flImageSelection = (FrameLayout) rootView;

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llID;
      LinearLayout llID = ViewBindings.findChildViewById(rootView, id);
      if (llID == null) {
        break missingId;
      }

      // The llInput and llName rows must both be present for bind to succeed. If either is
      // missing, the exception names that row.
      id = R.id.llInput;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.pbCheck;
      ProgressBar pbCheck = ViewBindings.findChildViewById(rootView, id);
      if (pbCheck == null) {
        break missingId;
      }

      id = R.id.tvID;
      TextView tvID = ViewBindings.findChildViewById(rootView, id);
      if (tvID == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root was already cast successfully above, so this cast cannot fail by the time all
      // lookups have passed.
      return new DialogAddFriendBinding((FrameLayout) rootView, btInfo, etInput, etName,
          flImageSelection, ivImage, llID, llInput, llName, pbCheck, tvID, tvStatus);
    }
    // id holds the first failing lookup. For example, if both etName and tvStatus are absent, only
    // etName is reported, because the block is left at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
