package com.pritero.escolasabatina_antiga.util

import com.pritero.escolasabatina_antiga.MyApplication
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Requests an app-open ad for the application and keeps the one it gets.
 */
class AppOpenManager(private val myApplication: MyApplication) {

    private var appOpenAd: AppOpenAd? = null

    fun fetchAd() {
        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
            }
        }
        AppOpenAd.load(myApplication, AD_UNIT_ID, AdRequest.Builder().build(), loadCallback)
    }

    companion object {
        // Google's published test unit: no real ad unit is configured here.
        private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294"
    }
}
