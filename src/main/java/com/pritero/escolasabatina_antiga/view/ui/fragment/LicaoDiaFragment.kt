/*
 * Displays the daily readings of one lesson as a single block of HTML-formatted text. The lesson
 * and its quarter come in through the companion's static trimestre and licao, which this fragment
 * also writes into its saved state and restores from it. onCreateView shows DashboardActivity's
 * shared progress bar, refreshes the token, then fetches the lesson's days by guid without
 * blocking. The callback joins a header and each day's title and content into HTML and renders it
 * into the content view. getData groups the same items another way, keyed by weekday and title.
 */
package com.pritero.escolasabatina_antiga.view.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.adapter.CustomExpandableListAdapter
import com.pritero.escolasabatina_antiga.data.model.Licao
import com.pritero.escolasabatina_antiga.data.model.LicaoDia
import com.pritero.escolasabatina_antiga.data.model.Trimestre
import com.pritero.escolasabatina_antiga.service.LicaoDiaService
import com.pritero.escolasabatina_antiga.service.core.RetrofitClient
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LicaoDiaFragment : Fragment() {

    private var content: TextView? = null
    /**
     * Filled only by a successful response; it is null when the body is empty.
     */
    private var licaoList: MutableList<LicaoDia>? = null

    companion object
    {
        private const val ARG_TRIMESTRE = "trimestre"
        private const val ARG_LICAO = "licao"

        // Static, so every instance shares one lesson. It must be set before onCreateView runs,
        // because licao is dereferenced there with !!.
        public var trimestre: Trimestre? = null
        public var licao: Licao? = null
    }

    private lateinit var adapter: CustomExpandableListAdapter
    private lateinit var expandableListView: ExpandableListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A new process has no lesson of its own: the fragment's saved state keeps it.
        savedInstanceState?.getSerializable(ARG_TRIMESTRE)?.let { trimestre = it as Trimestre }
        savedInstanceState?.getSerializable(ARG_LICAO)?.let { licao = it as Licao }
    }

    /**
     * Stores the shared values under the same keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(ARG_TRIMESTRE, trimestre)
        outState.putSerializable(ARG_LICAO, licao)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_licao_dia, container, false)

        content = view.findViewById(R.id.content)

        val progressBar = DashboardActivity.progressBar
        // Shown here and hidden by either callback, so it stays visible only while the request is
        // pending.
        progressBar!!.visibility = View.VISIBLE
        DashboardActivity.refreshToken()

        val retrofit = RetrofitClient.getClient("https://service.example")

        val service = retrofit?.create(LicaoDiaService::class.java)

        // Requests the current lesson's days by its guid; a null licao throws here.
        val call = service?.listarLicaoDiaLite("YOUR_API_KEY", licao!!.guid)

        call!!.enqueue(object : Callback<MutableList<LicaoDia>> {
            override fun onResponse(
                call: Call<MutableList<LicaoDia>>?,
                response: Response<MutableList<LicaoDia>>
            ) {
                if (response.isSuccessful) {
                    licaoList = response.body()

                    if (licaoList != null) {
                        // Header order is quarter description, lesson title, then the memory verse
                        // in italics, each separated by a spacer div.
                        var str_html = "<p><h1>" + trimestre?.descricao + "</h1></p>";
                        str_html += "<div dir=\"auto\">&nbsp;</div>"
                        str_html += "<p><h3>" + licao?.title + "</h3></p>";
                        str_html += "<div dir=\"auto\">&nbsp;</div>"
                        str_html += "<span><i><p>" + licao?.versoMemorizar + "</p></i></span></br>"

                        // Each day appends its bold title, a spacer, then its HTML content, in the
                        // order the server returned them.
                        licaoList?.forEach {
                            var titulo =  "<b>" + it.titulo + "</b>"
                            titulo +=  "<div dir=\"auto\">&nbsp;</div>"

                            str_html += titulo
                            str_html += "<div>&nbsp;&nbsp;&nbsp;</div>" + it.content+"<div dir=\"auto\">&nbsp;</div>";
                        }

                        // Html.fromHtml with a flags argument exists only from API 24; older
                        // devices use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            content?.setText(Html.fromHtml(str_html,Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            content?.setText(Html.fromHtml(str_html))
                        }
                    }
                } else {
                    // Non-success status codes show a toast. A successful but empty body leaves
                    // the view blank with no message.
                    Toast.makeText(context, "falha no registo", Toast.LENGTH_LONG).show()
                }
                DashboardActivity.progressBar!!.visibility = View.GONE
            }

            override fun onFailure(call: Call<MutableList<LicaoDia>>?, t: Throwable) {
                // A network failure only hides the spinner and logs the error; the content stays
                // empty.
                DashboardActivity.progressBar!!.visibility = View.GONE
                t.message?.let { Log.e("ERROR GGGGGGGG: ", it) }
            }
        })

        return view
    }

    /**
     * Builds a map from a heading of weekday name plus title to a one-item list holding that day's
     * content. Example: an item dated on a Monday with title X gives the key "Monday X" in an
     * English locale. Items with the same heading overwrite earlier ones, because HashMap keys are
     * unique, and the map does not keep the input order.
     */
    fun getData(itens: List<LicaoDia>): HashMap<String, List<String>> {
        val expandableListDetail = HashMap<String, List<String>>()
        itens.forEach {
            var cont: List<String> = ArrayList()
            // Pattern EEEE formats the full weekday name in the device's default locale.
            var formatoFinal = SimpleDateFormat("EEEE")

            var titulo = formatoFinal.format(it.data)

            titulo +=  " " + it.titulo

            cont += it.content

            expandableListDetail.put(titulo, cont)
        }

        return expandableListDetail
    }
}
