/*
 * Builds a Material Snackbar in two phases. The constructor reads defaults from the theme's
 * snackbarBuilderStyle attributes into the builder's fields, and the setters override some of
 * them. build() then creates the Snackbar and hands every field to SnackbarCustomiser, which
 * applies each one only when it is set. A zero color, a null icon or null action text leaves the
 * Snackbar's own look in place.
 */
package com.github.evrivel.snackbarbuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public final class SnackbarBuilder {

  CharSequence text;
  Context context;
  SpannableStringBuilder message;
  View parentView;
  int messageTextColor;
  int backgroundColor;
  CharSequence actionText;
  int actionTextColor;
  View.OnClickListener actionListener;
  /**
   * 0 is Snackbar.LENGTH_LONG, and it is kept when the style gives no duration.
   */
  int duration = 0;
  boolean actionAllCaps;
  /**
   * Each entry is cast to BaseTransientBottomBar.BaseCallback<Snackbar> in build(), so an entry of
   * any other type fails there.
   */
  List<Object> callbacks = new ArrayList<>();
  Drawable icon;
  int iconMargin;

  /**
   * The context must be set before the style is read, so initialize runs first; parentView is only
   * needed later, by build().
   */
  public SnackbarBuilder(View parentView) {
    initialize(parentView.getContext());
    this.parentView = parentView;
  }

  private int getColor(int id) {
    return ContextCompat.getColor(context, id);
  }

  private void applyAllCaps(TypedArray styleAttrs) {
    actionAllCaps = styleAttrs.getBoolean(R.styleable.SnackbarBuilderStyle_snackbarBuilder_actionAllCaps, true);
  }

  private void applyActionTextColor(TypedArray styleAttrs) {
    actionTextColor = styleAttrs.getColor(R.styleable.SnackbarBuilderStyle_snackbarBuilder_actionTextColor, 0);
  }

  private void applyBackgroundColor(TypedArray styleAttrs) {
    backgroundColor = styleAttrs.getColor(R.styleable.SnackbarBuilderStyle_snackbarBuilder_backgroundColor, 0);
  }

  private void applyDuration(TypedArray styleAttrs) {
    // Integer.MIN_VALUE marks the attribute as absent. A real value such as 3500 replaces
    // duration; otherwise duration stays 0.
    int durationResult = styleAttrs.getInteger(R.styleable.SnackbarBuilderStyle_snackbarBuilder_duration, Integer.MIN_VALUE);
    if (durationResult > Integer.MIN_VALUE) duration = durationResult;
  }

  private void applyColors(TypedArray styleAttrs) {
    // These fallbacks only fill colors still 0 after the style pass; actionTextColor falls back to
    // the theme's colorAccent.
    if (messageTextColor == 0) messageTextColor = getColor(R.color.snackbarbuilder_default_message);
    if (actionTextColor == 0) actionTextColor = styleAttrs.getColor(R.styleable.SnackbarBuilderStyle_colorAccent, 0);
  }
  private void applyIconMargin(TypedArray styleAttrs) {
    iconMargin = styleAttrs.getDimensionPixelSize(R.styleable.SnackbarBuilderStyle_snackbarBuilder_iconMargin, 0);
  }

  private void applyMessageTextColor(TypedArray styleAttrs) {
    messageTextColor = styleAttrs.getColor(R.styleable.SnackbarBuilderStyle_snackbarBuilder_messageTextColor, 0);
  }

  // The parent view id is read but not applied
  private void applyParentViewId(TypedArray styleAttrs) {
    styleAttrs.getResourceId(R.styleable.SnackbarBuilderStyle_snackbarBuilder_parentViewId, 0);
  }

  private void applyStyleAttributes() {
    // Reads from the theme's snackbarBuilderStyle attribute, with no AttributeSet and no default
    // style resource.
    TypedArray styleAttrs = context.obtainStyledAttributes(null,
            R.styleable.SnackbarBuilderStyle, R.attr.snackbarBuilderStyle, 0);
    try {
      applyMessageTextColor(styleAttrs);
      applyActionTextColor(styleAttrs);
      applyParentViewId(styleAttrs);
      applyDuration(styleAttrs);
      applyBackgroundColor(styleAttrs);
      applyIconMargin(styleAttrs);
      applyAllCaps(styleAttrs);
      // applyColors must come after applyMessageTextColor and applyActionTextColor, because it
      // only fills the values those left at 0.
      applyColors(styleAttrs);
    } finally {
      // Recycled in finally, so the TypedArray is returned even if a getter throws.
      styleAttrs.recycle();
    }
  }

  private void initialize(Context context) {
    this.context = context;
    applyStyleAttributes();
  }

  public Snackbar build() {
    // text is the initial message. setMessage appends the styled message to it, and only when
    // messageTextColor is nonzero.
    Snackbar result = Snackbar.make(parentView, text, duration);
    // Each customiser step skips its own unset value. setMessage and setIcon both edit the same
    // message TextView.
    new SnackbarCustomiser(result)
        .setMessage(messageTextColor, message)
        .setBackgroundColor(backgroundColor)
        .setAction(actionText, actionListener)
        .setActionTextColor(actionTextColor)
        .setAllCaps(actionAllCaps)
        .addCallbacks(callbacks)
        .setIcon(icon, iconMargin);

    return result;
  }

  public SnackbarBuilder setDuration(int duration) {
    this.duration = duration;
    return this;
  }

  public SnackbarBuilder setIcon(Drawable drawable){
    this.icon = drawable;
    return this;
  }

  public SnackbarBuilder setText(CharSequence text){
    this.text = text;
    return this;
  }
}
