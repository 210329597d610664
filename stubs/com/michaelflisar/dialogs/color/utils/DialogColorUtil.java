package com.michaelflisar.dialogs.color.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Replacement written for this project (the maker's dialogs library is not in the tree): colour
 * helpers and the palette DialogColor offers.
 */
public final class DialogColorUtil
{
    public static final int[] PALETTE = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000, 0xFFFFFFFF
    };

    private DialogColorUtil()
    {
    }

    // position of the palette colour nearest to the given colour (alpha left aside)
    public static int getNearestPaletteIndex(Context context, int color)
    {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < PALETTE.length; i++)
        {
            long r = Color.red(PALETTE[i]) - Color.red(color);
            long g = Color.green(PALETTE[i]) - Color.green(color);
            long b = Color.blue(PALETTE[i]) - Color.blue(color);
            long distance = r * r + g * g + b * b;
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    // shows the colour as a filled circle in the view's background, with a border if asked
    public static void showColorCircle(View view, boolean withBorder, boolean darkTheme, int color)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        if (withBorder)
        {
            int width = Math.round(2 * view.getResources().getDisplayMetrics().density);
            drawable.setStroke(width, darkTheme ? Color.WHITE : Color.BLACK);
        }
        view.setBackground(drawable);
    }

    // a darker shade of the colour (same hue and alpha, 80 % brightness)
    public static int getDarkerColor(int color)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
