// Stand-in for the app's HTTP backend (not the real server): the routes of StubBackend for uptowns, their fees and assistants, agents, team, community home and area picker.
// Uptowns, the map-search places and saved fees come from stubs/data/uptowns.json; assistants and
// sub-agents are StubBackend.team, devices StubBackend.devices, unfinished orders StubBackend.orders.
package stubs.backend

import com.google.gson.JsonObject
import java.math.BigDecimal
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.backend.StubBackend.Account
import stubs.backend.StubBackend.TeamMember

/** An uptown an agent manages or applied for: [checkStatus] 0 pending, 1 approved, 2 rejected ([description] says why). */
private class Uptown(
    val id: String,
    val villageId: String,
    val userId: String,
    val village: String,
    val address: String,
    val detailAddress: String,
    var serviceTime: String?,
    var elevator: Boolean,
    val createTime: String?,
    val checkStatus: Int,
    val checkTime: String? = null,
    val description: String? = null,
    val serviceFee: Double = 0.0,
)

/** A village the map search knows in [area] (province+city+district). */
private class Place(val id: String, val area: String, val name: String, val detailAddress: String)

/** The fee settings of one order [type] in one village: the fields of ErrandFeeConfigBean. */
private class Fee(
    val id: String,
    val configId: String,
    val villageId: String,
    val type: String,
    val fee: String?,
    val walkFee: String?,
    val feePercent: String?,
    val weightAddition: List<Weight>?,
)

private class Weight(val startWeight: String?, val endWeight: String?, val additionFee: String?)

private class UptownsFile(val uptowns: List<Uptown>?, val places: List<Place>?, val fees: List<Fee>?)

private val uptowns = mutableListOf<Uptown>()
private val places = mutableListOf<Place>()
private val fees = mutableListOf<Fee>()

/** The errand types (ServiceConfigType) charged by weight, and the weight bands a village starts with. */
private val WEIGHED_TYPES = setOf("RUNNER_ORDER", "TAKE_ORDER", "DELIVER_ORDER", "BUY_ORDER")
private val DEFAULT_WEIGHTS = listOf(Weight("0", "5", "0.00"), Weight("5", "10", "2.00"))

/** The community-help types (ErrandFeeConfigBean.getTypeName); the pet service comes first, its row also has walkFee. */
private val COMMUNITY_TYPES = listOf(
    "PET_SERVICE_ORDER", "APPLIANCE_REPAIR_ORDER", "UNLOCK_SERVICE_ORDER", "CLEAN_CLOTHES_ORDER",
    "MOVING_PULLING_ORDER", "HOUSEKEEPING_ORDER", "HOME_CARE_ORDER", "PROPERTY_PAYMENT_ORDER"
)

/** Answers [route] ("METHOD path") for the logged-in [user] (null without a valid token), or null when it is not one of these. */
internal fun StubBackend.uptownRoute(route: String, request: RecordedRequest, user: Account?): MockResponse? {
    val url = request.requestUrl
    val query = { name: String -> url.queryParameter(name).orEmpty() }
    return when (route) {
        "GET user/villageManage" -> mine(user) { u -> page(approved(u.userId).filter { it.village.contains(query("village")) }.map { answer(it) }, url) }
        "POST user/villageManage" -> mine(user) { addUptown(it, request.json()) }
        "PUT user/villageManage" -> mine(user) { changeUptown(it, request.json()) }
        "GET user/villageManage/villageRecord" -> mine(user) { u ->
            val status = url.queryParameter("checkStatus")?.toInt()
            page(uptowns.filter { it.userId == u.userId && (status == null || it.checkStatus == status) }
                .sortedByDescending { it.createTime }.map { answer(it) }, url)
        }
        "GET user/villageManage/gaoDeApi" -> mine(user) { ok(searchPlaces(query("village"))) }
        "GET user/villageManage/districts" -> mine(user) { u ->
            ok(approved(u.userId).map { it.address }.distinct().map { mapOf("address" to it, "district" to it.substringAfterLast("市")) })
        }
        "GET user/villageManage/villageByName" -> mine(user) { u ->
            ok(approved(u.userId).filter { it.address.startsWith(query("address")) && it.village.contains(query("villageName")) }.map { answer(it) })
        }
        "GET user/villageManage/villageByUserId" -> mine(user) { u ->
            val agent = query("userId")
            if (agent != u.userId && team.none { it.ownerId == u.userId && it.role == "AGENT" && it.userId == agent }) fail("代理不存在")
            else page(approved(agent).map { answer(it) }, url)
        }
        "GET user/villageManage/configByType" -> mine(user) { u ->
            uptown(u, query("villageId"))?.let { ok(fee(it.villageId, query("type"))) } ?: fail("小区不存在")
        }
        "GET user/villageManage/communityConfig" -> mine(user) { u ->
            uptown(u, query("villageId"))?.let { village -> ok(COMMUNITY_TYPES.map { fee(village.villageId, it) }) } ?: fail("小区不存在")
        }
        "POST user/villageManage/saveManageConfig" -> mine(user) { saveFees(it, request.body.clone().readUtf8()) }
        "GET user/villageManage/communityData" -> mine(user) { u ->
            ok(mapOf(
                "deliverNum" to assistants(u).size, "equipmentNum" to devices.count { it.ownerId == u.userId },
                "teamNum" to team.count { it.ownerId == u.userId }, "transferNum" to expressPointCount(u.userId), "villageNum" to approved(u.userId).size
            ))
        }
        "GET user/personVillage/villageDeliver" -> mine(user) { u ->
            val village = uptown(u, query("villageId")) ?: return@mine fail("小区不存在")
            page(assistants(u).filter { village.village in it.villages && it.phone.contains(query("phone")) }
                .map { deliveryMan(it, "${it.id}@${village.villageId}") }, url)
        }
        "GET user/personVillage/deliverVillage" -> mine(user) { u ->
            page(assistants(u).filter { it.phone.contains(query("phone")) }.map { deliveryMan(it, it.id) }, url)
        }
        "GET user/personVillage/villageByPerson" -> mine(user) { u ->
            val person = assistants(u).find { it.userId == query("personId") } ?: return@mine fail("社区助理不存在")
            ok(approved(u.userId).filter { it.village in person.villages }.map { answer(it, person.createTime) })
        }
        "POST user/personVillage" -> mine(user) { addAssistant(it, request.json()) }
        "DELETE user/personVillage" -> mine(user) { removeAssistant(it, query("id")) }
        "GET user/personVillage/agentList" -> mine(user) { u ->
            page(team.filter { it.ownerId == u.userId && it.role == "AGENT" }.map { agent ->
                val account = findByPhone(agent.phone)
                mapOf(
                    "portrait" to (account?.portrait ?: ""), "username" to agent.name, "agentArea" to (account?.agentArea ?: ""),
                    "createTime" to agent.createTime, "identityLevel" to "${account?.identityLevel ?: 1}级代理", "phone" to agent.phone,
                    "userId" to agent.userId, "villageNum" to approved(agent.userId).size
                )
            }, url)
        }
        else -> null
    }
}

/** Called by StubBackend.reset(): reloads what these routes hold. */
internal fun StubBackend.resetUptowns() {
    val file = readData<UptownsFile>("uptowns.json")
    uptowns.clear()
    uptowns += file.uptowns.orEmpty()
    places.clear()
    places += file.places.orEmpty()
    fees.clear()
    fees += file.fees.orEmpty()
}

private inline fun StubBackend.mine(user: Account?, answer: (Account) -> MockResponse) = user?.let(answer) ?: expired()

/** The name of the uptown [villageId] (of the agent [userId] when given, approved), or null. */
internal fun villageName(villageId: String, userId: String? = null): String? =
    uptowns.find { it.villageId == villageId && (userId == null || it.userId == userId && it.checkStatus == 1) }?.village

private fun approved(userId: String) = uptowns.filter { it.userId == userId && it.checkStatus == 1 }

/** The [user]'s own uptown of [villageId], or null. */
private fun uptown(user: Account, villageId: String) = uptowns.find { it.userId == user.userId && it.villageId == villageId }

private fun StubBackend.assistants(user: Account) = team.filter { it.ownerId == user.userId && it.role == "ASSISTANT" }


/** The fields of UptownBean: the stored ones, the devices installed there and the time [bindTime] an assistant was bound. */
private fun StubBackend.answer(uptown: Uptown, bindTime: String? = null) = gson.toJsonTree(uptown).asJsonObject.apply {
    addProperty("equipmentNum", devices.count { it.ownerId == uptown.userId && it.village == uptown.village })
    addProperty("bindTime", bindTime)
}

/** The map search: [text] is the area followed by (part of) a village's name. */
private fun searchPlaces(text: String) = places.filter { text.startsWith(it.area) && it.name.contains(text.removePrefix(it.area)) }.map {
    mapOf("id" to it.id, "villageId" to it.id, "village" to it.name, "address" to it.area, "detailAddress" to it.detailAddress, "elevator" to false, "serviceFee" to 0.0)
}

/** `POST user/villageManage` with `{address, detailAddress, elevator, serviceTime, village}`: an application, pending audit. */
private fun StubBackend.addUptown(user: Account, body: JsonObject): MockResponse {
    val address = body.text("address") ?: return fail("请选择所在地区")
    val village = body.text("village") ?: return fail("请选择小区")
    val detailAddress = body.text("detailAddress") ?: return fail("请选择详细地址")
    val serviceTime = body.text("serviceTime") ?: return fail("请选择服务时间")
    val id = ((uptowns.mapNotNull { it.id.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()
    uptowns += Uptown(id, "V$id", user.userId, village, address, detailAddress, serviceTime, body.get("elevator")?.asBoolean ?: false, now(), 0)
    return ok(null)
}

/** `PUT user/villageManage` with `{id, elevator, serviceTime}`. */
private fun StubBackend.changeUptown(user: Account, body: JsonObject): MockResponse {
    val uptown = uptowns.find { it.userId == user.userId && it.id == body.str("id") } ?: return fail("小区不存在")
    uptown.serviceTime = body.text("serviceTime") ?: return fail("请选择服务时间")
    uptown.elevator = body.get("elevator")?.asBoolean ?: uptown.elevator
    return ok(null)
}

/** The saved settings of [type] in [villageId], else the ones a village starts with. */
private fun fee(villageId: String, type: String) = fees.find { it.villageId == villageId && it.type == type } ?: Fee(
    "$villageId-$type", type, villageId, type, "0.00", if (type == COMMUNITY_TYPES[0]) "0.00" else null, "0",
    DEFAULT_WEIGHTS.takeIf { type in WEIGHED_TYPES }
)

/** `POST user/villageManage/saveManageConfig` with `[ErrandFeeConfigBean]`: every amount a number, the share 0–100 %. */
private fun StubBackend.saveFees(user: Account, body: String): MockResponse {
    val sent = gson.fromJson(body, Array<Fee>::class.java) ?: return fail("收费配置不能为空")
    for (fee in sent) {
        uptown(user, fee.villageId) ?: return fail("小区不存在")
        val amounts = listOf(fee.fee, fee.walkFee) + fee.weightAddition.orEmpty().map { it.additionFee }
        if (amounts.any { it != null && it.toBigDecimalOrNull() == null }) return fail("费用格式错误")
        val percent = fee.feePercent?.toBigDecimalOrNull() ?: return fail("请输入分成比例")
        if (percent > BigDecimal(100)) return fail("分成比例不能超过100%")
    }
    for (fee in sent) {
        fees.removeAll { it.villageId == fee.villageId && it.type == fee.type }
        fees += fee
    }
    return ok(null)
}

/** The fields of DeliveryManBean; [id] is what `DELETE user/personVillage` removes (the assistant, or one village of theirs). */
private fun deliveryMan(member: TeamMember, id: String) = mapOf(
    "id" to id, "userId" to member.userId, "personId" to member.userId, "name" to member.name, "sex" to member.sex,
    "phone" to member.phone, "villageCount" to member.villages.size, "createTime" to member.createTime
)

/** `POST user/personVillage` with `{agent, userId, phone, villageId?}`: the assistant with that phone joins the team and the village. */
private fun StubBackend.addAssistant(user: Account, body: JsonObject): MockResponse {
    val phone = body.text("phone")?.takeIf { PHONE_RULE.matches(it) } ?: return fail("手机号格式错误")
    val village = body.text("villageId")?.let { uptown(user, it) ?: return fail("小区不存在") }
    val member = assistants(user).find { it.phone == phone }
    if (member != null && (village == null || village.village in member.villages)) return fail("该社区助理已添加")
    if (member != null) {
        member.villages = member.villages + village!!.village
        return ok(null)
    }
    val account = findByPhone(phone)
    team += TeamMember(
        id = ((team.mapNotNull { it.id.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString(), ownerId = user.userId,
        userId = account?.userId ?: "2$phone", role = "ASSISTANT", name = account?.username ?: "社区助理${phone.takeLast(4)}",
        phone = phone, createTime = now(), villages = listOfNotNull(village?.village)
    )
    return ok(null)
}

/**
 * `DELETE user/personVillage?id=`: `memberId@villageId` takes the assistant off that village, `memberId` out of
 * the team. Answers false (nothing removed) while an order of theirs is still to be settled.
 */
private fun StubBackend.removeAssistant(user: Account, id: String): MockResponse {
    val member = assistants(user).find { it.id == id.substringBefore('@') } ?: return fail("社区助理不存在")
    if (orders.any { it.delivererPhone == member.phone && it.status == "TO_SETTLEMENT" }) return ok(false)
    if ('@' in id) member.villages = member.villages - (uptown(user, id.substringAfter('@'))?.village ?: return fail("小区不存在")) else team.remove(member)
    return ok(true)
}
