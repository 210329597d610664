package com.heinrichreimersoftware.materialintro.app;

/** Replacement written for this project for material-intro's listener of blocked navigation. */
public interface OnNavigationBlockedListener {

    /** direction 1 is forward, -1 backward. */
    void onNavigationBlocked(int position, int direction);
}
