/*
 * Lists the available quarters newest first, fetched from the quarter service with a bearer token
 * once per fragment instance. onCreateView either requests the list, keeps it in the instance
 * field and shows it, or shows the kept list. Both paths go through changeRecyclerview and
 * orderByDesc, which order by ano and then numero. A tap writes the chosen quarter into
 * LicaoFragment's companion field and opens LicaoFragment, which uses it to request that quarter's
 * lessons. The column count comes from the arguments that newInstance builds.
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
import com.pritero.escolasabatina_antiga.adapter.TrimestreRecyclerViewAdapter
import com.pritero.escolasabatina_antiga.data.model.Trimestre
import com.pritero.escolasabatina_antiga.infra.Constants
import com.pritero.escolasabatina_antiga.service.core.APIUtils
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity

import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrimestreFragment : Fragment(), OnListFragmentInteractionListener {

    /**
     * onCreate overwrites this from the arguments, where a missing key reads as 0 and still gives
     * a linear list.
     */
    private var columnCount = 1
    /**
     * Starts as this fragment and is replaced in onAttach by a host that implements the interface.
     */
    private var listener: OnListFragmentInteractionListener = this
    /**
     * Kept per instance, unlike LicaoFragment's companion cache, so each new TrimestreFragment
     * fetches again while a recreated view of the same instance reuses it.
     */
    private var listTrimestre: List<Trimestre>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
        DashboardActivity.fragment = "TrimestreFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout root must be a RecyclerView for the cast in changeRecyclerview.
        val view = inflater.inflate(R.layout.fragment_trimestre, container, false)

        if (listTrimestre == null) {
            // The bar is hidden in both callbacks, and a null body on success sets no adapter.
            DashboardActivity.progressBar!!.visibility = View.VISIBLE
            DashboardActivity.refreshToken()
            APIUtils.getTrimestreService().listar("Bearer " + Constants.instance.token)
                .enqueue(object : Callback<List<Trimestre>> {
                    override fun onResponse(
                        call: Call<List<Trimestre>>,
                        response: Response<List<Trimestre>>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                this@TrimestreFragment.listTrimestre = response.body()!!
                                changeRecyclerview(listTrimestre!!, view)
                            }
                        } else Toast.makeText(context, "falha no registo", Toast.LENGTH_LONG)
                            .show()
                        DashboardActivity.progressBar!!.visibility = View.GONE
                    }

                    override fun onFailure(call: Call<List<Trimestre>>, t: Throwable) {
                        DashboardActivity.progressBar!!.visibility = View.GONE
                        t.message?.let { Log.e("ERROR: ", it) }
                    }
                })

        } else changeRecyclerview(listTrimestre!!, view)

        return view
    }

    fun changeRecyclerview(itens: List<Trimestre>, view: View) {
        with(view) {
            this as RecyclerView
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            adapter = TrimestreRecyclerViewAdapter(orderByDesc(itens), listener)
        }
    }

    // Bubble sort by year, then quarter, ascending (in place), then reversed
    fun orderByDesc(itens: List<Trimestre>): List<Trimestre> {
        // The cast needs a mutable list, and since sorting changes it directly, listTrimestre
        // itself ends up in descending order.
        var list = itens as MutableList<Trimestre>
        var size = itens.size
        for (i in 0 until size) {
            for (j in 1 until size - i) {
                if (list.get(j - 1) != null && itens.get(j) != null) {
                    // Example: (2020,4), (2021,1), (2020,2) sort to (2020,2), (2020,4), (2021,1)
                    // and reverse to (2021,1), (2020,4), (2020,2).
                    if (list.get(j - 1).ano > itens.get(j).ano ||
                        (list.get(j - 1).ano == itens.get(j).ano && list.get(j - 1).numero > itens.get(j).numero)) {
                        var temp = itens.get(j - 1)
                        list.set(j - 1, itens.get(j))
                        list.set(j, temp)
                    }
                }
            }
        }
        Collections.reverse(list)
        return list.toList()
    }

    override fun onListFragmentInteraction(item: Trimestre?) {
        // A null item throws here before any navigation.
        LicaoFragment.trimestre = item!!
        DashboardActivity.openView("LicaoFragment")

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that implements the interface takes over taps; otherwise this fragment's own
        // handler stays and opens LicaoFragment.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        }
    }

    companion object {

        const val ARG_COLUMN_COUNT = "column-count"

        /**
         * Stores the count under ARG_COLUMN_COUNT, and a value above 1 makes changeRecyclerview
         * use a grid.
         */
        @JvmStatic
        fun newInstance(columnCount: Int) =
            TrimestreFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                }
            }
    }
}
