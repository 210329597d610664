/*
 * Wraps a TextView so that setAllCaps is only called when the running SDK is ICE_CREAM_SANDWICH or
 * newer; on older versions the call does nothing.
 */
package com.github.evrivel.snackbarbuilder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.TextView;

final class TextViewExtension {

  private final TextView textView;

  private TextViewExtension(TextView textView) {
    this.textView = textView;
  }

  static TextViewExtension of(TextView textView) {
    return new TextViewExtension(textView);
  }

  private boolean isAllCapsSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }

  /**
   * Lint's API check is silenced because isAllCapsSupported guards the call at run time.
   */
  @SuppressLint("NewApi")
  void setAllCaps(boolean allCaps) {
    if (isAllCapsSupported()) {
      textView.setAllCaps(allCaps);
    }
  }
}
