package com.pritero.escolasabatina_antiga

import com.pritero.escolasabatina_antiga.infra.Constants
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.webapi.StubWebApi

/**
 * Starts the app the way a phone does, against the stand-in web API, and prints what the dashboard
 * shows. Not a test (surefire's default pattern leaves it out): README, "Start".
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val api = StubWebApi.start()
        try {
            val dashboard = AppHost.launch()
            val title = dashboard.findViewById<android.widget.TextView>(R.id.toolbar_title).text
            println("== ${dashboard.javaClass.simpleName}: $title")
            AppHost.menuWords(dashboard).forEach { println("   [ $it ]") }
            println("== API token from the stand-in web API: ${Constants.instance.token}")
        } finally {
            api.stop()
        }
    }
}
