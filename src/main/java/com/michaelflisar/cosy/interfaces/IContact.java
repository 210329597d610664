package com.michaelflisar.cosy.interfaces;

import android.widget.ImageView;

/**
 * Read-only view of a contact, plus loading its photo into a view.
 */
public interface IContact {
    long getId();
    boolean isValid();
    boolean hasCustomImage();
    String getName();
    void loadImage(ImageView imageView, boolean forceCustomImage);
    String getPhoneNumber();
}
