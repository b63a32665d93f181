// Stand-in for the app's HTTP backend (not the real server): the routes of StubBackend for devices and express points.
// Devices are StubBackend.devices (stubs/data/devices.json); express points, with their audit state, are held
// here (stubs/data/express_points.json); the villages they serve are the uptowns of UptownRoutes.kt.
package stubs.backend

import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.backend.StubBackend.Account
import stubs.backend.StubBackend.Device

/** Below this battery level (percent) a device counts as low. */
private const val LOW_ELECTRICITY = 20

/** Answers of `user/equipment/app/unBind` that the app shows in a dialog. */
private const val IN_USE = "10430005"
private const val NOT_BOUND = "10430006"

private class PointsFile(val points: List<ExpressPoint>?)

private class VillageRef(val villageId: String, val villageName: String)

/** An express point submitted by the agent [user_id]: the fields of ExpressPointBean; auditStatus AUDIT, APPROVED or REJECT. */
private class ExpressPoint(
    val id: String = "",
    val transferId: String = "",
    val user_id: String = "",
    val transferName: String = "",
    val type: Int = 0,
    val address: String = "",
    val detailAddress: String = "",
    val serviceTime: String = "",
    val pictureUrl: String = "",
    val villageList: List<VillageRef> = emptyList(),
    val auditStatus: String = "AUDIT",
    val createTime: String? = null,
    val auditTime: String? = null,
    val reason: String? = null,
)

/** The fields of DeviceCountBean. */
private class DeviceCount(val total: Int, val errorNum: Int, val lowElectricity: Int, val bindNum: Int, val unBindNum: Int)

private val points = mutableListOf<ExpressPoint>()

/** Answers [route] ("METHOD path") for the logged-in [user] (null without a valid token), or null when it is not one of these. */
internal fun StubBackend.deviceRoute(route: String, request: RecordedRequest, user: Account?): MockResponse? {
    val url = request.requestUrl
    val code = url.queryParameter("code")
    return when (route) {
        "GET user/equipment/app/statistic" -> user?.let { deviceCount(owned(it)) } ?: expired()
        "GET user/equipment/app/v1" -> user?.let { ok(deviceList(owned(it), url).map(::deviceBean)) } ?: expired()
        "GET user/equipment/app/code" -> user?.let { owned(it).find { d -> d.code == code }?.let { d -> ok(deviceBean(d)) } ?: fail("设备不存在") } ?: expired()
        "POST user/equipment/app/active" -> user?.let { activate(it, code) } ?: expired()
        "POST user/equipment/app/unBind" -> user?.let { unbind(owned(it).find { d -> d.code == code }) } ?: expired()
        "GET user/transferPoint" -> user?.let {
            val name = url.queryParameter("transferName").orEmpty()
            page(points.filter { p -> p.user_id == it.userId && p.auditStatus == "APPROVED" && name in p.transferName }, url)
        } ?: expired()
        "GET user/transferPoint/recored" -> user?.let {
            val status = url.queryParameter("auditStatus")
            page(points.filter { p -> p.user_id == it.userId && (status == null || p.auditStatus == status) }, url)
        } ?: expired()
        "POST user/transferPoint" -> user?.let { addPoint(it, request.json()) } ?: expired()
        "DELETE user/transferPoint" -> user?.let {
            if (points.removeIf { p -> p.user_id == it.userId && p.id == url.queryParameter("id") }) ok(null) else fail("代收点不存在")
        } ?: expired()
        else -> null
    }
}

/** Called by StubBackend.reset(): reloads what these routes hold. */
internal fun StubBackend.resetDevices() {
    val file = readData<PointsFile>("express_points.json")
    points.clear()
    points += file.points.orEmpty()
}

private fun StubBackend.owned(user: Account) = devices.filter { it.ownerId == user.userId }

private fun Device.low() = (electricity?.toIntOrNull() ?: 0) < LOW_ELECTRICITY

private fun StubBackend.deviceCount(owned: List<Device>) = ok(
    DeviceCount(owned.size, 0, owned.count { it.low() }, owned.count { it.bound }, owned.count { !it.bound })
)

/** The tab filters: `key` in the code or phone, `bindStatus`, `lowerElectricity=true`. */
private fun deviceList(owned: List<Device>, url: HttpUrl): List<Device> {
    val key = url.queryParameter("key").orEmpty()
    val bound = url.queryParameter("bindStatus")?.toBoolean()
    val low = url.queryParameter("lowerElectricity")?.toBoolean() == true
    return owned.filter { d ->
        (key in d.code || key in d.phone.orEmpty()) && (bound == null || d.bound == bound) && (!low || d.low())
    }
}

/** The fields of DeviceBean the screens read. */
private fun deviceBean(d: Device) = mapOf(
    "code" to d.code, "phone" to d.phone, "electricity" to d.electricity, "installAddress" to d.address,
    "installVillage" to d.village, "bindStatus" to d.bound, "payWay" to d.payWay, "bindTime" to d.bindTime,
    "createTime" to d.createTime, "activeStatus" to true, "equipmentGrantInfos" to emptyList<Any>(),
)

/** A device in stock becomes the agent's. */
private fun StubBackend.activate(user: Account, code: String?): MockResponse {
    val device = devices.find { it.code == code } ?: return fail("设备不存在")
    if (device.ownerId.isNotEmpty()) return fail("设备已激活")
    device.ownerId = user.userId
    device.createTime = now()
    return ok(null)
}

/** Recycling frees a bound device that has no unfinished order. */
private fun StubBackend.unbind(device: Device?): MockResponse {
    if (device == null || !device.bound) return fail("设备未绑定", NOT_BOUND)
    if (device.inUse) return fail("设备有未完成订单", IN_USE)
    device.bound = false
    device.phone = null
    device.village = null
    device.address = null
    device.bindTime = null
    return ok(null)
}

/** A new submission, waiting for audit; every field is required and the villages must be the agent's. */
private fun StubBackend.addPoint(user: Account, body: com.google.gson.JsonObject): MockResponse {
    val fields = listOf("transferName", "address", "detailAddress", "serviceTime", "pictureUrl").map { body.str(it) }
    if (fields.any { it.isNullOrEmpty() } || body.int("type") == null) return fail("请填写完整信息")
    val refs = body.getAsJsonArray("villageList")?.map { id -> villageName(id.asString, user.userId)?.let { VillageRef(id.asString, it) } }
    if (refs.isNullOrEmpty() || null in refs) return fail("请选择小区")
    val id = ((points.mapNotNull { it.id.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()
    points += ExpressPoint(
        id = id, transferId = "T$id", user_id = user.userId, transferName = fields[0]!!, type = body.int("type")!!,
        address = fields[1]!!, detailAddress = fields[2]!!, serviceTime = fields[3]!!, pictureUrl = fields[4]!!,
        villageList = refs.map { it!! }, createTime = now(),
    )
    return ok(null)
}

/** How many express points of the agent [userId] are approved (the community home's count). */
internal fun expressPointCount(userId: String) = points.count { it.user_id == userId && it.auditStatus == "APPROVED" }

