/*
 * Checks SplashActivity's API token: the first launch fetches it from /auth/token/, stores the
 * user with an expiry about seven days ahead and sets Constants.instance.token. Later launches
 * reuse or refetch the token depending on its expiry, and a missing server still lets the
 * dashboard open.
 */
package com.pritero.escolasabatina_antiga

import com.pritero.escolasabatina.data.repository.login.LoginRepository
import com.pritero.escolasabatina_antiga.data.helper.DataBaseHelper
import com.pritero.escolasabatina_antiga.data.model.Usuario
import com.pritero.escolasabatina_antiga.infra.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.webapi.StubWebApi
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Nullable so a test can run with no server at all; stopApi then stops nothing.
     */
    private var api: StubWebApi? = null

    @After
    fun stopApi() {
        api?.stop()
    }

    private fun repository() = LoginRepository(DataBaseHelper(RuntimeEnvironment.getApplication()).connectionSource)

    private fun storedUsers(): List<Usuario> = repository().queryForAll()

    private fun authRequests() = api!!.requests.count { it == "POST /auth/token/" }

    @Test
    fun firstLaunchFetchesAndStoresTheTokenAndALaunchWithinADayReusesIt() {
        api = StubWebApi.start()
        AppHost.launch()

        assertEquals(1, authRequests())
        val user = storedUsers().single()
        assertEquals(api!!.issuedTokens.single(), user.token)
        assertEquals(user.token, Constants.instance.token)
        val sevenDays = TimeUnit.DAYS.toMillis(7)
        // The stored expiry must be seven days from now, give or take one minute.
        assertTrue(abs(user.dataExpiracao!!.time - Date().time - sevenDays) < TimeUnit.MINUTES.toMillis(1))

        AppHost.launch()
        assertEquals(1, authRequests())
        assertEquals(user.token, Constants.instance.token)
    }

    @Test
    fun aTokenOlderThanADayIsFetchedAgain() {
        api = StubWebApi.start()
        AppHost.launch()
        val repository = repository()
        val user = repository.queryForAll().single()
        // An expiry five days ahead means, with a seven-day lifetime, a token issued two days ago,
        // so the next launch fetches another.
        user.dataExpiracao = Date(Date().time + TimeUnit.DAYS.toMillis(5))
        repository.update(user)

        AppHost.launch()
        assertEquals(2, authRequests())
        assertEquals(api!!.issuedTokens[1], Constants.instance.token)
    }

    @Test
    fun withNoServerTheDashboardStillOpens() {
        AppHost.launch()
        // AppHost.launch throws unless the splash finishes, so reaching this line shows the
        // dashboard opened with no user stored.
        assertTrue(storedUsers().isEmpty())
    }
}
