/*
 * Binds the activity_report layout, whose root is a LinearLayout, so callers can reach its
 * toolbar, ad view and text views through typed fields. The inflate overloads build the layout and
 * delegate to bind. bind looks up nine required descendants in order and throws a
 * NullPointerException naming the first one that is absent. Only six of the nine are stored.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.michaelflisar.cosy.facebook.play.R;

public final class ActivityReportBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast fixes its type, so the layout's top element has to stay a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvContinueSub;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvInfoBottom;

  /**
   * Takes all nine views from bind. btCancel, llBottom and llContinue are only verified to exist
   * and are not kept, so reaching them needs a fresh search under getRoot().
   */
  private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull Button btCancel, @NonNull LinearLayout llBottom, @NonNull LinearLayout llContinue,
      @NonNull Toolbar toolbar, @NonNull TextView tvContinue, @NonNull TextView tvContinueSub,
      @NonNull TextView tvCount, @NonNull TextView tvInfoBottom) {
    this.rootView = rootView;
    this.adView = adView;
    this.toolbar = toolbar;
    this.tvContinue = tvContinue;
    this.tvContinueSub = tvContinueSub;
    this.tvCount = tvCount;
    this.tvInfoBottom = tvInfoBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to the inflater only so the root gets matching LayoutParams; attaching
    // happens below, and with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the same root whether or not it was attached, so the returned binding does not
    // depend on attachToParent.
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one breaks out to the error below.
    int id;
    // Checks run in the order adView, btCancel, llBottom, llContinue, toolbar, then the text
    // views. When several views are missing, id holds the first failure; for example, a layout
    // lacking both btCancel and tvCount reports btCancel.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btCancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llContinue;
      LinearLayout llContinue = ViewBindings.findChildViewById(rootView, id);
      if (llContinue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvContinueSub;
      TextView tvContinueSub = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueSub == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvInfoBottom;
      TextView tvInfoBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBottom == null) {
        break missingId;
      }

      // Arguments are positional: tvContinue, tvContinueSub, tvCount and tvInfoBottom share one
      // type, so swapping two of them would still compile.
      return new ActivityReportBinding((LinearLayout) rootView, adView, btCancel, llBottom,
          llContinue, toolbar, tvContinue, tvContinueSub, tvCount, tvInfoBottom);
    }
    // Turns the failing integer ID into its resource name so the message can identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
