/*
 * Checks that starting the application initialises the ad SDK and asks for an app-open ad;
 * Robolectric creates the Application before the test, so the captured log already holds both
 * lines.
 */
package com.pritero.escolasabatina_antiga

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @Test
    fun startInitialisesTheAdSdkAndRequestsAnAppOpenAd() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val logs = ShadowLog.getLogs().map { "${it.tag}: ${it.msg}" }
        // Passing every log line as the message shows them all when a line is missing.
        assertTrue(logs.toString(), logs.any { it.startsWith("MobileAds: initialized") })
        assertTrue(logs.toString(), logs.any { it.startsWith("AppOpenAd: app-open ad requested") })
    }
}
