/*
 * Drives DashboardActivity through AppHost as a phone would: launch from the splash, tap menu
 * cards, press Back, and recreate the activity from a saved Bundle. The tests check the toolbar,
 * banner and menu, that Back uses the WebView's history before finishing, that the toolbar hides
 * while a web page shows, and that a page's URL survives in saved state. WebViewFragment keeps its
 * WebView and URL in static fields that outlive one test, so tests clear them to start as a new
 * process would.
 */
package com.pritero.escolasabatina_antiga

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity
import com.pritero.escolasabatina_antiga.view.ui.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    private lateinit var dashboard: DashboardActivity

    @Before
    fun launch() {
        // A WebView left here by an earlier test would make Back go to that page's history instead
        // of finishing.
        WebViewFragment.myWebView = null // as in a new process: no web page opened yet
        dashboard = AppHost.launch()
    }

    private fun toolbarVisibility() = dashboard.findViewById<View>(R.id.toolbar_container).visibility

    @Test
    fun dashboardShowsTitleBannerAndMenu() {
        assertEquals("Escola Sabatina", dashboard.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // A null title counts as an empty one, so this passes whether the toolbar's own title is
        // unset or blank; the visible title comes from toolbar_title.
        assertEquals("", dashboard.findViewById<Toolbar>(R.id.toolbar_container).title?.toString() ?: "")
        assertTrue(dashboard.findViewById<View>(R.id.adView) is AdView)
        assertEquals("MenuFragment", DashboardActivity.fragment)
        assertEquals(4, AppHost.menuWords(dashboard).size)
    }

    @Test
    fun aFailedBannerIsAskedForOnceMoreWithTheStandardSize() {
        val adView = dashboard.findViewById<AdView>(R.id.adView)
        // AdView accepts a size only once, so the second call would throw if the listener assigned
        // adSize again after each failure.
        repeat(2) { adView.adListener!!.onAdFailedToLoad(2) } // no network, twice
        assertEquals(AdSize.BANNER, adView.adSize)
    }

    @Test
    fun backWithNoWebPageDoesTheDefault() {
        AppHost.pressBack(dashboard)
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun backInAPageWithHistoryGoesBackInIt() {
        AppHost.tap(dashboard, R.id.fragment_comentarios)
        val webView: WebView = WebViewFragment.myWebView!!
        // the page's own navigation, which has no renderer here to make it
        shadowOf(webView).pushEntryToHistory("https://mais.cpb.com.br/licao-adultos/")
        shadowOf(webView).pushEntryToHistory("https://mais.cpb.com.br/licao-adultos/semana/")

        AppHost.pressBack(dashboard)
        // Exactly one goBack call means the single Back press went to the page's history, which
        // had two entries, instead of to the activity.
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // The WebView is still attached, so Back did not replace the web fragment with the menu.
        assertTrue(WebViewFragment.myWebView!!.isAttachedToWindow)
        assertFalse(dashboard.isFinishing)
    }

    @Test
    fun eachWebCardLoadsItsPageWithTheToolbarHiddenUntilBackOnTheMenu() {
        for ((card, url) in listOf(
            R.id.fragment_comentarios to "https://mais.cpb.com.br/licao-adultos/",
            R.id.app_comentario to "https://alicao.com.br/01_licao_da_semana.html"
        )) {
            AppHost.tap(dashboard, card)
            assertEquals(url, shadowOf(WebViewFragment.myWebView).lastLoadedUrl)
            // The toolbar is INVISIBLE, not GONE, while a page shows.
            assertEquals(View.INVISIBLE, toolbarVisibility())

            AppHost.pressBack(dashboard)
            // Back from a web page restores the four-card menu and the toolbar, so the loop's next
            // tap starts from the menu again.
            assertEquals(4, AppHost.menuWords(dashboard).size)
            assertEquals(View.VISIBLE, toolbarVisibility())
        }
    }

    @Test
    fun aWebPageComesBackAfterTheProcessWasKilled() {
        AppHost.tap(dashboard, R.id.app_comentario)
        val saved = Bundle()
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(dashboard, saved)
        // With the static URL cleared, the saved Bundle is the only place the page address can
        // come from.
        WebViewFragment.url = null // a new process

        val again = Robolectric.buildActivity(DashboardActivity::class.java).setup(saved).get()
        AppHost.pressBack(again)
        assertEquals("https://alicao.com.br/01_licao_da_semana.html", shadowOf(WebViewFragment.myWebView).lastLoadedUrl)
    }
}
