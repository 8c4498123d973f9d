/*
 * Loads a list of videos from a remote JSON service and shows them in a RecyclerView, then opens a
 * tapped video's link in a browser. onCreate first reads the column count from the arguments, then
 * onCreateView starts an HttpToJsonAsyncTask whose callback turns the "data" array into Video
 * objects with Gson and installs a VideoRecyclerViewAdapter. The shared DashboardActivity progress
 * bar is shown before the request and hidden when the callback ends. The parsed list lives in the
 * companion object, so it is shared by every instance. The fragment is also its own click
 * listener.
 */
package com.pritero.escolasabatina_antiga.view.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.adapter.VideoRecyclerViewAdapter
import com.pritero.escolasabatina_antiga.assinc.HttpToJsonAsyncTask
import com.pritero.escolasabatina_antiga.assinc.IJsonEvent
import com.pritero.escolasabatina_antiga.data.model.Video
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity
import com.google.gson.GsonBuilder

import java.lang.reflect.Modifier

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A fragment representing a list of videos.
 * The fragment itself handles clicks on the list items.
 */
class VideoFragment : Fragment(), OnListVideoFragmentInteractionListener {
    // TODO: Customize parameters
    private var columnCount = 1

    /**
     * Defaults to the fragment itself, so the adapter's item clicks come back to
     * onListFragmentInteraction.
     */
    private var listener: OnListVideoFragmentInteractionListener? = this

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_trimestre, container, false)

        // Shown before the request starts; the finally block in the callback hides it however
        // jsonResult exits, including early returns and parse exceptions.
        DashboardActivity.progressBar!!.visibility = View.VISIBLE
        HttpToJsonAsyncTask(object : IJsonEvent {
            @Throws(JSONException::class)
            override fun jsonResult(json: String) {
                try {
                    var response: JSONObject
                    var arrayVideo: JSONArray
                    // An empty body or the literal "erro" ends handling with no adapter set, so
                    // the list stays empty.
                    if (json.isEmpty() || json == "erro")
                        return
                    response = JSONObject(json)

                    // The list is built only when "result" exists, is not null and prints as
                    // "true", so both a boolean true and the string "true" pass.
                    if (response.isNull("result") == false)
                        if (response.get("result").toString() == "true") {
                            arrayVideo = response.getJSONArray("data")
                            val gsonBuilder = GsonBuilder()
                            // Gson skips final, transient and static fields when mapping each
                            // Video.
                            gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                            gsonBuilder.serializeNulls()
                            val gson = gsonBuilder.create()
                            // Replaces the companion list on each successful load, for all
                            // instances.
                            lista = gson.fromJson(arrayVideo.toString(), Array<Video>::class.java).toCollection(ArrayList())

                            // Set the adapter
                            with(view as RecyclerView) {
                                // A column count of 1 or less gives a vertical list, while 3, for
                                // example, gives a three-column grid.
                                layoutManager = when {
                                    columnCount <= 1 -> LinearLayoutManager(context)
                                    else -> GridLayoutManager(context, columnCount)
                                }
                                adapter = VideoRecyclerViewAdapter(lista, listener)
                            }
                            return
                        }

                } finally {
                    DashboardActivity.progressBar!!.visibility = View.GONE
                }
            }
        }).execute("http://api.example/EscolaSabatina/Json/GetVideos?token=YOUR_API_TOKEN&nome=videos");

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // getInt yields 0 when the key is absent, which still gives a single-column list; with no
        // arguments at all the field keeps 1.
        arguments?.let { columnCount = it.getInt(ARG_COLUMN_COUNT) }
    }

    override fun onListFragmentInteraction(item: Video?) {

        // The item's Url is converted to text before parsing, and a null item throws here.
        var uri: Uri = Uri.parse(item!!.Url.toString());

        val scheme = uri.scheme
        if (!"http".equals(scheme, ignoreCase = true) && !"https".equals(scheme, ignoreCase = true))
            return

        val intent: Intent = Intent(Intent.ACTION_VIEW, uri);
        // The browsable category limits the choice to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(intent);
    }

    companion object {

        // TODO: Customize parameters
        const val ARG_COLUMN_COUNT = "column-count"

        var video: Video? = null;
        var lista: ArrayList<Video> = ArrayList();

        // TODO: Customize parameter initialization
        @JvmStatic
        fun newInstance(columnCount: Int): VideoFragment =
                VideoFragment().apply {
                    // The column count is stored in the arguments so that onCreate can read it
                    // back.
                    arguments = Bundle().apply {
                        putInt(ARG_COLUMN_COUNT, columnCount)
                    }
                }
    }
}
