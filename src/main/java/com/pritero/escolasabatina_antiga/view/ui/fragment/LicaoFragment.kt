/*
 * Shows the lessons of the quarter held in the companion's trimestre as a list. It fetches them
 * from the lesson service with a bearer token unless the companion's cached listLicao already
 * belongs to that quarter. Both paths end in changeRecyclerview, which orders the lessons by
 * numero descending through orderByDesc and installs an adapter with this fragment as the tap
 * listener. A tap stores the quarter and lesson in LicaoDiaFragment's companion fields and opens
 * that screen, behind an interstitial ad when one has loaded. The quarter must be set before the
 * view is created, because the request dereferences it with !!.
 */
package com.pritero.escolasabatina_antiga.view.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.adapter.LicaoRecyclerViewAdapter
import com.pritero.escolasabatina_antiga.data.model.Licao
import com.pritero.escolasabatina_antiga.data.model.Trimestre
import com.pritero.escolasabatina_antiga.infra.Constants
import com.pritero.escolasabatina_antiga.service.core.APIUtils
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LicaoFragment : Fragment(), OnListFragmentInteractionLicao {

    /**
     * Nothing in this class changes it, so changeRecyclerview picks a LinearLayoutManager every
     * time.
     */
    private var columnCount = 1
    /**
     * The fragment handles lesson taps itself, and changeRecyclerview passes this value to the
     * adapter.
     */
    private var listener: OnListFragmentInteractionLicao = this
    /**
     * Stays null when DashboardActivity.intersticial_licao is already true, and each null check
     * below then opens the lesson directly.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A new process has no quarter of its own: the fragment's saved state keeps it.
        savedInstanceState?.getSerializable(ARG_TRIMESTRE)?.let { trimestre = it as Trimestre }
        DashboardActivity.fragment = "LicaoFragment"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate under the same key, and it writes the companion value
        // shared by all instances.
        outState.putSerializable(ARG_TRIMESTRE, trimestre)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root of this layout must be a RecyclerView, because changeRecyclerview casts the
        // whole view to one.
        val view = inflater.inflate(R.layout.fragment_trimestre, container, false)

        // Once an interstitial has been shown from here or from the menu, the flag is true and no
        // ad is built again.
        if (!DashboardActivity.intersticial_licao) {
            interstitialAd = InterstitialAd(activity as Context)
            interstitialAd!!.setAdUnitId(getString(R.string.interstitial_ad_unit_id))
            interstitialAd!!.setAdListener(object : AdListener() {
                override fun onAdLoaded() {

                }

                // A failed load is retried at once with a fresh request, for as long as failures
                // keep coming.
                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.e("ADS Intersticial", "errorCode: $errorCode")
                    super.onAdFailedToLoad(errorCode)
                    val adRequest = AdRequest.Builder().build()
                    if (interstitialAd != null) {
                        interstitialAd!!.loadAd(adRequest)
                    }
                }

                // Closing the ad is what navigates, because onListFragmentInteraction does not
                // open the lesson itself after calling show().
                override fun onAdClosed() {
                    DashboardActivity.openView("LicaoDiaFragment")
                }
            })
            var adRequester = AdRequest.Builder().build()
            if (interstitialAd != null) {
                interstitialAd!!.loadAd(adRequester)
            }
        }

        // The cached list is reused only when its first lesson belongs to the current quarter. An
        // empty cached list belongs to no quarter, so it is fetched again.
        if (listLicao != null) {
            if (listLicao!!.firstOrNull()?.guidCategory != trimestre?.guid) {

                // The bar is shown here and hidden in both callbacks, so a success, an HTTP error
                // and a network failure all clear it.
                DashboardActivity.progressBar!!.visibility = View.VISIBLE
                DashboardActivity.refreshToken()
                // The header uses the token read from Constants.instance after refreshToken() has
                // been called.
                APIUtils.getLicaoService().listar("Bearer " + Constants.instance.token , trimestre!!.guid
                ).enqueue(object : Callback<List<Licao>> {
                    override fun onResponse(call: Call<List<Licao>>, response: Response<List<Licao>>) {
                        if (response.isSuccessful) {
                            // A successful response with a null body sets no adapter and keeps the
                            // old cache, but the bar is still hidden.
                            response.body()?.let {
                                // Stored in the companion, so a later LicaoFragment for the same
                                // quarter shows it without a request.
                                listLicao = response.body()
                                changeRecyclerview(listLicao!!, view)
                            }
                        } else Toast.makeText(context, "falha no registo", Toast.LENGTH_LONG).show()
                        DashboardActivity.progressBar!!.visibility = View.GONE
                    }

                    override fun onFailure(call: Call<List<Licao>>, t: Throwable) {
                        DashboardActivity.progressBar!!.visibility = View.GONE
                        t.message?.let { Log.e("ERROR GGGGGGGG: ", it) }
                    }
                })
            } else changeRecyclerview(listLicao!!, view)
        } else {

            // Same request as in the stale-cache branch, for the case where nothing has been
            // fetched yet.
            DashboardActivity.progressBar!!.visibility = View.VISIBLE
            DashboardActivity.refreshToken()
            APIUtils.getLicaoService().listar("Bearer " + Constants.instance.token , trimestre!!.guid
            ).enqueue(object : Callback<List<Licao>> {
                override fun onResponse(call: Call<List<Licao>>, response: Response<List<Licao>>) {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            listLicao = response.body()
                            changeRecyclerview(listLicao!!, view)
                        }
                    } else Toast.makeText(context, "falha no registo", Toast.LENGTH_LONG).show()
                    DashboardActivity.progressBar!!.visibility = View.GONE
                }

                override fun onFailure(call: Call<List<Licao>>, t: Throwable) {
                    DashboardActivity.progressBar!!.visibility = View.GONE
                    t.message?.let { Log.e("ERROR GGGGGGGG: ", it) }
                }
            })
        }

        return view
    }

    /**
     * Replaces both the layout manager and the adapter each time, so calling it again rebuilds the
     * list from scratch.
     */
    fun changeRecyclerview(itens: List<Licao>, view: View) {
        with(view) {
            this as RecyclerView
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            adapter = LicaoRecyclerViewAdapter(orderByDesc(itens), listener)
        }
    }

    // Bubble sort by number ascending (in place), then reversed
    fun orderByDesc(itens: List<Licao>): List<Licao> {
        // The cast needs a mutable list, and because the caller's list is reordered directly, the
        // cached listLicao ends up descending too.
        var list = itens as MutableList<Licao>
        var size = itens.size
        // After pass i the i+1 largest numbers sit at the end, so the inner loop stops before
        // them.
        for (i in 0 until size) {
            for (j in 1 until size - i) {
                if (list.get(j - 1) != null && itens.get(j) != null) {
                    if (list.get(j - 1).numero > itens.get(j).numero) {
                        var temp = itens.get(j - 1)
                        list.set(j - 1, itens.get(j))
                        list.set(j, temp)
                    }
                }
            }
        }
        // Example: numeros 3, 1, 2 become 1, 2, 3 after the passes and 3, 2, 1 after the reverse.
        Collections.reverse(list)
        return list.toList()
    }

    override fun onListFragmentInteraction(item: Licao?) {


        // Shown before navigating, and nothing in this class hides it again.
        DashboardActivity.progressBar!!.visibility = View.VISIBLE

        // Both values are handed over through LicaoDiaFragment's companion fields, and a null item
        // or unset quarter throws here.
        LicaoDiaFragment.trimestre = trimestre!!
        LicaoDiaFragment.licao = item!!
        if (interstitialAd != null)
            if (interstitialAd!!.isLoaded) {
                // Navigation waits for onAdClosed, and setting the flag next stops any later
                // fragment from building another interstitial.
                interstitialAd!!.show()
                DashboardActivity.intersticial_licao = true
            } else {
                DashboardActivity.openView("LicaoDiaFragment")
            }
        else {
            DashboardActivity.openView("LicaoDiaFragment")
        }
    }

    companion object {
        private const val ARG_TRIMESTRE = "trimestre"

        /**
         * Shared by every instance, and onCreateView compares its first lesson's guidCategory with
         * trimestre.guid.
         */
        var listLicao: List<Licao>? = null
        /**
         * Set by TrimestreFragment when a quarter is tapped, and restored from saved state in
         * onCreate.
         */
        var trimestre: Trimestre? = null
    }
}
