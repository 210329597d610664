/*
 * Binds the activity_settings_layout screen to typed final fields: a RelativeLayout holding
 * buttons, checkable rows, text inputs, spinners, image views and a history card. inflate creates
 * the view tree and passes its root to bind. bind resolves 39 required descendants one at a time.
 * It either hands every one of them to the private constructor or throws a NullPointerException
 * naming the first ID it could not find. The constructor stores 36 of the views. The binding keeps
 * only view references and no setting values, so reading or writing those stays with the caller.
 */
package com.michaelflisar.cosy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.michaelflisar.cosy.facebook.play.R;

public final class ActivitySettingsLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind fixes its type, so the layout's top element must stay a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAdvanced;

  @NonNull
  public final Button btWithdrawConsent;

  /**
   * ivInfoCasting, llHistorySize and txtHistoryCount are declared first here but come last in both
   * the constructor parameters and the bind lookups; field order has no effect, parameter order
   * does.
   */
  @NonNull
  public final ImageView ivInfoCasting;

  @NonNull
  public final LinearLayout llHistorySize;

  @NonNull
  public final TextView txtHistoryCount;

  /**
   * Ten CheckedTextView fields follow; because they share one type, the compiler cannot catch two
   * of them being swapped between bind's constructor call and the parameter list.
   */
  @NonNull
  public final CheckedTextView cbAutoExport;

  @NonNull
  public final CheckedTextView cbAutoSyncManually;

  @NonNull
  public final CheckedTextView cbEnableHistoryImages;

  @NonNull
  public final CheckedTextView cbPreconditionCharging;

  @NonNull
  public final CheckedTextView cbPreconditionNonMetered;

  @NonNull
  public final CheckedTextView cbPreconditionWifi;

  @NonNull
  public final CheckedTextView cbSilentMode;

  @NonNull
  public final CheckedTextView cbSilentNotifications;

  @NonNull
  public final CheckedTextView cbTintImage;

  @NonNull
  public final CheckedTextView cbUseDarkAppTheme;

  /**
   * Like every bound view, cvHistory is required by bind, so dropping it from the layout makes
   * every bind call throw until its lookup and this field are removed too.
   */
  @NonNull
  public final CardView cvHistory;

  /**
   * The EditText fields give access to the widgets only; this class reads no text from them and
   * does no parsing or validation.
   */
  @NonNull
  public final EditText etAutoSyncFrequencyFactor;

  @NonNull
  public final EditText etAutoSyncTime;

  /**
   * etHistoryCount, an EditText, and txtHistoryCount, a TextView, have separate IDs and are looked
   * up separately.
   */
  @NonNull
  public final EditText etHistoryCount;

  @NonNull
  public final EditText etHistoryPath;

  @NonNull
  public final ImageView ivAutoExport;

  @NonNull
  public final ImageView ivImageTint;

  @NonNull
  public final LinearLayout llAutoExport;

  @NonNull
  public final LinearLayout llAutoSyncDay;

  @NonNull
  public final LinearLayout llAutoSyncFrequency;

  @NonNull
  public final LinearLayout llAutoSyncTime;

  @NonNull
  public final LinearLayout llHistoryCount;

  @NonNull
  public final LinearLayout llHistoryPath;

  @NonNull
  public final LinearLayout llImageFormat;

  @NonNull
  public final LinearLayout llTintImageColor;

  /**
   * Spinners are stored as found; this class sets no adapter or selection on them.
   */
  @NonNull
  public final Spinner spAutoSyncDay;

  @NonNull
  public final Spinner spAutoSyncFrequency;

  @NonNull
  public final Spinner spImageFormat;

  /**
   * Found through R.id.toolbar, the same ID the other bindings use; bind searches only under this
   * layout's root, so the shared ID does not clash.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAccountTypes;

  @NonNull
  public final TextView tvHistoryHeader;

  /**
   * ivInfoSilentMode, ivInfoSilentNotifications and llSilentNotification are required by bind but
   * get no field. Code that needs them has to find them under getRoot().
   */
  private ActivitySettingsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btAdvanced,
      @NonNull Button btWithdrawConsent, @NonNull CheckedTextView cbAutoExport,
      @NonNull CheckedTextView cbAutoSyncManually, @NonNull CheckedTextView cbEnableHistoryImages,
      @NonNull CheckedTextView cbPreconditionCharging,
      @NonNull CheckedTextView cbPreconditionNonMetered,
      @NonNull CheckedTextView cbPreconditionWifi, @NonNull CheckedTextView cbSilentMode,
      @NonNull CheckedTextView cbSilentNotifications, @NonNull CheckedTextView cbTintImage,
      @NonNull CheckedTextView cbUseDarkAppTheme, @NonNull CardView cvHistory,
      @NonNull EditText etAutoSyncFrequencyFactor, @NonNull EditText etAutoSyncTime,
      @NonNull EditText etHistoryCount, @NonNull EditText etHistoryPath,
      @NonNull ImageView ivAutoExport, @NonNull ImageView ivImageTint,
      @NonNull ImageView ivInfoSilentMode, @NonNull ImageView ivInfoSilentNotifications,
      @NonNull LinearLayout llAutoExport, @NonNull LinearLayout llAutoSyncDay,
      @NonNull LinearLayout llAutoSyncFrequency, @NonNull LinearLayout llAutoSyncTime,
      @NonNull LinearLayout llHistoryCount, @NonNull LinearLayout llHistoryPath,
      @NonNull LinearLayout llImageFormat, @NonNull LinearLayout llSilentNotification,
      @NonNull LinearLayout llTintImageColor, @NonNull Spinner spAutoSyncDay,
      @NonNull Spinner spAutoSyncFrequency, @NonNull Spinner spImageFormat,
      @NonNull Toolbar toolbar, @NonNull TextView tvAccountTypes,
      @NonNull TextView tvHistoryHeader, @NonNull ImageView ivInfoCasting,
      @NonNull LinearLayout llHistorySize, @NonNull TextView txtHistoryCount) {
    // Each assignment copies a reference that bind has already null-checked, which is what lets
    // every field carry @NonNull.
    this.rootView = rootView;
    this.btAdvanced = btAdvanced;
    this.btWithdrawConsent = btWithdrawConsent;
    this.ivInfoCasting = ivInfoCasting;
    this.llHistorySize = llHistorySize;
    this.txtHistoryCount = txtHistoryCount;
    this.cbAutoExport = cbAutoExport;
    this.cbAutoSyncManually = cbAutoSyncManually;
    this.cbEnableHistoryImages = cbEnableHistoryImages;
    this.cbPreconditionCharging = cbPreconditionCharging;
    this.cbPreconditionNonMetered = cbPreconditionNonMetered;
    this.cbPreconditionWifi = cbPreconditionWifi;
    this.cbSilentMode = cbSilentMode;
    this.cbSilentNotifications = cbSilentNotifications;
    this.cbTintImage = cbTintImage;
    this.cbUseDarkAppTheme = cbUseDarkAppTheme;
    this.cvHistory = cvHistory;
    this.etAutoSyncFrequencyFactor = etAutoSyncFrequencyFactor;
    this.etAutoSyncTime = etAutoSyncTime;
    this.etHistoryCount = etHistoryCount;
    this.etHistoryPath = etHistoryPath;
    this.ivAutoExport = ivAutoExport;
    this.ivImageTint = ivImageTint;
    this.llAutoExport = llAutoExport;
    this.llAutoSyncDay = llAutoSyncDay;
    this.llAutoSyncFrequency = llAutoSyncFrequency;
    this.llAutoSyncTime = llAutoSyncTime;
    this.llHistoryCount = llHistoryCount;
    this.llHistoryPath = llHistoryPath;
    this.llImageFormat = llImageFormat;
    this.llTintImageColor = llTintImageColor;
    this.spAutoSyncDay = spAutoSyncDay;
    this.spAutoSyncFrequency = spAutoSyncFrequency;
    this.spImageFormat = spImageFormat;
    this.toolbar = toolbar;
    this.tvAccountTypes = tvAccountTypes;
    this.tvHistoryHeader = tvHistoryHeader;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers get the
   * concrete root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): nothing is attached and the root gets no
   * parent-derived LayoutParams.
   */
  @NonNull
  public static ActivitySettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; parent serves only to build LayoutParams,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_settings_layout, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception comes with the root
    // already attached to parent.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as its root is a RelativeLayout
   * containing all 39 IDs. ViewBindings.findChildViewById searches the root's descendants, not the
   * root itself.
   */
  @NonNull
  public static ActivitySettingsLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one breaks out to the error below.
    int id;
    // id lives outside this labeled block so its last value survives the break. For example, a
    // layout missing only etHistoryPath exits after 17 lookups with id equal to
    // R.id.etHistoryPath.
    missingId: {
      // The order of these checks decides which ID the error reports when more than one view is
      // missing; btAdvanced is checked first and txtHistoryCount last.
      id = R.id.btAdvanced;
      // A missing btAdvanced ends bind after a single lookup, before any other view is checked.
      Button btAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (btAdvanced == null) {
        break missingId;
      }

      id = R.id.btWithdrawConsent;
      Button btWithdrawConsent = ViewBindings.findChildViewById(rootView, id);
      if (btWithdrawConsent == null) {
        break missingId;
      }

      id = R.id.cbAutoExport;
      CheckedTextView cbAutoExport = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoExport == null) {
        break missingId;
      }

      id = R.id.cbAutoSyncManually;
      CheckedTextView cbAutoSyncManually = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoSyncManually == null) {
        break missingId;
      }

      id = R.id.cbEnableHistoryImages;
      CheckedTextView cbEnableHistoryImages = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableHistoryImages == null) {
        break missingId;
      }

      id = R.id.cbPreconditionCharging;
      CheckedTextView cbPreconditionCharging = ViewBindings.findChildViewById(rootView, id);
      if (cbPreconditionCharging == null) {
        break missingId;
      }

      id = R.id.cbPreconditionNonMetered;
      CheckedTextView cbPreconditionNonMetered = ViewBindings.findChildViewById(rootView, id);
      if (cbPreconditionNonMetered == null) {
        break missingId;
      }

      id = R.id.cbPreconditionWifi;
      CheckedTextView cbPreconditionWifi = ViewBindings.findChildViewById(rootView, id);
      if (cbPreconditionWifi == null) {
        break missingId;
      }

      id = R.id.cbSilentMode;
      CheckedTextView cbSilentMode = ViewBindings.findChildViewById(rootView, id);
      if (cbSilentMode == null) {
        break missingId;
      }

      id = R.id.cbSilentNotifications;
      CheckedTextView cbSilentNotifications = ViewBindings.findChildViewById(rootView, id);
      if (cbSilentNotifications == null) {
        break missingId;
      }

      id = R.id.cbTintImage;
      CheckedTextView cbTintImage = ViewBindings.findChildViewById(rootView, id);
      if (cbTintImage == null) {
        break missingId;
      }

      id = R.id.cbUseDarkAppTheme;
      CheckedTextView cbUseDarkAppTheme = ViewBindings.findChildViewById(rootView, id);
      if (cbUseDarkAppTheme == null) {
        break missingId;
      }

      id = R.id.cvHistory;
      CardView cvHistory = ViewBindings.findChildViewById(rootView, id);
      if (cvHistory == null) {
        break missingId;
      }

      id = R.id.etAutoSyncFrequencyFactor;
      EditText etAutoSyncFrequencyFactor = ViewBindings.findChildViewById(rootView, id);
      if (etAutoSyncFrequencyFactor == null) {
        break missingId;
      }

      id = R.id.etAutoSyncTime;
      EditText etAutoSyncTime = ViewBindings.findChildViewById(rootView, id);
      if (etAutoSyncTime == null) {
        break missingId;
      }

      id = R.id.etHistoryCount;
      EditText etHistoryCount = ViewBindings.findChildViewById(rootView, id);
      if (etHistoryCount == null) {
        break missingId;
      }

      id = R.id.etHistoryPath;
      EditText etHistoryPath = ViewBindings.findChildViewById(rootView, id);
      if (etHistoryPath == null) {
        break missingId;
      }

      id = R.id.ivAutoExport;
      ImageView ivAutoExport = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoExport == null) {
        break missingId;
      }

      id = R.id.ivImageTint;
      ImageView ivImageTint = ViewBindings.findChildViewById(rootView, id);
      if (ivImageTint == null) {
        break missingId;
      }

      id = R.id.ivInfoSilentMode;
      ImageView ivInfoSilentMode = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoSilentMode == null) {
        break missingId;
      }

      id = R.id.ivInfoSilentNotifications;
      ImageView ivInfoSilentNotifications = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoSilentNotifications == null) {
        break missingId;
      }

      id = R.id.llAutoExport;
      LinearLayout llAutoExport = ViewBindings.findChildViewById(rootView, id);
      if (llAutoExport == null) {
        break missingId;
      }

      id = R.id.llAutoSyncDay;
      LinearLayout llAutoSyncDay = ViewBindings.findChildViewById(rootView, id);
      if (llAutoSyncDay == null) {
        break missingId;
      }

      id = R.id.llAutoSyncFrequency;
      LinearLayout llAutoSyncFrequency = ViewBindings.findChildViewById(rootView, id);
      if (llAutoSyncFrequency == null) {
        break missingId;
      }

      id = R.id.llAutoSyncTime;
      LinearLayout llAutoSyncTime = ViewBindings.findChildViewById(rootView, id);
      if (llAutoSyncTime == null) {
        break missingId;
      }

      id = R.id.llHistoryCount;
      LinearLayout llHistoryCount = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryCount == null) {
        break missingId;
      }

      id = R.id.llHistoryPath;
      LinearLayout llHistoryPath = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryPath == null) {
        break missingId;
      }

      id = R.id.llImageFormat;
      LinearLayout llImageFormat = ViewBindings.findChildViewById(rootView, id);
      if (llImageFormat == null) {
        break missingId;
      }

      id = R.id.llSilentNotification;
      LinearLayout llSilentNotification = ViewBindings.findChildViewById(rootView, id);
      if (llSilentNotification == null) {
        break missingId;
      }

      id = R.id.llTintImageColor;
      LinearLayout llTintImageColor = ViewBindings.findChildViewById(rootView, id);
      if (llTintImageColor == null) {
        break missingId;
      }

      id = R.id.spAutoSyncDay;
      Spinner spAutoSyncDay = ViewBindings.findChildViewById(rootView, id);
      if (spAutoSyncDay == null) {
        break missingId;
      }

      id = R.id.spAutoSyncFrequency;
      Spinner spAutoSyncFrequency = ViewBindings.findChildViewById(rootView, id);
      if (spAutoSyncFrequency == null) {
        break missingId;
      }

      id = R.id.spImageFormat;
      Spinner spImageFormat = ViewBindings.findChildViewById(rootView, id);
      if (spImageFormat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAccountTypes;
      TextView tvAccountTypes = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTypes == null) {
        break missingId;
      }

      id = R.id.tvHistoryHeader;
      TextView tvHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryHeader == null) {
        break missingId;
      }

      // These three come after the alphabetical run, in the same order as the last three
      // constructor parameters. Reordering the lookups changes only which ID gets reported, but
      // the arguments at the constructor call must keep the parameter order.
      id = R.id.ivInfoCasting;
      ImageView ivInfoCasting = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoCasting == null) {
        break missingId;
      }

      id = R.id.llHistorySize;
      LinearLayout llHistorySize = ViewBindings.findChildViewById(rootView, id);
      if (llHistorySize == null) {
        break missingId;
      }

      id = R.id.txtHistoryCount;
      TextView txtHistoryCount = ViewBindings.findChildViewById(rootView, id);
      if (txtHistoryCount == null) {
        break missingId;
      }

      // Arguments are positional and match the parameter list exactly. CheckedTextViews,
      // ImageViews, EditTexts, LinearLayouts and Spinners each repeat a type, so a swap here
      // compiles and silently binds the wrong widget. The cast throws ClassCastException if the
      // root has another type, even when all 39 children exist.
      return new ActivitySettingsLayoutBinding((RelativeLayout) rootView, btAdvanced,
          btWithdrawConsent, cbAutoExport, cbAutoSyncManually, cbEnableHistoryImages,
          cbPreconditionCharging, cbPreconditionNonMetered, cbPreconditionWifi, cbSilentMode,
          cbSilentNotifications, cbTintImage, cbUseDarkAppTheme, cvHistory, etAutoSyncFrequencyFactor,
          etAutoSyncTime, etHistoryCount, etHistoryPath, ivAutoExport, ivImageTint, ivInfoSilentMode,
          ivInfoSilentNotifications, llAutoExport, llAutoSyncDay, llAutoSyncFrequency,
          llAutoSyncTime, llHistoryCount, llHistoryPath, llImageFormat, llSilentNotification,
          llTintImageColor, spAutoSyncDay, spAutoSyncFrequency, spImageFormat, toolbar,
          tvAccountTypes, tvHistoryHeader, ivInfoCasting, llHistorySize, txtHistoryCount);
    }
    // Reached only through a break; getResourceName turns id into its package:type/entry name, so
    // the message names the layout ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means inflate and bind either return a binding with every field set or fail;
    // no caller ever sees a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
