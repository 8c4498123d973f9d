package com.pritero.escolasabatina_antiga.view.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity

class WebViewFragment : Fragment() {

    private var safeBrowsingIsInitialized: Boolean = false

    companion object {

        private const val ARG_URL = "url"

        var url: String? = null
        var myWebView: WebView? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A new process has no url of its own: the fragment's saved state keeps it.
        savedInstanceState?.getString(ARG_URL)?.let { url = it }

        DashboardActivity.fragment = "WebViewFragment"

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_web_view, container, false);

        myWebView = view.findViewById<WebView>(R.id.webview);
        myWebView!!.getSettings().setJavaScriptEnabled(true);

        //Keep Navigation within Webview
        myWebView!!.setWebViewClient(object : WebViewClient() {
        });

        myWebView!!.loadUrl(url!!);

        return view;
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_URL, url)
    }

    // The static field would otherwise keep the view, and with it the activity, after they are gone.
    override fun onDestroyView() {
        super.onDestroyView()
        myWebView = null
    }

}
