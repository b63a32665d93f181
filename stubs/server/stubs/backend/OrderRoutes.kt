// Stand-in for the app's HTTP backend (not the real server): the routes of StubBackend for orders, income, settlement, withdraw and wallet.
package stubs.backend

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.backend.StubBackend.Account

/** Answers [route] ("METHOD path") for the logged-in [user] (null without a valid token), or null when it is not one of these. */
internal fun StubBackend.orderRoute(route: String, request: RecordedRequest, user: Account?): MockResponse? = when (route) {
    else -> null
}

/** Called by StubBackend.reset(): reloads what these routes hold. */
internal fun StubBackend.resetOrders() {
}
