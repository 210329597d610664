package com.michaelflisar.swissarmy.old;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Replacement written for this project: formatNumber(value, decimals, grouping, separator) rounds to at
 * most `decimals` places, with digit grouping if asked, and the given decimal separator.
 */
public final class NumberTools {
    private NumberTools() {}

    public static String formatNumber(double value, int decimals, boolean grouping, char decimalSeparator) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        format.setMaximumFractionDigits(decimals);
        format.setGroupingUsed(grouping);
        return format.format(value);
    }
}
