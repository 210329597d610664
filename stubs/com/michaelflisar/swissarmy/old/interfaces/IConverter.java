package com.michaelflisar.swissarmy.old.interfaces;

/**
 * Replacement written for this project: converts one element, a(t) gives the result.
 */
public interface IConverter<T, S> {
    S a(T t);
}
