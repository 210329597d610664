/*
 * Writes the type and then the name, and reads them back in the same order. Both methods must keep
 * this order, or the two fields would swap.
 */
package com.michaelflisar.cosy.classes;

import android.os.Parcel;

public class PhoneAccountTypeParcelablePlease {

  public static void readFromParcel(PhoneAccountType myClass, Parcel in) {
    myClass.mType = in.readString();
    myClass.mName = in.readString();
  }

  public static void writeToParcel(PhoneAccountType myClass, Parcel dest, int flags) {
    dest.writeString(myClass.mType);
    dest.writeString(myClass.mName);
  }
}
