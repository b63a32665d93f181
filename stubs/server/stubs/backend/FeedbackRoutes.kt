// Stand-in for the app's HTTP backend (not the real server): the routes of StubBackend for feedback, the web page and payment.
// Problem types and pay channels come from stubs/data/feedback.json; the feedback users submit is kept here and listed back.
package stubs.backend

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.backend.StubBackend.Account

/** Rows per page of user/problem/userList. */
private const val FEEDBACK_PAGE_SIZE = 10

private class FeedbackFile(val problemTypes: List<ProblemType>?, val payChannels: List<PayChannel>?)

/** The fields of ProblemTypeInfo. */
private class ProblemType(val name: String, val label: String, val image: String?, val switchImage: String?)

/** The fields of PaymentMethodBean; [usedFor] holds the payType values a query may ask for. */
private class PayChannel(val id: Int, val channelId: String, val payType: String, val payName: String, val payIcon: String, val usedFor: List<Int>? = null)

/** A submitted report of [userId]: the fields of FeedbackInfo.DataBean. */
private class Feedback(
    val problemId: String,
    @Transient val userId: String,
    val problemName: String,
    val problemContent: String,
    val problemImages: String?,
    val state: Int,
    val createTime: String,
    val reply: String?,
    val updateTime: String?,
)

private val problemTypes = mutableListOf<ProblemType>()
private val payChannels = mutableListOf<PayChannel>()
private val feedbacks = mutableListOf<Feedback>()

/** Answers [route] ("METHOD path") for the logged-in [user] (null without a valid token), or null when it is not one of these. */
internal fun StubBackend.feedbackRoute(route: String, request: RecordedRequest, user: Account?): MockResponse? = when (route) {
    "POST user/problem/listProblemEnums" -> ok(problemTypes)
    "POST user/problem/add" -> user?.let { addFeedback(it, request) } ?: expired()
    "POST user/problem/userList" -> user?.let { feedbackPage(it, request.json().int("currentPage") ?: 1) } ?: expired()
    "POST user/problem/detail" -> user?.let { u ->
        feedbacks.find { it.userId == u.userId && it.problemId == request.requestUrl.queryParameter("problemId") }?.let { ok(it) } ?: fail("反馈不存在")
    } ?: expired()
    "GET payment/channel/pay/way" -> request.requestUrl.queryParameter("payType")?.toInt()
        .let { type -> ok(payChannels.filter { type == null || it.usedFor.orEmpty().contains(type) }) }
    else -> null
}

/** `POST user/problem/add`: a known problem type and some content are required; the report starts unprocessed (state 0). */
private fun StubBackend.addFeedback(user: Account, request: RecordedRequest): MockResponse {
    val body = request.json()
    val type = problemTypes.find { it.name == body.str("problem") } ?: return fail("请选择问题类型")
    val content = body.str("problemContent")?.takeIf { it.isNotBlank() } ?: return fail("请输入问题内容")
    val images = body.str("problemImages")
    if (images != null && images.split(",").size > 5) return fail("最多上传5张图片")
    feedbacks += Feedback((feedbacks.size + 1).toString(), user.userId, type.label, content, images, 0, now(), null, null)
    return ok(null)
}

/** `POST user/problem/userList`: the user's reports, newest first, [page] (1-based) of them. */
private fun StubBackend.feedbackPage(user: Account, page: Int): MockResponse {
    val rows = feedbacks.filter { it.userId == user.userId }.asReversed()
    return ok(mapOf("records" to rows.drop((page - 1) * FEEDBACK_PAGE_SIZE).take(FEEDBACK_PAGE_SIZE)))
}

/** Called by StubBackend.reset(): reloads what these routes hold. */
internal fun StubBackend.resetFeedback() {
    val file = readData<FeedbackFile>("feedback.json")
    problemTypes.clear()
    problemTypes += file.problemTypes.orEmpty()
    payChannels.clear()
    payChannels += file.payChannels.orEmpty()
    feedbacks.clear()
}
