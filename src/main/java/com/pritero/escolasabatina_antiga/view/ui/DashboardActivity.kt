/*
 * Hosts one fragment container under a toolbar, with a banner ad, and keeps its views, fragment
 * manager and context in companion fields so other code can switch screens, hide the toolbar or
 * refresh the API token without a reference to the activity. onCreate binds these fields and loads
 * the banner, then init shows the menu. Every later switch goes through openView, which replaces
 * the container content, pushes the transaction on the back stack and records the screen's name in
 * fragment. refreshToken reads the first stored user from the local database and either reuses its
 * token or requests a new one asynchronously. The companion fields are null or uninitialised until
 * onCreate has run, so openView, toggleBar and refreshToken must not be called before it, or their
 * !! and lateinit accesses throw.
 */
package com.pritero.escolasabatina_antiga.view.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.pritero.escolasabatina.data.repository.login.LoginRepository
import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.data.helper.DataBaseHelper
import com.pritero.escolasabatina_antiga.data.model.AuthenticateModel
import com.pritero.escolasabatina_antiga.data.model.Usuario
import com.pritero.escolasabatina_antiga.infra.Constants
import com.pritero.escolasabatina_antiga.service.core.APIUtils
import com.pritero.escolasabatina_antiga.view.ui.fragment.LicaoDiaFragment
import com.pritero.escolasabatina_antiga.view.ui.fragment.LicaoFragment
import com.pritero.escolasabatina_antiga.view.ui.fragment.MenuFragment
import com.pritero.escolasabatina_antiga.view.ui.fragment.TrimestreFragment
import com.pritero.escolasabatina_antiga.view.ui.fragment.VideoFragment
import com.pritero.escolasabatina_antiga.view.ui.fragment.WebViewFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardActivity : AppCompatActivity() {
    private var drawerLayout: DrawerLayout? = null

    private var direction = false

    private var materialButtonState = 0
    private var actionBarMenuState = 0

    lateinit var mAdView: AdView

    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        // These views go into companion fields so that the static toggleBar and openView can
        // change them.
        fragment_container = findViewById(R.id.fragment_container)
        toolbar = findViewById(R.id.toolbar_container)
        titleToolbar = toolbar!!.findViewById(R.id.toolbar_title)
        titleToolbar!!.text = "Escola Sabatina"

        setSupportActionBar(toolbar)

        mContext = this

        // The companion keeps this activity as the context refreshToken uses to open the database,
        // until the next onCreate replaces it.
        context = this

        progressBar = findViewById(R.id.progressBar)

        mAdView = findViewById(R.id.adView)

        val adRequest = AdRequest.Builder().build()

        mAdView.loadAd(adRequest)

        // The listener reads mAdView, so it must be assigned before any callback can arrive, which
        // the line above ensures.
        mAdView.adListener = object : AdListener() {

            override fun onAdLoaded() {
                super.onAdLoaded()
            }

            // Each failure logs the error code. While no size is set, it requests once more with the
            // standard banner size, which can be set only once.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e("ADS BANNER ES", "errorCode: $errorCode")
                if (mAdView.adSize == null) {
                    mAdView.adSize = AdSize.BANNER
                    mAdView.loadAd(AdRequest.Builder().build())
                }
                super.onAdFailedToLoad(errorCode)
            }

        }

        // openView commits through this shared manager; init uses supportFragmentManager directly,
        // so only later switches depend on this assignment.
        Companion.fragmentManager = supportFragmentManager

        init()

    }

    /**
     * Back first walks the history of the WebViewFragment's shared web view; only when there is no
     * web view or no page to return to does the key reach the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (WebViewFragment.myWebView?.canGoBack() == true)
            {
                WebViewFragment.myWebView!!.goBack()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * The menu is stored in menu_fragment and added to the back stack like every later screen, so
     * back from the menu pops this transaction too.
     */
    fun init() {

        menu_fragment = MenuFragment()

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, menu_fragment!!)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
        fragment = "MenuFragment"

    }

    companion object {

        var toolbar: Toolbar? = null

        var intersticial_licao: Boolean = false

        /**
         * Holds the name passed to the last init or openView call; popping the back stack does not
         * update it, so it can name a screen that is no longer shown.
         */
        var fragment: String = ""

        var menu_fragment: MenuFragment? = null
        var fragmentManager: FragmentManager? = null

        var titleToolbar: TextView? = null
        var progressBar: ProgressBar? = null

        var fragment_container: LinearLayout? = null

        /**
         * With true the container is anchored below the toolbar, which is shown. With false the
         * BELOW rule gets 0, which clears the anchor, so the container starts at the top while the
         * invisible toolbar still keeps its space. If the container's params are not
         * RelativeLayout params, the cast gives null and only the visibility changes.
         */
        fun toggleBar(bar: Boolean) {

            if (bar) {
                val params = fragment_container!!.layoutParams as? RelativeLayout.LayoutParams
                params?.addRule(RelativeLayout.BELOW, R.id.toolbar_container)
                toolbar!!.visibility = View.VISIBLE
            } else {
                val params = fragment_container!!.layoutParams as? RelativeLayout.LayoutParams
                params?.addRule(RelativeLayout.BELOW, 0)
                toolbar!!.visibility = View.INVISIBLE
            }


        }

        private lateinit var context: Context

        // Reuses the stored token while it is still valid, otherwise authenticates anonymously
        fun refreshToken() {

            // Each call opens its own helper, and each path closes it: the early return,
            // onResponse and onFailure.
            val dataBaseHelper = DataBaseHelper(context)
            val connectionSource = dataBaseHelper.getConnectionSource()
            val loginRepository = LoginRepository(connectionSource)
            // All stored users are read, but only the first one decides whether the token is
            // reused.
            val  list: List<Usuario> = loginRepository.queryBuilder().query()
            val today = Date();
            if (list != null && list.size > 0) {
                val usuario = list[0]
                val dataExpiracao = usuario.dataExpiracao
                // The token is reused only while the expiry lies strictly after now; an expiry
                // equal to now leads to a new login.
                if (dataExpiracao!!.compareTo(today) > 0) {
                    Constants.instance.token = list[0].token
                    dataBaseHelper.close()
                    return
                }
            }
            val login = AuthenticateModel()
            login.username = "Anonymous"
            login.password = "PASSWORD_PLACEHOLDER"

            // The call is asynchronous, so refreshToken returns before the token is replaced; code
            // that reads Constants.instance.token right after calling it can still see the old
            // value.
            val call = APIUtils.getAuthService().auth(login)

            call.enqueue(object : Callback<Usuario> {
                override fun onResponse(call: Call<Usuario>, response: Response<Usuario>) {
                    if (response.isSuccessful) {
                        val novoUsuario = response.body()
                        if (novoUsuario != null) {
                            // The expiry counts from today, taken when refreshToken started, not
                            // from when the response arrived: a call at 10:00 on one day gives an
                            // expiry of 10:00 the next day.
                            val calendar = Calendar.getInstance()
                            calendar.time = today
                            calendar.add(Calendar.DATE, 1)
                            novoUsuario.dataExpiracao = calendar.time
                            // Saving the user with its new expiry lets later refreshToken calls
                            // reuse this token for that day without a network request.
                            loginRepository.createOrUpdate(novoUsuario)
                            Constants.instance.token = novoUsuario.token
                        }
                    }
                    // An unsuccessful response or an empty body leaves the database and the shared
                    // token unchanged, but the helper is still closed.
                    dataBaseHelper.close()
                }
                // On failure a log entry is written; the stored token and
                // Constants.instance.token are left as they were.
                override fun onFailure(call: Call<Usuario>, t: Throwable) {
                    if(t.message != null)
                        Log.e("ERROR GGGGGGGG: ", t.message!!)
                    dataBaseHelper.close()
                }
            })
        }

        /**
         * Each known name replaces the container with a new fragment instance, adds the
         * transaction to the back stack and records the name; an unknown name does nothing.
         */
        fun openView(setfragment: String) {

            when(setfragment){
                "LicaoFragment" ->{
                    val licaoFragment=  LicaoFragment()
                    val fragmentTransaction = fragmentManager!!.beginTransaction()
                    fragmentTransaction.replace(R.id.fragment_container, licaoFragment)
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                    fragment = "LicaoFragment"
                }
                "VideoFragment" ->{
                    val videoFragment=  VideoFragment()
                    val fragmentTransaction = fragmentManager!!.beginTransaction()
                    fragmentTransaction.replace(R.id.fragment_container, videoFragment)
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                    fragment = "VideoFragment"
                }
                "WebViewFragment" ->{
                    val webViewFragment =  WebViewFragment()
                    val fragmentTransaction = fragmentManager!!.beginTransaction()
                    fragmentTransaction.replace(R.id.fragment_container, webViewFragment)
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                    fragment = "WebViewFragment"
                    // Only the web view screen hides the toolbar, and nothing in openView shows it
                    // again, so the toolbar stays hidden until toggleBar(true) is called.
                    toggleBar(false)
                }
                "LicaoDiaFragment" ->{
                    val licaoDiaFragment =  LicaoDiaFragment()
                    val fragmentTransaction = fragmentManager!!.beginTransaction()
                    fragmentTransaction.replace(R.id.fragment_container, licaoDiaFragment)
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                    fragment = "LicaoDiaFragment"
                }
                "TrimestreFragment" ->{
                    val trimestreFragment =  TrimestreFragment()
                    val fragmentTransaction = fragmentManager!!.beginTransaction()
                    fragmentTransaction.replace(R.id.fragment_container, trimestreFragment)
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                    fragment = "TrimestreFragment"
                }
            }
        }

        private const val TAG = "GoogleActivity"
        private const val RC_SIGN_IN = 9001
    }

}
