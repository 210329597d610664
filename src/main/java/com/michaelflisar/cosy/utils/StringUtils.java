package com.michaelflisar.cosy.utils;

public class StringUtils
{
    /**
     * The text between the first start and the following end (both left out); a missing start
     * begins at the text's start, a missing end runs to its end.
     */
    public static String findContentBetween(CharSequence text, String start, String end)
    {
        String s = text.toString();
        int from = s.indexOf(start);
        from = from == -1 ? 0 : from + start.length();
        int to = s.indexOf(end, from);
        return s.substring(from, to == -1 ? s.length() : to);
    }

    /**
     * Drops everything up to and including the separator (its last occurrence if last is true);
     * without the separator the text stays as it is.
     */
    public static String truncateBefore(String text, String separator, boolean last)
    {
        if (text == null)
            return null;
        int index = last ? text.lastIndexOf(separator) : text.indexOf(separator);
        return index == -1 ? text : text.substring(index + separator.length());
    }
}
