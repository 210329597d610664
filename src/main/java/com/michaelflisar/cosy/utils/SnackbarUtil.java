/*
 * Each public method picks an icon and tint, turns a string resource id into text through the
 * anchor view's context where needed, and hands off to the private show at the bottom, which
 * builds and shows the snackbar. Binding overloads anchor on binding.getRoot(). Info uses white,
 * warning yellow and error red; the plain show passes no icon, so its snackbar carries only text.
 */
package com.michaelflisar.cosy.utils;

import android.graphics.Color;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.github.evrivel.snackbarbuilder.SnackbarBuilder;
import com.michaelflisar.cosy.facebook.play.R;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * Snackbars with an info, warning or error icon in front of the text, shown over a screen's root view.
 */
public class SnackbarUtil
{
    public static void showInfoSnackbar(View view, int text, int duration)
    {
        // getString needs a valid string resource id, or Resources throws NotFoundException.
        show(view, view.getContext().getString(text), GoogleMaterial.Icon.gmd_info, Color.WHITE, duration);
    }

    public static void showInfoSnackbarForBinding(ViewBinding binding, int text, int duration)
    {
        showInfoSnackbar(binding.getRoot(), text, duration);
    }

    public static void showInfoSnackbarForBinding(ViewBinding binding, String text, int duration)
    {
        show(binding.getRoot(), text, GoogleMaterial.Icon.gmd_info, Color.WHITE, duration);
    }

    public static void showWarningSnackbarForBinding(ViewBinding binding, int text, int duration)
    {
        show(binding.getRoot(), binding.getRoot().getContext().getString(text), GoogleMaterial.Icon.gmd_warning, Color.YELLOW, duration);
    }

    public static void showErrorSnackbarForBinding(ViewBinding binding, int text, int duration)
    {
        show(binding.getRoot(), binding.getRoot().getContext().getString(text), GoogleMaterial.Icon.gmd_error, Color.RED, duration);
    }

    public static void show(ViewBinding binding, String text, int duration)
    {
        // A null icon makes show skip the drawable, so the colour 0 is never used.
        show(binding.getRoot(), text, null, 0, duration);
    }

    public static void showTodoSnackbar(ViewBinding binding)
    {
        showWarningSnackbarForBinding(binding, R.string.todo, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT);
    }

    private static void show(View view, String text, IIcon icon, int iconColor, int duration)
    {
        // The icon is built only when one is given, at 18dp in the requested colour; otherwise
        // setIcon receives null.
        new SnackbarBuilder(view)
                .setText(text)
                .setIcon(icon == null ? null : new IconicsDrawable(view.getContext()).icon(icon).color(iconColor).sizeDp(18))
                .setDuration(duration)
                .build()
                .show();
    }
}
