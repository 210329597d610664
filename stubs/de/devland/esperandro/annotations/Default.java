package de.devland.esperandro.annotations;

/** Replacement written for this project (esperandro is not served here): a preference's default value. */
public @interface Default {
    int ofInt() default 0;
    boolean ofBoolean() default false;
    long ofLong() default 0L;
    String ofString() default "";
}
