package me.toptas.fancyshowcase;

/** Replacement written for this project for FancyShowCaseView's focus shapes (CIRCLE is the default). */
public enum FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
