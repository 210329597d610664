/*
 * Formats a DBSimil similarity as a percentage string with a trailing percent sign.
 */
package com.michaelflisar.cosy.db.tables;

import com.michaelflisar.swissarmy.old.NumberTools;

public class DBSimilEntrySpec
{
    public static String formatSimilarity(DBSimil entry)
    {
        return NumberTools.formatNumber(entry.getSimilarity() * 100.0, 2, false, '.') + "%";
    }
}
