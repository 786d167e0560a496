// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it only accepts the call.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
