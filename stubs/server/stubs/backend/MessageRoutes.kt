// Stand-in for the app's HTTP backend (not the real server): the routes of StubBackend for IM ticket, conversations and system messages (HTTP side).
package stubs.backend

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.backend.StubBackend.Account
import stubs.im.ImServer

/** Answers [route] ("METHOD path") for the logged-in [user] (null without a valid token), or null when it is not one of these. */
internal fun StubBackend.messageRoute(route: String, request: RecordedRequest, user: Account?): MockResponse? = when (route) {
    // a ticket of the IM server (stubs.im.ImServer): CONNECT_TICKET for the WebSocket, API_CURL_TICKET for im/api/user
    "GET user/ticket/v2" -> user?.let { u ->
        request.requestUrl.queryParameter("ticketType")?.let { ok(ImServer.issueTicket(u.userId, it)) } ?: fail("票据类型不能为空")
    } ?: expired()
    // the IM server's HTTP profile update (IMModelUtil.updateUserInfo), by an API_CURL_TICKET in the header `ticket`
    "PUT im/api/user" -> request.json().let { body ->
        val userId = ImServer.ticketOf(request.getHeader("ticket"), "API_CURL_TICKET")
        if (userId == null || userId != body.str("userId")) fail("票据无效")
        else ok(null).also { ImServer.updateProfile(userId, body.str("userNickname"), body.str("userHeadImg")) }
    }
    else -> null
}

/** Called by StubBackend.reset(): reloads what these routes hold. */
internal fun StubBackend.resetMessages() {
    ImServer.reset()
}
