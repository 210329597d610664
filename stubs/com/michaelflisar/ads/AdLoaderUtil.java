package com.michaelflisar.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in written for this project (ads are a service this build does not reach): createAdRequest(context,
 * flag, personalized) builds a plain ad request. No ad network is contacted, so neither flag changes it.
 */
public final class AdLoaderUtil {
    private AdLoaderUtil() {}

    public static AdRequest createAdRequest(Context context, boolean flag, boolean personalized) {
        return new AdRequest.Builder().build();
    }
}
