package com.heinrichreimersoftware.materialintro.slide;

import android.view.View;

/** Replacement written for this project: an IntroActivity implementing it hears of its slides' views. */
public interface SimpleSlideActivity {

    void onSlideDestroyView(SimpleSlide.SimpleSlideFragment fragment, View view, long id);

    void onSlideViewCreated(SimpleSlide.SimpleSlideFragment fragment, View view, long id);
}
