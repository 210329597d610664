/*
 * Parcel layout is four strings in a fixed order: national normalised, international normalised,
 * number and name. readFromParcel must follow the same order as writeToParcel, or the fields would
 * come back in the wrong slots.
 */
package com.michaelflisar.cosy.classes;

import android.os.Parcel;

public class PhoneNumberParcelablePlease {

  public static void readFromParcel(PhoneNumber myClass, Parcel in) {
    myClass.mNormNumberNational = in.readString();
    myClass.mNormNumberInternational = in.readString();
    myClass.mNumber = in.readString();
    myClass.mName = in.readString();
  }

  public static void writeToParcel(PhoneNumber myClass, Parcel dest, int flags) {
    dest.writeString(myClass.mNormNumberNational);
    dest.writeString(myClass.mNormNumberInternational);
    dest.writeString(myClass.mNumber);
    dest.writeString(myClass.mName);
  }
}
