/*
 * Stand-in for the Mobile Ads SDK's app-open ad (see ../Ads.kt): load logs the request, serves no
 * ad and calls nothing back.
 */
package com.google.android.gms.ads.appopen

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest

abstract class AppOpenAd {

    abstract class AppOpenAdLoadCallback {
        abstract fun onAppOpenAdLoaded(ad: AppOpenAd)
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            Log.i("AppOpenAd", "app-open ad requested for $adUnitId: no ad served")
        }
    }
}
