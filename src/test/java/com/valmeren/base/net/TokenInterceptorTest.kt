/*
 * Drives the token interceptor against StubBackend. An expired-token code makes it send a
 * refresh-token login, store the new token and replay the first request once with the new
 * Authorization header. A code that rejects the token for good clears the user and passes the code
 * on to onError. Answers are served in the order they are enqueued, so the three queued answers
 * line up with the original call, the refresh and the replay.
 */
package com.valmeren.base.net

import com.solvevex.allloveagent.forgetRouterStart
import com.valmeren.base.base.AppContext
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.util.DataManager
import stubs.backend.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenInterceptorTest {

    private val server = StubBackend.server.also { StubBackend.start(); StubBackend.reset() }
    private val api by lazy { ApiManager.create(BaseApi::class.java) }
    /**
     * Read when the instance is built, so the count of 3 below covers only this test's requests
     * even though the server is shared.
     */
    private val requestsBefore = server.requestCount

    /** The interceptor routes to the login screen, so the router is started as the app does. */
    @Before
    fun startRouter() {
        forgetRouterStart()
        AppContext.initArouter()
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestReplayedOnce() {
        DataManager.saveToken(LoginSuccessBean("old-access", "refresh-1", "7200", "all", "Bearer"))
        // 100424 is the code that starts the refresh; the next answer is read as the refresh
        // result carrying the new tokens.
        StubBackend.enqueue(answer("100424", false, "token失效"))
        StubBackend.enqueue(answer("100200", true, "ok",
            """{"accessToken":"new-access","refreshToken":"refresh-2","tokenType":"Bearer"}"""))
        StubBackend.enqueue(answer("100200", true, "ok", "\"ticket-2\""))

        val outcome = requestThroughRx(api.queryTicket("API_CURL_TICKET"))

        assertEquals("ticket-2", outcome.response?.resultObj)
        val first = server.takeRequest()
        assertEquals("Bearer old-access", first.getHeader("Authorization"))
        val refresh = server.takeRequest()
        assertEquals("/login/login/user", refresh.path)
        val body = refresh.body.readUtf8()
        // The refresh body must name the REFRESH_TOKEN login type and the refresh token saved
        // before the call.
        assertTrue(body, body.contains("\"loginTypesEnum\":\"REFRESH_TOKEN\"") && body.contains("\"refreshToken\":\"refresh-1\""))
        val replay = server.takeRequest()
        assertEquals(first.path, replay.path)
        assertEquals("Bearer new-access", replay.getHeader("Authorization"))
        assertEquals("new-access", DataManager.USER_TOKEN())
        // Exactly three requests: the failed call, the refresh and one replay; a second replay
        // would make it 4.
        assertEquals(3, server.requestCount - requestsBefore)
    }

    @Test
    fun tokenRejectedForGoodClearsTheUser() {
        DataManager.saveToken(LoginSuccessBean("old-access", "refresh-1", "7200", "all", "Bearer"))
        StubBackend.enqueue(answer("500432", false, "登录已过期"))

        val outcome = requestThroughRx(api.queryTicket("API_CURL_TICKET"))

        assertEquals("500432", outcome.errorCode)
        assertFalse(DataManager.IS_LOGIN())
        server.takeRequest()
    }
}
