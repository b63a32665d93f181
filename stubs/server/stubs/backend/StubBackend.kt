// Stand-in for the app's HTTP backend (not the real server): an in-memory MockWebServer that answers the
// login, account, agreement, version, home and income calls from what it holds (stubs/data/*.json) and
// what was sent. The account routes (profile, phone, pay password, bindings, logout) are in AccountRoutes.kt,
// the home routes (statistics, banners, placeholder images) in HomeRoutes.kt, the upload voucher in
// UploadRoutes.kt; start() also starts the stand-in object store (stubs.oss.ObjectStore) it hands out and the
// IM server (stubs.im.ImServer) whose tickets it issues.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.valmeren.base.bean.HtmlBodyInfo
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.bean.UpdateVersionBean
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.net.BaseResponse
import java.io.File
import java.net.InetAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.random.Random
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.util.concurrent.TimeUnit
import stubs.im.ImServer
import stubs.oss.ObjectStore

/**
 * The backend for tests and the launcher. [start] once, then point the app at the URL it returns (it
 * also sets `allloveagent.base_url`). Every answer is the envelope `{code, msg, success, resultObj}`;
 * "100200" is success, [FAIL] a refused request with a Chinese message, [TOKEN_EXPIRED] a missing or
 * unknown `Authorization: Bearer <accessToken>`. Unknown routes answer HTTP 404.
 */
object StubBackend {

    const val OK = "100200"
    const val FAIL = "100500"
    const val TOKEN_EXPIRED = "500432"

    internal const val DATA_DIR = "stubs/data"
    internal val PHONE_RULE = Regex("^1\\d{10}$")
    /** The app's own password rule (LoginPasswordFragment): 8–12 letters and digits, both kinds. */
    private val PASSWORD_RULE = Regex("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,12}$")
    /** Placeholder images (banners): any `static/<name>.png` is a small generated PNG. */
    private val STATIC_PNG = Regex("^static/[A-Za-z0-9_-]+\\.png$")

    /** Everything received is recorded here: takeRequest(), requestCount. */
    val server = MockWebServer()

    internal val gson = GsonBuilder().serializeNulls().create()
    internal var baseUrl: String? = null
        private set

    private val scripted = ConcurrentLinkedQueue<MockResponse>()
    private val accounts = mutableListOf<Account>()
    private val smsCodes = HashMap<String, String>()
    internal val sessions = mutableListOf<Session>()
    internal val orders = mutableListOf<Order>()
    internal val team = mutableListOf<TeamMember>()
    internal val devices = mutableListOf<Device>()
    internal val banners = mutableListOf<Banner>()
    private val downloads = HashMap<String, Int>()
    private var agreement = HtmlBodyInfo()
    private var latest = LatestVersion()

    /**
     * Starts the server once per JVM on a free loopback port, and the object store its upload vouchers
     * point at; returns `http://127.0.0.1:<port>/`.
     */
    @Synchronized
    fun start(): String {
        // Each Robolectric sandbox has its own servers while the settings are JVM-wide (and read at each
        // use): every start points them at this sandbox's.
        ImServer.start()
        baseUrl?.let {
            System.setProperty("allloveagent.base_url", it)
            return it
        }
        ObjectStore.start()
        reset()
        server.setDispatcher(Router)
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = "http://127.0.0.1:${server.port}/"
        System.setProperty("allloveagent.base_url", url)
        baseUrl = url
        return url
    }

    /** A scripted answer, served (in order) before any route: HTTP errors, special codes. */
    fun enqueue(response: MockResponse) {
        scripted += response
    }

    /** The last code sent to [phone] by `third/verifycode/smsCodeApp/v2`, or null. */
    @Synchronized
    fun smsCode(phone: String): String? = smsCodes[phone]

    /** How many downloads `base/version/add/downloads` counted for [version]. */
    @Synchronized
    fun downloads(version: String): Int = downloads[version] ?: 0

    /**
     * Reloads the data files and forgets codes, tokens, download counts and scripted answers, and the
     * object store's objects and credentials.
     */
    @Synchronized
    fun reset() {
        accounts.clear()
        accounts += readData<AccountsFile>("accounts.json").accounts.orEmpty()
        agreement = readData("agreement.json")
        latest = readData("version.json")
        orders.clear()
        orders += readData<OrdersFile>("orders.json").orders.orEmpty()
        team.clear()
        team += readData<TeamFile>("team.json").team.orEmpty()
        devices.clear()
        devices += readData<DevicesFile>("devices.json").devices.orEmpty()
        banners.clear()
        banners += readData<BannersFile>("banners.json").banners.orEmpty()
        smsCodes.clear()
        sessions.clear()
        downloads.clear()
        scripted.clear()
        resetUptowns()
        resetDevices()
        resetOrders()
        resetFeedback()
        resetMessages()
        ObjectStore.reset()
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit // forget the requests received
    }

    private object Router : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            scripted.poll()?.let { return it }
            return synchronized(StubBackend) {
                try {
                    route(request)
                } catch (e: Exception) {
                    val status = if (e is JsonParseException || e is IllegalStateException || e is NumberFormatException) 400 else 500
                    MockResponse().setResponseCode(status).setBody(e.toString())
                }
            }
        }
    }

    // ---- routes: one `when`, add a line per endpoint ----

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath().removePrefix("/")
        return when ("${request.method} $path") {
            "POST login/login/user" -> login(request.json())
            "POST third/verifycode/smsCodeApp/v2" -> sendSmsCode(url.queryParameter("phone"))
            "POST user/user/login/wechat/v2" -> wechatCheck(url.queryParameter("code"))
            "POST user/user/password/forget" ->
                findByPhone(url.queryParameter("phone"))?.let { setPassword(it, url) } ?: fail("账号不存在")
            "POST user/user/password" -> currentUser(request)?.let { setPassword(it, url) } ?: expired()
            "GET user/user/info/v2" -> currentUser(request)?.let { ok(it.toUserInfo()) } ?: expired()
            "POST user/user/portrait" -> currentUser(request)?.let { setPortrait(it, url.queryParameter("portrait")) } ?: expired()
            "POST user/user/username" -> currentUser(request)?.let { setUsername(it, url.queryParameter("username")) } ?: expired()
            "POST user/user/phone" -> currentUser(request)?.let { changePhone(it, url) } ?: expired()
            "POST user/user/password/pay/v2" -> currentUser(request)?.let { setPayPassword(it, url) } ?: expired()
            "GET user/user/bind/ali" -> currentUser(request)?.let { ok(it.bindAli) } ?: expired()
            "POST user/user/bind/ali" -> currentUser(request)?.let { bindAli(it, request.json()) } ?: expired()
            "GET user/user/bind/bank" -> currentUser(request)?.let { ok(it.bindBank) } ?: expired()
            "POST user/user/bind/bank" -> currentUser(request)?.let { bindBank(it, request.json()) } ?: expired()
            "GET user/user/bind/wx" -> currentUser(request)?.let { ok(it.bindWx) } ?: expired()
            "POST user/user/bind/wx" -> currentUser(request)?.let { bindWx(it, request.json()) } ?: expired()
            "GET third/file/getUploadVoucher" -> currentUser(request)?.let { uploadVoucher(url.queryParameter("type")) } ?: expired()
            "POST login/login/loginOut" -> session(request)?.let { logout(it) } ?: expired()
            "GET user/delivery/v2/data/statistic" -> currentUser(request)?.let { homeStatistic(it) } ?: expired()
            "GET user/delivery/v2/profit/statistic" -> currentUser(request)?.let { profitStatistic(it) } ?: expired()
            "GET base/rotationChart/queryRotationChart" -> bannerList(url.queryParameter("position")?.toInt())
            "GET base/agreement/config" -> ok(agreement)
            "POST base/version/verifyNewVersion" -> checkVersion(request.json())
            "PUT base/version/add/downloads" -> countDownload(request.json())
            "GET ${latest.apkPath}" -> MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(Buffer().write(apkBytes()))
            else -> when {
                request.method == "GET" && STATIC_PNG.matches(path) -> placeholderPng(path)
                else -> areaRoute(request, currentUser(request))
            }
        }
    }

    /**
     * The routes of the other areas (one file each); each answers null for a route it does not have.
     * [user] is the logged-in account, null without a valid token.
     */
    private fun areaRoute(request: RecordedRequest, user: Account?): MockResponse {
        val route = "${request.method} ${request.requestUrl.encodedPath().removePrefix("/")}"
        return uptownRoute(route, request, user)
            ?: deviceRoute(route, request, user)
            ?: orderRoute(route, request, user)
            ?: feedbackRoute(route, request, user)
            ?: messageRoute(route, request, user)
            ?: MockResponse().setResponseCode(404)
    }

    private fun login(body: JsonObject): MockResponse {
        val user = when (body.str("loginTypesEnum")) {
            "PASSWORD" -> {
                val user = findByPhone(body.str("account")) ?: return fail("账号不存在")
                if (user.password == null || user.password != body.str("password")) return fail("密码错误")
                user
            }
            // SMS login registers a phone it does not know yet.
            "SMS" -> {
                val phone = body.str("account") ?: return fail("账号不存在")
                if (!codeMatches(phone, body.str("verificationCode"))) return fail("验证码错误")
                findByPhone(phone) ?: register(phone)
            }
            // The app sends the unionId from wechat/v2 as openId.
            "WECHAT" -> body.str("openId")?.let { id -> accounts.find { it.unionId == id } } ?: return fail("账号不存在")
            "REFRESH_TOKEN" -> {
                val old = sessions.find { it.refreshToken == body.str("refreshToken") } ?: return expired()
                sessions -= old
                accounts.find { it.userId == old.userId } ?: return expired()
            }
            else -> return fail("不支持的登录方式")
        }
        val session = Session(user.userId, UUID.randomUUID().toString(), UUID.randomUUID().toString())
        sessions += session
        return ok(LoginSuccessBean(session.accessToken, session.refreshToken, "7200", "all", "Bearer"))
    }

    private fun sendSmsCode(phone: String?): MockResponse {
        if (phone == null || !PHONE_RULE.matches(phone)) return fail("手机号格式错误")
        val code = "%06d".format(Random.nextInt(1_000_000))
        smsCodes[phone] = code
        println("STUB: sms code for $phone = $code")
        return ok(null)
    }

    private fun wechatCheck(code: String?): MockResponse {
        code ?: return fail("微信授权失败")
        val user = accounts.find { it.wechatCode != null && it.wechatCode == code }
        // The fields of com.valmeren.login.bean.WechatLoginBean (a map, so this file does not depend on the login module).
        return ok(
            mapOf(
                "openId" to null, "parentId" to null, "password" to null, "phone" to user?.phone,
                "portrait" to user?.portrait, "register" to (user != null), "salt" to null,
                "unionId" to user?.unionId, "userId" to user?.userId, "username" to user?.username
            )
        )
    }

    /** Forget (by phone) and change (logged in) share this: the code is the one sent to the user's phone. */
    private fun setPassword(user: Account, url: HttpUrl): MockResponse {
        val password = url.queryParameter("password")
        if (!codeMatches(user.phone, url.queryParameter("code"))) return fail("验证码错误")
        if (password != url.queryParameter("confirmPassword")) return fail("两次输入的密码不一致")
        if (password == null || !PASSWORD_RULE.matches(password)) return fail("密码须为8-12位字母和数字组合")
        user.password = password
        return ok(null)
    }

    private fun checkVersion(body: JsonObject): MockResponse {
        val sent = body.int("versionCode") ?: return fail("版本号不能为空")
        return ok(UpdateVersionBean().apply {
            inUpdate = sent < latest.versionCode
            version = UpdateVersionBean.VersionDTO().apply {
                versionCode = latest.versionCode
                version = latest.versionName
                describes = latest.describes
                resourcesUrl = baseUrl + latest.apkPath
                size = apkBytes().size
                updateType = latest.updateType
                updateTypeName = if (latest.updateType == 1) "强制更新" else "普通更新"
                publishTime = latest.publishTime
                terminalType = body.int("terminalType") ?: 1
                terminalTypeName = "Android"
                status = 1
            }
        })
    }

    private fun countDownload(body: JsonObject): MockResponse {
        val version = body.str("version") ?: return fail("版本号不能为空")
        downloads[version] = (downloads[version] ?: 0) + 1
        return ok(null)
    }

    // ---- state helpers ----

    internal fun findByPhone(phone: String?) = phone?.let { p -> accounts.find { it.phone == p } }

    internal fun codeMatches(phone: String, code: String?) = code != null && smsCodes[phone] == code

    private fun register(phone: String): Account {
        val id = (accounts.mapNotNull { it.userId.toLongOrNull() }.maxOrNull() ?: 10000L) + 1
        return Account(
            userId = id.toString(), phone = phone, password = null, username = "用户" + phone.takeLast(4),
            portrait = "", identityLevel = 1, agentArea = null,
            inviteCode = UUID.randomUUID().toString().replace("-", "").take(6).uppercase()
        ).also { accounts += it }
    }

    /** The session of the request's `Authorization: Bearer <accessToken>`, or null. */
    internal fun session(request: RecordedRequest): Session? {
        val parts = request.getHeader("Authorization")?.trim()?.split(Regex("\\s+")) ?: return null
        if (parts.size != 2 || !parts[0].equals("Bearer", ignoreCase = true)) return null
        return sessions.find { it.accessToken == parts[1] }
    }

    internal fun currentUser(request: RecordedRequest): Account? {
        val session = session(request) ?: return null
        return accounts.find { it.userId == session.userId }
    }

    private fun Account.toUserInfo() = UserInfoBean(
        userId = userId, username = username, phone = phone, inviteCode = inviteCode, portrait = portrait,
        identityLevel = identityLevel, agentArea = agentArea, auth = false, payPassword = payPassword != null,
        password = password != null, bindBank = bindBank, bindWx = bindWx, bindAli = bindAli
    )

    /** Some bytes standing for the latest version's apk. */
    private fun apkBytes() = "STUB APK ${latest.versionName} (${latest.versionCode})\n".repeat(256).toByteArray()

    // ---- JSON ----

    internal fun ok(result: Any?) = answer(BaseResponse(OK, "操作成功", true, result))

    /** The fields of PageListBean: page [index] (from 1) of [length] rows. */
    internal fun page(rows: List<Any?>, index: Int, length: Int) = ok(mapOf(
        "total" to rows.size, "size" to length, "current" to index.toString(), "pages" to ((rows.size + length - 1) / length).toString(),
        "records" to rows.drop((index - 1) * length).take(length)
    ))

    /** The page the query's `pageIndex` and `length` ask for (1 and 10 when not given). */
    internal fun page(rows: List<Any?>, url: HttpUrl) =
        page(rows, url.queryParameter("pageIndex")?.toInt() ?: 1, url.queryParameter("length")?.toInt() ?: 10)

    internal fun fail(msg: String, code: String = FAIL) = answer(BaseResponse<Any>(code, msg, false, null))

    internal fun expired() = fail("登录已过期", TOKEN_EXPIRED)

    private fun answer(envelope: BaseResponse<*>) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(envelope))

    internal fun RecordedRequest.json(): JsonObject =
        gson.fromJson(body.clone().readUtf8(), JsonObject::class.java) ?: JsonObject()

    internal fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    internal fun JsonObject.int(name: String): Int? = get(name)?.takeUnless { it.isJsonNull }?.asInt

    internal inline fun <reified T> readData(name: String): T =
        gson.fromJson(File(DATA_DIR, name).readText(Charsets.UTF_8), T::class.java)

    // ---- what it holds ----

    private class AccountsFile(val accounts: List<Account>?)

    internal class Account(
        val userId: String,
        var phone: String,
        var password: String?,
        var username: String?,
        var portrait: String?,
        val identityLevel: Int?,
        val agentArea: String?,
        val inviteCode: String?,
        var payPassword: String? = null,
        val wechatCode: String? = null,
        val unionId: String? = null,
        // where withdrawals go; null while unbound
        var bindAli: UserInfoBean.BindAliBean? = null,
        var bindBank: UserInfoBean.BindBankBean? = null,
        var bindWx: UserInfoBean.BindWxBean? = null,
    )

    internal class Session(val userId: String, val accessToken: String, val refreshToken: String)

    private class OrdersFile(val orders: List<Order>?)

    /** An order whose income ([profit]) goes to the agent [userId]; created [daysAgo] days before today at [time]. */
    internal class Order(
        val orderNo: String = "",
        val userId: String = "",
        val kind: String? = null, // null for a shop order
        val channel: String? = null, // TB/JD/PDD/DY for a shop order
        val status: String = "TO_SETTLEMENT", // SETTLEMENT, TO_SETTLEMENT or CANCEL
        val amount: Double = 0.0,
        val profit: Double = 0.0,
        val village: String? = null,
        val district: String? = null,
        val daysAgo: Long = 0,
        val time: String = "00:00:00",
        val goodsName: String? = null,
        val delivererName: String? = null,
        val delivererPhone: String? = null,
        val numWithWeight: String? = null,
        val coupon: String? = null,
        val earning: String? = null,
    ) {
        fun day(today: LocalDate): LocalDate = today.minusDays(daysAgo)

        /** "yyyy-MM-dd HH:mm:ss"; an order of today is never later than now. */
        fun createTime(now: LocalDateTime = LocalDateTime.now()): String {
            val at = LocalDateTime.of(day(now.toLocalDate()), LocalTime.parse(time)).coerceAtMost(now.withNano(0))
            return at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        }
    }

    private class TeamFile(val team: List<TeamMember>?)

    /** A member of the agent [ownerId]'s team: a sub-agent (AGENT) or a community assistant (ASSISTANT). */
    internal class TeamMember(
        val id: String = "",
        val ownerId: String = "",
        val userId: String = "",
        val role: String = "ASSISTANT",
        val name: String = "",
        val phone: String = "",
        val sex: Int = 1,
        val createTime: String? = null,
        var villages: List<String> = emptyList(),
    )

    private class DevicesFile(val devices: List<Device>?)

    /**
     * A device of the agent [ownerId] (empty while in stock, not yet activated); [bound] ones are installed
     * at [village] for the user with [phone]; one [inUse] has an unfinished order.
     */
    internal class Device(
        val code: String = "",
        var ownerId: String = "",
        var phone: String? = null,
        val electricity: String? = null,
        var village: String? = null,
        var address: String? = null,
        var bound: Boolean = false,
        val payWay: Int = 0,
        var bindTime: String? = null,
        var createTime: String? = null,
        val inUse: Boolean = false,
    )

    private class BannersFile(val banners: List<Banner>?)

    /** A rotation-chart banner; [img] is a path this server serves, [jumpMethod] how a tap opens [url]. */
    internal class Banner(
        val id: Int = 0,
        val position: Int = 0,
        val positionMsg: String? = null,
        val img: String = "",
        val imgName: String? = null,
        val url: String? = null,
        val jumpMethod: Int = 3,
        val createTime: String? = null,
        val updateTime: String? = null,
    )

    private class LatestVersion(
        val versionCode: Int = 0,
        val versionName: String? = null,
        val apkPath: String = "static/app.apk",
        val describes: String? = null,
        val updateType: Int? = null,
        val publishTime: String? = null,
    )
}

/** Now, as the backend writes times: "yyyy-MM-dd HH:mm:ss". */
internal fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
