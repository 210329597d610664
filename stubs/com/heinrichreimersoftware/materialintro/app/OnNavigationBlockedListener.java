package com.heinrichreimersoftware.materialintro.app;

/** Replacement written for this project for material-intro's listener of blocked navigation. */
public interface OnNavigationBlockedListener {

    /** onNavigationBlocked(position, direction): direction 1 is forward, -1 backward. */
    void z(int position, int direction);
}
