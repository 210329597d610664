package com.yahoo.squidb.data;

import java.util.LinkedHashMap;

/** Replacement written for this project (SquiDB is not served here): a model's values by column name. */
public class ValuesStorage extends LinkedHashMap<String, Object> {
}
