package com.heinrichreimersoftware.materialintro.slide;

import android.view.View;

/** Replacement written for this project: an IntroActivity implementing it hears of its slides' views. */
public interface SimpleSlideActivity {

    /** onSlideDestroyView(fragment, view, slideId) */
    void h(SimpleSlide.SimpleSlideFragment fragment, View view, long id);

    /** onSlideViewCreated(fragment, view, slideId) */
    void p(SimpleSlide.SimpleSlideFragment fragment, View view, long id);
}
