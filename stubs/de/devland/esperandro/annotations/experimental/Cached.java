package de.devland.esperandro.annotations.experimental;

/** Replacement written for this project (esperandro is not served here): marks a cached preference interface. */
public @interface Cached {
    boolean cacheOnPut() default false;
}
