/*
 * Binds the activity_main layout to typed view references so callers avoid repeated lookups.
 * Either inflate overload builds the layout and hands its root to bind. bind looks up 19 required
 * descendants by ID in a fixed order and passes all of them to the private constructor, which
 * keeps only 10 of them plus the RelativeLayout root as fields. A binding is never returned partly
 * filled: a missing view stops bind with a NullPointerException naming the absent ID. Instances
 * hold no state besides these final references.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is typed RelativeLayout because bind
   * casts the root view to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btDownloadImages;

  @NonNull
  public final Button btImport;

  @NonNull
  public final Button btLink;

  @NonNull
  public final Button btSync;

  @NonNull
  public final LinearLayout llDownloadImages;

  @NonNull
  public final RecyclerView rvMainInfos;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvInfoImport;

  @NonNull
  public final TextView tvInfoLink;

  @NonNull
  public final TextView tvInfoSync;

  /**
   * Receives all 19 views found by bind but keeps only 10. btContact, btShowFAQ, cv2, llImport,
   * llLink, llStartSync, textView, textView2 and tvDownloadImages are only checked for presence
   * and then dropped, so code that needs them must search under getRoot().
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Button btContact,
      @NonNull Button btDownloadImages, @NonNull Button btImport, @NonNull Button btLink,
      @NonNull Button btShowFAQ, @NonNull Button btSync, @NonNull CardView cv2,
      @NonNull LinearLayout llDownloadImages, @NonNull LinearLayout llImport,
      @NonNull LinearLayout llLink, @NonNull LinearLayout llStartSync,
      @NonNull RecyclerView rvMainInfos, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull Toolbar toolbar, @NonNull TextView tvDownloadImages, @NonNull TextView tvInfoImport,
      @NonNull TextView tvInfoLink, @NonNull TextView tvInfoSync) {
    this.rootView = rootView;
    this.btDownloadImages = btDownloadImages;
    this.btImport = btImport;
    this.btLink = btLink;
    this.btSync = btSync;
    this.llDownloadImages = llDownloadImages;
    this.rvMainInfos = rvMainInfos;
    this.toolbar = toolbar;
    this.tvInfoImport = tvInfoImport;
    this.tvInfoLink = tvInfoLink;
    this.tvInfoSync = tvInfoSync;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attach: the root gets no parent-derived
   * LayoutParams and is not added to any container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams that match the
    // parent's type, while the attach step is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing and bind throws, the inflated
    // root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one breaks out to the error below.
    int id;
    // id is declared outside this labeled block so that after a break it still holds the ID whose
    // lookup failed. For example, a layout without btImport leaves id equal to R.id.btImport, and
    // the message names that entry.
    missingId: {
      id = R.id.btContact;
      Button btContact = ViewBindings.findChildViewById(rootView, id);
      if (btContact == null) {
        break missingId;
      }

      id = R.id.btDownloadImages;
      Button btDownloadImages = ViewBindings.findChildViewById(rootView, id);
      if (btDownloadImages == null) {
        break missingId;
      }

      id = R.id.btImport;
      Button btImport = ViewBindings.findChildViewById(rootView, id);
      if (btImport == null) {
        break missingId;
      }

      id = R.id.btLink;
      Button btLink = ViewBindings.findChildViewById(rootView, id);
      if (btLink == null) {
        break missingId;
      }

      id = R.id.btShowFAQ;
      Button btShowFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btShowFAQ == null) {
        break missingId;
      }

      id = R.id.btSync;
      Button btSync = ViewBindings.findChildViewById(rootView, id);
      if (btSync == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.llDownloadImages;
      LinearLayout llDownloadImages = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadImages == null) {
        break missingId;
      }

      id = R.id.llImport;
      LinearLayout llImport = ViewBindings.findChildViewById(rootView, id);
      if (llImport == null) {
        break missingId;
      }

      id = R.id.llLink;
      LinearLayout llLink = ViewBindings.findChildViewById(rootView, id);
      if (llLink == null) {
        break missingId;
      }

      id = R.id.llStartSync;
      LinearLayout llStartSync = ViewBindings.findChildViewById(rootView, id);
      if (llStartSync == null) {
        break missingId;
      }

      id = R.id.rvMainInfos;
      RecyclerView rvMainInfos = ViewBindings.findChildViewById(rootView, id);
      if (rvMainInfos == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDownloadImages;
      TextView tvDownloadImages = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadImages == null) {
        break missingId;
      }

      id = R.id.tvInfoImport;
      TextView tvInfoImport = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoImport == null) {
        break missingId;
      }

      id = R.id.tvInfoLink;
      TextView tvInfoLink = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoLink == null) {
        break missingId;
      }

      id = R.id.tvInfoSync;
      TextView tvInfoSync = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoSync == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException even when all 19 children are present.
      return new ActivityMainBinding((RelativeLayout) rootView, btContact, btDownloadImages,
          btImport, btLink, btShowFAQ, btSync, cv2, llDownloadImages, llImport, llLink, llStartSync,
          rvMainInfos, textView, textView2, toolbar, tvDownloadImages, tvInfoImport, tvInfoLink,
          tvInfoSync);
    }
    // Reached only through a break. getResourceName gives the ID's name in package:type/entry
    // form, so the message shows a readable name instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
