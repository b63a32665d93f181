/*
 * Checks how RxRequest and HttpObserver split backend answers. A success code reaches onSuccess
 * with its resultObj. Any other code reaches onError with the body's msg. A non-2xx HTTP status
 * becomes the error code itself. Each test queues one answer on StubBackend, subscribes through
 * requestThroughRx, then takes the recorded request off the server's queue so a later takeRequest
 * does not see it.
 */
package com.valmeren.base.net

import okhttp3.mockwebserver.MockResponse
import stubs.backend.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RxRequestTest {

    /**
     * StubBackend is started and reset as each test instance is built, before the lazy api is
     * first used.
     */
    private val server = StubBackend.server.also { StubBackend.start(); StubBackend.reset() }
    private val api by lazy { ApiManager.create(BaseApi::class.java) }

    @Test
    fun successCodeReachesOnSuccess() {
        StubBackend.enqueue(answer("100200", true, "ok", "\"ticket-1\""))
        val outcome = requestThroughRx(api.queryTicket("CONNECT_TICKET"))
        assertEquals("ticket-1", outcome.response?.resultObj)
        assertNull(outcome.errorCode)
        // The ticket type goes into the query string of the versioned ticket path.
        assertEquals("/user/ticket/v2?ticketType=CONNECT_TICKET", server.takeRequest().path)
    }

    @Test
    fun otherCodeReachesOnErrorWithItsMessage() {
        StubBackend.enqueue(answer("100500", false, "账号不存在"))
        val outcome = requestThroughRx(api.queryTicket("CONNECT_TICKET"))
        assertNull(outcome.response)
        assertEquals("100500", outcome.errorCode)
        assertEquals("账号不存在", outcome.errorMsg)
        server.takeRequest()
    }

    @Test
    fun httpErrorGetsItsStatusAsCode() {
        StubBackend.enqueue(MockResponse().setResponseCode(503))
        val outcome = requestThroughRx(api.queryTicket("CONNECT_TICKET"))
        assertEquals("503", outcome.errorCode)
        assertEquals("网络错误:503", outcome.errorMsg)
        server.takeRequest()
    }
}
