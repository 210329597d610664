package com.michaelflisar.cosy.interfaces;

import android.widget.ImageView;

/**
 * Read-only view of a contact, plus loading its photo into a view.
 */
public interface IContact {
    long getId();
    boolean hasImage();
    String getName();
    void loadImage(ImageView imageView, boolean appBarPics);
    // Linked: a phone contact to a friend, a friend to a phone contact.
    boolean isAssigned();
    String getImageUrl();
    // The ME profile entry (photo id -1111, see PhoneContactUtil.addProfileContact): listed first,
    // under its own header, and kept out of the account filter. No friend is one.
    boolean isDummy();
    // Second line of a row; empty hides it.
    String getSubtitle();
}
