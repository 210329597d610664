/*
 * Data binding mapper with a static table from the two simple-slide layout resources to the
 * indexes 1 and 2.
 */
package com.heinrichreimersoftware.materialintro;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.mi_fragment_simple_slide, 1);
    layoutIds.put(R.layout.mi_fragment_simple_slide_scrollable, 2);
  }

}
