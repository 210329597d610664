/*
 * Maps each element of a collection through an IConverter into a new ArrayList, keeping iteration
 * order; a null collection yields an empty list.
 */
package com.michaelflisar.cosy.utils;

import com.michaelflisar.swissarmy.old.interfaces.IConverter;

import java.util.ArrayList;
import java.util.Collection;

public class ListUtils
{
    public static <T, S> ArrayList<S> convertList(Collection<T> list, IConverter<T, S> converter)
    {
        final ArrayList<S> arr = new ArrayList<S>();
        if (list != null)
        {
            for (T element : list)
                arr.add(converter.convert(element));
        }
        return arr;
    }
}
