/*
 * Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here. It shows no ad: the
 * back press is left to the activity.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppAd {
    public static void onBackPressed(Activity activity) {
    }
}
