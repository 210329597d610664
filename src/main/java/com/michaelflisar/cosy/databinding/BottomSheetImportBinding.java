/*
 * Holds typed references to the views of the bottom_sheet_import layout, whose root is a
 * ScrollView, so callers reach its five import-option rows without looking them up again. inflate
 * builds the view tree from the layout resource and hands it to bind. bind resolves each required
 * child id in a fixed order and either builds the holder or throws, naming the first id it could
 * not find. The fields are final, so a binding always points at the views found when it was
 * created, and getRoot returns the ScrollView that bind received.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class BottomSheetImportBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout csvImportLayout;

  @NonNull
  public final LinearLayout htcContactsImportLayout;

  @NonNull
  public final LinearLayout loginImportLayout;

  @NonNull
  public final LinearLayout manualImportLayout;

  @NonNull
  public final LinearLayout rootMethodImportLayout;

  /**
   * Only stores the references and checks nothing itself; being private, it is reached only
   * through bind, which has already confirmed every argument was found.
   */
  private BottomSheetImportBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout csvImportLayout, @NonNull LinearLayout htcContactsImportLayout,
      @NonNull LinearLayout loginImportLayout, @NonNull LinearLayout manualImportLayout,
      @NonNull LinearLayout rootMethodImportLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.csvImportLayout = csvImportLayout;
    this.htcContactsImportLayout = htcContactsImportLayout;
    this.loginImportLayout = loginImportLayout;
    this.manualImportLayout = manualImportLayout;
    this.rootMethodImportLayout = rootMethodImportLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards makes inflate return the layout's own
    // ScrollView rather than the parent, which is what bind needs to cast. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetImportBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.llImportCSV;
      LinearLayout csvImportLayout = ViewBindings.findChildViewById(rootView, id);
      if (csvImportLayout == null) {
        break missingId;
      }

      id = R.id.llImportHTCFromContacts;
      LinearLayout htcContactsImportLayout = ViewBindings.findChildViewById(rootView, id);
      if (htcContactsImportLayout == null) {
        break missingId;
      }

      id = R.id.llImportLogin;
      LinearLayout loginImportLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginImportLayout == null) {
        break missingId;
      }

      id = R.id.llImportManual;
      LinearLayout manualImportLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualImportLayout == null) {
        break missingId;
      }

      id = R.id.llImportRootMethod;
      LinearLayout rootMethodImportLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootMethodImportLayout == null) {
        break missingId;
      }

      // This id comes from another package's R class rather than the app's, so the lookup matches
      // whichever child carries that shared id.
      id = com.evernote.android.state.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ScrollView. Any other root type fails here with
      // ClassCastException even after every child was found.
      return new BottomSheetImportBinding((ScrollView) rootView, csvImportLayout,
          htcContactsImportLayout, loginImportLayout, manualImportLayout, rootMethodImportLayout,
          title);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns that integer into the package:type/name form, so a missing login row reports the
    // llImportLogin resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
