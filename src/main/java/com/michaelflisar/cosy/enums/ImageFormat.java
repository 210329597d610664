/*
 * Ties each image format to a numeric id, which is kept in preferences, and to a string resource
 * for its label; fromSettings turns the stored id back into a constant.
 */
package com.michaelflisar.cosy.enums;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.facebook.play.R;

public enum ImageFormat
{
    Original(0, R.string.format_orig),
    Square(1, R.string.format_square),
    Round(2, R.string.format_circle);

    private int mId;
    private int mName;

    ImageFormat(int id, int name)
    {
        mId = id;
        mName = name;
    }

    /**
     * Scans the constants in declaration order for the id, so a stored id such as 5 throws instead
     * of falling back to a default.
     */
    public static ImageFormat fromId(int value)
    {
        for (int i = 0; i < values().length; i++)
            if (fromOrdinal(i).getId() == value )
                return values()[i];
        throw new RuntimeException("ID not found!");
    }

    /**
     * Indexes values() directly, so an ordinal outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ImageFormat fromOrdinal(int value)
    {
        return values()[value];
    }

    public static ImageFormat fromSettings()
    {
        return fromId(MainApp.getPrefs().imageFormatId());
    }

    public int getId() {
        return mId;
    }

    public int getNameRes() {
        return mName;
    }

    @Override
    public String toString() {
        return String.valueOf(name());
    }
}
