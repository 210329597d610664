/*
 * Binds a LinearLayout row holding an execute button and two text views. bind finds each by id in
 * order and throws with the first missing id's resource name. The constructor stores the text
 * views under field names that differ from their layout ids.
 */
package com.michaelflisar.cosy.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class RowAdvancedFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btExecute;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView text;

  /**
   * Arguments map to fields by position: tvInfo becomes infoText and tvText becomes text. Swapping
   * the two TextView arguments at the call would compile but swap the fields.
   */
  private RowAdvancedFunctionBinding(@NonNull LinearLayout rootView, @NonNull Button btExecute,
      @NonNull TextView tvInfo, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btExecute = btExecute;
    this.infoText = tvInfo;
    this.text = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAdvancedFunctionBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btExecute;
      Button btExecute = ViewBindings.findChildViewById(rootView, id);
      if (btExecute == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException once all
      // three lookups have passed.
      return new RowAdvancedFunctionBinding((LinearLayout) rootView, btExecute, tvInfo, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
