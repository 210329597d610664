/*
 * Binds activity_feedback to typed fields: inflate creates the view tree without attaching it and
 * hands its root to bind. bind looks up the five required views in order and builds the binding
 * only when none is missing. A missing view throws a NullPointerException naming its id.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

/**
 * Gives typed access to the views of activity_feedback.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btButton;

  @NonNull
  public final ListView lvFeedback;

  @NonNull
  public final ScrollView svFeedback;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFeedback;

  /**
   * Reachable only through bind, so every field of an instance refers to a view that was found.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btButton,
      @NonNull ListView lvFeedback, @NonNull ScrollView svFeedback, @NonNull Toolbar toolbar,
      @NonNull TextView tvFeedback) {
    this.rootView = rootView;
    this.btButton = btButton;
    this.lvFeedback = lvFeedback;
    this.svFeedback = svFeedback;
    this.toolbar = toolbar;
    this.tvFeedback = tvFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the result is the inflated root itself; with
    // attachToParent set, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one breaks out to the error below.
    int id;
    // The labeled block lets each failed lookup jump past the return with id still naming that
    // view; reaching the end of the block without a break is the only way to a binding.
    missingId: {
      id = R.id.btButton;
      Button btButton = ViewBindings.findChildViewById(rootView, id);
      if (btButton == null) {
        break missingId;
      }

      id = R.id.lvFeedback;
      ListView lvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (lvFeedback == null) {
        break missingId;
      }

      id = R.id.svFeedback;
      ScrollView svFeedback = ViewBindings.findChildViewById(rootView, id);
      if (svFeedback == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      // Casting the root to LinearLayout matches getRoot's return type and fails if the layout's
      // root is of another type.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btButton, lvFeedback, svFeedback,
          toolbar, tvFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
