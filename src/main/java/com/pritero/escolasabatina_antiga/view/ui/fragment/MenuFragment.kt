/*
 * Builds the menu screen, loading an interstitial ad unless one was already shown, and wires four
 * cards to DashboardActivity.openView. The two web cards set WebViewFragment.url first. They then
 * show the loaded ad and leave navigation to onAdClosed, or open WebViewFragment directly when
 * there is no ad or it has not loaded. Showing an ad sets DashboardActivity.intersticial_licao,
 * the same flag LicaoFragment checks, so later screens skip the ad.
 */
package com.pritero.escolasabatina_antiga.view.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * Menu screen. Two cards open WebViewFragment, possibly behind an interstitial, one opens
 * VideoFragment and one TrimestreFragment.
 */
class MenuFragment : Fragment() {

    /**
     * Null when intersticial_licao was already true, and the click handlers treat null as no ad.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        DashboardActivity.fragment = "MenuFragment"
    }

    override fun onResume() {
        super.onResume()
        DashboardActivity.toggleBar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)



        if (!DashboardActivity.intersticial_licao) {
            interstitialAd = InterstitialAd(activity as Context)
            interstitialAd!!.setAdUnitId(getString(R.string.interstitial_ad_unit_id))
            interstitialAd!!.setAdListener(object : AdListener() {
                override fun onAdLoaded() {

                }

                // Each failure triggers an immediate retry with a new request.
                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.e("ADS Intersticial", "errorCode: $errorCode")
                    super.onAdFailedToLoad(errorCode)
                    var adRequester = AdRequest.Builder().build()
                    if (interstitialAd != null) {
                        interstitialAd!!.loadAd(adRequester)
                    }
                }

                // Only WebViewFragment follows an ad here, so closing the ad opens that screen
                // with the url set by the tapped card.
                override fun onAdClosed() {
                    DashboardActivity.openView("WebViewFragment")
                }
            })
        }

        // This sits outside the creation block, so it does nothing when no ad was created.
        var adRequester = AdRequest.Builder().build()
        if (interstitialAd != null) {
            interstitialAd!!.loadAd(adRequester)
        }

        view.findViewById<CardView>(R.id.fragment_comentarios).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Set before any branch, so the URL is in place whether WebViewFragment opens now
                // or from onAdClosed.
                WebViewFragment.url = "https://mais.cpb.com.br/licao-adultos/"
                if (interstitialAd != null)
                    if (interstitialAd!!.isLoaded) {
                        interstitialAd!!.show();  DashboardActivity.intersticial_licao = true
                    }
                    else DashboardActivity.openView("WebViewFragment")
                else DashboardActivity.openView("WebViewFragment")
            }
        })

        // The video and quarter cards never show an ad.
        view.findViewById<CardView>(R.id.fragment_videos).setOnClickListener {
            DashboardActivity.openView("VideoFragment")
        }

        view.findViewById<CardView>(R.id.fragment_trimestres).setOnClickListener {
            DashboardActivity.openView("TrimestreFragment")
        }

        view.findViewById<CardView>(R.id.app_comentario).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WebViewFragment.url = "https://alicao.com.br/01_licao_da_semana.html"
                if (interstitialAd != null)
                    if (interstitialAd!!.isLoaded) {
                        interstitialAd!!.show();  DashboardActivity.intersticial_licao = true
                    }
                    else DashboardActivity.openView("WebViewFragment")
                else DashboardActivity.openView("WebViewFragment")
            }
        })

        return view
    }


    /**
     * Detaching the menu finishes the whole host activity, not just this fragment.
     */
    override fun onDetach() {
        requireActivity().finish()
        super.onDetach()
    }
}
