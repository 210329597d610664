/*
 * Both parcel helpers are empty, because MyChangelogFilter has no fields to write or read.
 */
package com.michaelflisar.cosy.classes;

import android.os.Parcel;

public class MyChangelogFilterParcelablePlease {

  public static void readFromParcel(MyChangelogFilter myClass, Parcel in) {
  }

  public static void writeToParcel(MyChangelogFilter myClass, Parcel dest, int flags) {
  }
}
