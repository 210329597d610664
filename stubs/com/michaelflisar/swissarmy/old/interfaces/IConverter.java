package com.michaelflisar.swissarmy.old.interfaces;

/**
 * Replacement written for this project: converts one element, convert(t) gives the result.
 */
public interface IConverter<T, S> {
    S convert(T t);
}
