package com.heinrichreimersoftware.materialintro.app;

/** Replacement written for this project for material-intro's navigation policy of an IntroActivity. */
public interface NavigationPolicy {

    boolean canGoForward(int position);

    boolean canGoBackward(int position);
}
