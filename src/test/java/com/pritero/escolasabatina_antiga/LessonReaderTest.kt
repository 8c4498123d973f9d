/*
 * Runs the lesson reader against StubWebApi serving api-data.json: the list of quarters, a
 * quarter's lessons, and a lesson's days rendered into one TextView. Each test starts a server,
 * launches the dashboard and opens the quarters card. The server's request log shows how often
 * lessons are fetched, which checks LicaoFragment's cache per quarter. LicaoFragment and
 * LicaoDiaFragment keep the chosen quarter, lesson and lesson list in static fields, so tests
 * clear them to act like a new process.
 */
package com.pritero.escolasabatina_antiga

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity
import com.pritero.escolasabatina_antiga.view.ui.fragment.LicaoDiaFragment
import com.pritero.escolasabatina_antiga.view.ui.fragment.LicaoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.webapi.StubWebApi

@RunWith(RobolectricTestRunner::class)
class LessonReaderTest {

    /**
     * JUnit makes a new instance for each test, so a test that edits this data changes only the
     * server it starts itself.
     */
    private val data = StubWebApi.loadData()
    private lateinit var api: StubWebApi
    private lateinit var dashboard: DashboardActivity

    @Before
    fun openQuarters() {
        // The cache is static and would otherwise carry lessons over from an earlier test, hiding
        // a request.
        LicaoFragment.listLicao = null // as in a new process: no lessons cached yet
        api = StubWebApi.start(data)
        dashboard = AppHost.launch()
        AppHost.tap(dashboard, R.id.fragment_trimestres)
    }

    @After
    fun stopApi() {
        // The server binds ports 443 and 80, so it must be stopped before the next test binds them
        // again.
        api.stop()
    }

    private fun screen(): View = dashboard.findViewById<ViewGroup>(R.id.fragment_container).getChildAt(0)

    /** The rows of the list on screen once it has [size] of them, as "title | description". */
    private fun rows(size: Int): List<String> {
        // Rows arrive from a network callback, so the test waits; childCount counts only laid-out
        // rows, so this expects every row to fit on screen.
        assertTrue(AppHost.runUntil { (screen() as? RecyclerView)?.childCount == size })
        val list = screen() as RecyclerView
        return (0 until size).map {
            val row = list.getChildAt(it)
            "${row.findViewById<TextView>(R.id.item_number).text} | ${row.findViewById<TextView>(R.id.content).text}"
        }
    }

    private fun tapRow(position: Int) {
        // The wait's result is not checked, so a list that never grows fails at getChildAt
        // instead. The final runUntil idles the looper for one 100 ms step so the click's fragment
        // change takes effect.
        AppHost.runUntil { (screen() as? RecyclerView)?.childCount ?: 0 > position }
        (screen() as RecyclerView).getChildAt(position).performClick()
        AppHost.runUntil { true }
    }

    private fun lessonRequests() = api.requests.count { it == "POST /licao/listar" }

    @Test
    fun quartersAreListedNewestFirstAndATapOpensThatQuartersLessons() {
        // Newest first: 1st quarter of 2027, then the 4th and 3rd quarters of 2026.
        assertEquals(listOf(
            "O livro de Rute | 1º trimestre de 2027: Lealdade e redenção",
            "Os Salmos | 4º trimestre de 2026: Cânticos de confiança",
            "A criação | 3º trimestre de 2026: No princípio"
        ), rows(3))

        tapRow(0)
        assertEquals("t-2027-1", LicaoFragment.trimestre!!.guid)
        assertEquals(3, rows(3).size)
    }

    @Test
    fun lessonsAreTheQuartersOwnHighestFirstAndCachedPerQuarter() {
        tapRow(0)
        // Lessons run from the highest number down; the empty text after the bar shows that these
        // rows have no description.
        assertEquals(listOf("Lição 3: O resgatador | ", "Lição 2: A escolha de Rute | ", "Lição 1: Tempos difíceis | "), rows(3))
        assertEquals(1, lessonRequests())

        AppHost.pressBack(dashboard)
        tapRow(0)
        assertEquals("Lição 3: O resgatador | ", rows(3)[0])
        // Reopening the same quarter sends no second request, so its lessons came from the cache.
        assertEquals(1, lessonRequests())

        AppHost.pressBack(dashboard)
        tapRow(2)
        assertEquals(listOf("Lição 2: O sábado da criação | ", "Lição 1: Luz e trevas | "), rows(2))
        // A different quarter is not in the cache and costs one more request.
        assertEquals(2, lessonRequests())

        // a new server knows none of the old one's tokens: the app's request is refused (401)
        api.stop()
        // The quarter in row 1 was never fetched, so the app must ask the new server, still
        // sending its old token.
        api = StubWebApi.start()
        AppHost.pressBack(dashboard)
        tapRow(1)
        assertTrue(AppHost.runUntil { ShadowToast.getTextOfLatestToast() == "falha no registo" })
        // The new server's log holds only that one lesson request: no new token was asked for
        // after the refusal.
        assertEquals(listOf("POST /licao/listar"), api.requests)
    }

    @Test
    fun aQuarterWhoseLessonsCameBackEmptyIsAskedForAgain() {
        // Removing every lesson of t-2026-3, the third row, makes the server answer with an empty
        // array; the wait covers the request and the progress bar hiding, so the load is over
        // before Back.
        data.getAsJsonArray("licoes").removeAll { it.asJsonObject["guidCategory"].asString == "t-2026-3" }
        tapRow(2)
        assertTrue(AppHost.runUntil { lessonRequests() == 1 && DashboardActivity.progressBar!!.visibility == View.GONE })

        AppHost.pressBack(dashboard)
        tapRow(2)
        // A second request means the empty answer was not cached.
        assertTrue(AppHost.runUntil { lessonRequests() == 2 })
    }

    @Test
    fun aLessonAndItsQuarterComeBackAfterTheProcessWasKilled() {
        tapRow(1)
        // Row 1 of the quarters is the 4th quarter of 2026; row 1 of its lessons, highest first,
        // is Lição 2, "Louvor ao Criador".
        tapRow(1)
        val saved = Bundle()
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(dashboard, saved)
        // Clearing all four statics leaves the saved Bundle as the only source for the quarter and
        // lesson.
        LicaoFragment.trimestre = null // a new process
        LicaoFragment.listLicao = null
        LicaoDiaFragment.trimestre = null
        LicaoDiaFragment.licao = null

        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup(saved).get()
        AppHost.pressBack(dashboard)
        val content = dashboard.findViewById<TextView>(R.id.content)
        assertTrue(AppHost.runUntil { content.text.contains("Cânticos de confiança") && content.text.contains("Louvor ao Criador") })
        AppHost.pressBack(dashboard)
        // Back from the lesson lists the restored quarter's own lessons, highest first.
        assertEquals("Lição 3: Refúgio na tribulação | ", rows(3)[0])
    }

    @Test
    fun aLessonsDaysAreShownAsOneRenderedText() {
        tapRow(1)
        tapRow(1)
        val content = dashboard.findViewById<TextView>(R.id.content)
        assertTrue(AppHost.runUntil { content.text.isNotEmpty() })
        val text = content.text.toString()

        // Each search starts after the previous match, so a part is found only if it comes after
        // the ones before it: quarter, lesson title, lesson text, then each day in turn.
        var from = 0
        for (part in listOf("4º trimestre de 2026: Cânticos de confiança", "Lição 2: Louvor ao Criador",
            "Os céus proclamam a glória de Deus.", "Sábado: Louvor ao Criador",
            "Leia e medite: Louvor ao Criador, parte 1.", "Domingo: Louvor ao Criador",
            "Leia e medite: Louvor ao Criador, parte 2.")) {
            val at = text.indexOf(part, from)
            assertTrue("'$part' in order in: $text", at >= 0)
            from = at + part.length
        }
        // No "<" left means the days' markup was rendered, not shown as raw tags.
        assertFalse(text.contains("<"))
    }
}
