/*
 * Application entry point that initializes the Mobile Ads SDK at process start, then creates an
 * AppOpenManager and asks it to fetch an ad.
 */
package com.pritero.escolasabatina_antiga

import android.app.Application
import com.pritero.escolasabatina_antiga.util.AppOpenManager
import com.google.android.gms.ads.MobileAds

class MyApplication : Application()
{

    companion object {
        /**
         * A static reference keeps the manager reachable for the life of the process.
         */
        private var appOpenManager: AppOpenManager? = null
    }

    override fun onCreate() {
        super.onCreate()

        MobileAds.initialize(this) {}

        appOpenManager = AppOpenManager(this)
        appOpenManager!!.fetchAd()
    }
}
