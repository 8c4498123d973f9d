/*
 * Opens the video list on the dashboard against StubWebApi and checks its rows, what a tap starts,
 * and the empty cases. openVideos waits until the progress bar is GONE, which marks the end of a
 * fetch whether it worked or failed. Rows are then read straight from the RecyclerView. A server
 * is started per test where one is needed and stopped afterwards.
 */
package com.pritero.escolasabatina_antiga

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity
import com.pritero.escolasabatina_antiga.view.ui.fragment.VideoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.webapi.StubWebApi

@RunWith(RobolectricTestRunner::class)
class VideoFragmentTest {

    private var api: StubWebApi? = null

    @After
    fun stopApi() {
        api?.stop()
    }

    /**
     * By default the list opens from the videos card; a caller can pass another way of putting the
     * fragment into fragment_container.
     */
    private fun openVideos(open: (DashboardActivity) -> Unit = { AppHost.tap(it, R.id.fragment_videos) }): Pair<DashboardActivity, RecyclerView> {
        val dashboard = AppHost.launch()
        open(dashboard)
        val list = dashboard.findViewById<ViewGroup>(R.id.fragment_container).getChildAt(0) as RecyclerView
        // The list is taken before loading ends; the wait on the progress bar makes its rows
        // final.
        assertTrue(AppHost.runUntil { DashboardActivity.progressBar!!.visibility == View.GONE })
        return dashboard to list
    }

    @Test
    fun videosAreListedAndAnHttpOneOpensInTheBrowser() {
        api = StubWebApi.start()
        val (dashboard, list) = openVideos()

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Introdução a Rute", "A escolha de Rute", "O pastor (podcast)"),
            rows.map { it.findViewById<TextView>(R.id.item_number).text.toString() })

        rows[1].performClick()
        // An http link opens as an ACTION_VIEW intent with that address, for the browser.
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://videos.example/rute-escolha", intent.dataString)

        rows[2].performClick()
        // Tapping the podcast row starts no activity.
        assertNull(shadowOf(dashboard).nextStartedActivity)
    }

    @Test
    fun theFactoryMakesAVideoList() {
        api = StubWebApi.start()
        val list = openVideos {
            // commitNow applies the transaction at once, so the container already holds the
            // fragment when openVideos reads its first child.
            it.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, VideoFragment.newInstance(2)).commitNow()
        }.second
        assertEquals("Introdução a Rute", list.getChildAt(0).findViewById<TextView>(R.id.item_number).text.toString())
    }

    @Test
    fun noVideosOrNoServerLeaveTheListEmpty() {
        val data = StubWebApi.loadData()
        // With the entry named videos removed, the server answers result false with no data, and
        // the list must stay empty.
        data.getAsJsonObject("videos").remove("videos")
        api = StubWebApi.start(data)
        assertEquals(0, openVideos().second.childCount)
        // The request is logged, so the empty list came from the server's answer, not from a
        // missing call.
        assertTrue(api!!.requests.contains("GET /EscolaSabatina/Json/GetVideos"))

        api!!.stop()
        // With no server the fetch fails, and the list must still end empty; null also keeps
        // stopApi from stopping it twice.
        api = null
        assertEquals(0, openVideos().second.childCount)
    }
}
