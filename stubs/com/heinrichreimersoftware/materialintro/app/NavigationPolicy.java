package com.heinrichreimersoftware.materialintro.app;

/** Replacement written for this project for material-intro's navigation policy of an IntroActivity. */
public interface NavigationPolicy {

    /** canGoForward(position) */
    boolean y(int position);

    /** canGoBackward(position) */
    boolean q(int position);
}
