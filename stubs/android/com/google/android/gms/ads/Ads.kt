/*
 * Stand-in for Google's Mobile Ads SDK, which no registry reachable here serves: only the members
 * the app calls. It serves no ad. loadAd logs the request and calls no listener back (the app asks
 * again on every failure, so a failing stand-in would loop), and an interstitial is never loaded.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

private const val TAG = "MobileAds"

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Log.i(TAG, "initialized for ${context.packageName} (stand-in: no ads are served)")
        listener.onInitializationComplete()
    }
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
}

/** The banner slot: a blank view that a layout can hold. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adListener: AdListener? = null

    /** As in the SDK, the size can be set only once. */
    var adSize: AdSize? = null
        set(value) {
            check(field == null) { "The ad size can only be set once on AdView." }
            field = value
        }

    fun loadAd(request: AdRequest) {
        Log.i(TAG, "banner requested: no ad served")
    }
}

class InterstitialAd(private val context: Context) {
    private var adUnitId: String? = null
    private var adListener: AdListener? = null
    val isLoaded: Boolean = false

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun setAdListener(adListener: AdListener) {
        this.adListener = adListener
    }

    fun loadAd(request: AdRequest) {
        Log.i(TAG, "interstitial requested for $adUnitId: no ad served")
    }

    /** Nothing to show: no ad is ever loaded. */
    fun show() {}
}
