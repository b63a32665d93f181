// Stand-in for the app's HTTP backend (not the real server): the routes of StubBackend for orders, income, settlement, withdraw and wallet.
// Orders and income come from StubBackend.orders; wallet entries and withdrawal applications (with their
// state) from stubs/data/wallet.json, held here and changed by what the app sends.
package stubs.backend

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.backend.StubBackend.Account
import stubs.backend.StubBackend.Order

private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** Display names of the service kinds (OrderTabFragment.setSelectTab matches them) and shop channels. */
private val KIND_NAMES = mapOf(
    "RUNNER_ORDER" to "取快递", "TAKE_ORDER" to "帮我取", "DELIVER_ORDER" to "帮我送", "BUY_ORDER" to "帮我买",
    "HOUSEKEEPING_ORDER" to "家政保洁", "HOME_CARE_ORDER" to "居家照护", "PET_SERVICE_ORDER" to "宠物服务",
    "APPLIANCE_REPAIR_ORDER" to "家电维修", "UNLOCK_SERVICE_ORDER" to "开锁服务", "MOVING_PULLING_ORDER" to "搬家拉货",
    "PROPERTY_PAYMENT_ORDER" to "物业缴费", "CLEAN_CLOTHES_ORDER" to "衣物干洗",
)
private val CHANNEL_NAMES = mapOf("TB" to "淘宝", "JD" to "京东", "PDD" to "拼多多", "DY" to "抖音")
/** The service sub-tabs' deliveryKind; "5" (社区帮) is every other kind. */
private val DELIVERY_KINDS = mapOf("0" to "RUNNER_ORDER", "2" to "TAKE_ORDER", "3" to "DELIVER_ORDER", "4" to "BUY_ORDER")

private class WalletFile(val config: WalletConfig?, val entries: List<WalletEntry>?, val withdrawals: List<Withdrawal>?)

/** The withdraw rules; [commission] is a percentage of the amount. */
internal class WalletConfig(var enable: Boolean = true, val minApply: Double = 0.0, val commission: Double = 0.0, val desc: String? = null)

/** A credit of [amount] to the wallet of [userId]. */
private class WalletEntry(val userId: String = "", val businessType: String = "", val amount: Double = 0.0, val daysAgo: Long = 0, val time: String = "00:00:00")

/** A withdrawal application of [userId]; [status] as in the settlement lists (0 to remit … 4 confirmed). */
private class Withdrawal(
    val applyNo: String = "",
    val userId: String = "",
    val username: String? = null,
    val phone: String? = null,
    val portrait: String? = null,
    val area: String? = null,
    val channel: String = "ALI",
    val accountName: String? = null,
    val account: String? = null,
    val bank: String? = null,
    val bankBranch: String? = null,
    val qrCode: String? = null,
    val amount: Double = 0.0,
    var status: Int = 0,
    val daysAgo: Long = 0,
    val time: String = "00:00:00",
    var createTime: String? = null,
    var dealTime: String? = null,
    var confirmTime: String? = null,
    var dealCertificate: String? = null,
    var dealNotes: String? = null,
)

internal var walletConfig = WalletConfig()
private val walletEntries = mutableListOf<WalletEntry>()
private val withdrawals = mutableListOf<Withdrawal>()

/** Answers [route] ("METHOD path") for the logged-in [user] (null without a valid token), or null when it is not one of these. */
internal fun StubBackend.orderRoute(route: String, request: RecordedRequest, user: Account?): MockResponse? {
    val url = request.requestUrl
    val answer: (Account) -> MockResponse = when (route) {
        "GET user/delivery/v2/profit" -> { me -> profit(me, url) }
        "GET user/delivery/v2/serviceOrder" -> { me ->
            val kind = url.queryParameter("deliveryKind")
            orderPage(url, myOrders(me).filter { it.kind != null && (kind == null || DELIVERY_KINDS[kind]?.equals(it.kind) ?: (it.kind !in DELIVERY_KINDS.values)) })
        }
        "GET user/delivery/v2/shoppingOrder" -> { me ->
            val channel = url.queryParameter("channel")
            orderPage(url, myOrders(me).filter { it.kind == null && (channel == null || it.channel == channel) })
        }
        "GET user/wallet/myWallet" -> { me -> myWallet(me) }
        "POST user/wallet/withdrawal", "PUT delivery/withdrawApply/submitShareholderWithdraw" -> { me -> submitWithdrawal(me, request.json()) }
        "GET user/wallet/detail" -> { me -> walletDetail(me, url) }
        "GET user/wallet/transferDetail" -> { me ->
            withdrawals.find { it.applyNo == url.queryParameter("applyNo") && it.userId == me.userId }?.let { ok(it.toWalletDetail()) } ?: fail("提现记录不存在")
        }
        "POST delivery/withdrawApply/shareholderWithdraw", "POST delivery/withdrawApply/deliveryWithdraw" -> { me ->
            val body = request.json()
            val rows = reviewed(me, route.endsWith("shareholderWithdraw")).filter { w -> body.int("status")?.let { it == w.status } ?: true }
            page(rows.sortedByDescending { it.createTime }.map { it.toSettle() }, body.int("pageIndex") ?: 1, body.int("length") ?: 10)
        }
        "GET delivery/withdrawApply/withdrawView" -> { me ->
            withdrawals.find { it.applyNo == url.queryParameter("applyNo") && (it.userId == me.userId || reviewer(it) == me.userId) }
                ?.let { ok(it.toSettleDetail()) } ?: fail("提现申请不存在")
        }
        "PUT delivery/withdrawApply/dealShareholderWithdraw", "PUT delivery/withdrawApply/dealDeliveryWithdraw" -> { me ->
            dealWithdrawal(request.json(), reviewed(me, route.endsWith("dealShareholderWithdraw")))
        }
        // The applicant confirms that a remittance arrived.
        "GET delivery/withdrawApply/comfirmWithdraw" -> { me ->
            withdrawals.find { it.applyNo == url.queryParameter("applyNo") && it.userId == me.userId && it.status in 1..2 }
                ?.let { it.status = 4; it.confirmTime = now(); ok(null) } ?: fail("该提现无需确认")
        }
        else -> return null
    }
    return user?.let(answer) ?: expired()
}

/** Called by StubBackend.reset(): reloads what these routes hold. */
internal fun StubBackend.resetOrders() {
    val file = readData<WalletFile>("wallet.json")
    walletConfig = file.config ?: WalletConfig()
    walletEntries.clear()
    walletEntries += file.entries.orEmpty()
    withdrawals.clear()
    withdrawals += file.withdrawals.orEmpty().onEach { w -> w.createTime = at(w.daysAgo, w.time); w.dealTime = w.dealTime?.let { at(w.daysAgo, it) } }
}


private fun at(daysAgo: Long, time: String) = LocalDateTime.of(LocalDate.now().minusDays(daysAgo), LocalTime.parse(time)).format(TIME)

private fun money(value: Double) = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()

private fun StubBackend.myOrders(user: Account) = orders.filter { it.userId == user.userId }

/** `GET user/delivery/v2/profit?area&startTime&endTime&villageId`: the earning orders created in the range, by type. */
private fun StubBackend.profit(user: Account, url: HttpUrl): MockResponse {
    val from = url.queryParameter("startTime") ?: return fail("请选择开始时间")
    val to = url.queryParameter("endTime") ?: return fail("请选择结束时间")
    val area = url.queryParameter("area")
    val village = url.queryParameter("villageId")
    val earning = myOrders(user).filter {
        it.status != "CANCEL" && it.createTime() in from..to &&
            (area == null || area.endsWith(it.district.orEmpty())) && (village == null || villageName(village) == it.village)
    }
    fun List<Order>.sum() = money(sumOf { it.profit })
    fun List<Order>.byType(name: (Order) -> String?) = groupBy(name).map { (type, list) -> mapOf("type" to type, "orderNum" to list.size, "profit" to list.sum()) }
    val (service, shopping) = earning.partition { it.kind != null }
    return ok(
        mapOf(
            "totalProfit" to earning.sum(), "serviceOrderNum" to service.size, "serviceOrderProfit" to service.sum(),
            "shoppingOrderNum" to shopping.size, "shoppingOrderProfit" to shopping.sum(),
            "serviceOrder" to service.byType { KIND_NAMES[it.kind] }, "shoppingOrder" to shopping.byType { CHANNEL_NAMES[it.channel] },
        )
    )
}

/** A page of [list] (newest first) as OrderBean rows. */
private fun StubBackend.orderPage(url: HttpUrl, list: List<Order>): MockResponse {
    val rows = list.sortedByDescending { it.createTime() }.map {
        mapOf(
            "orderNo" to it.orderNo, "kind" to it.kind, "channel" to it.channel, "status" to it.status, "village" to it.village,
            "amount" to it.amount, "payAmount" to it.amount, "deliveryPayAmount" to it.profit, "orderTime" to it.createTime(),
            "completeTime" to it.createTime().takeIf { _ -> it.status == "SETTLEMENT" }, "goodsName" to it.goodsName,
            "goodsInfo" to it.goodsName, "delivererName" to it.delivererName, "delivererPhone" to it.delivererPhone,
            "numWithWeight" to it.numWithWeight, "coupon" to it.coupon, "earning" to it.earning,
        )
    }
    return page(rows, url)
}

private fun balance(user: Account) =
    money(walletEntries.filter { it.userId == user.userId }.sumOf { it.amount } - withdrawals.filter { it.userId == user.userId && it.status != 3 }.sumOf { it.amount })

/** `GET user/wallet/myWallet`: the balance, the rules and which channels are bound. */
private fun StubBackend.myWallet(user: Account): MockResponse = ok(
    mapOf(
        "amount" to balance(user), "enable" to walletConfig.enable, "bindAli" to (user.bindAli != null),
        "bindBank" to (user.bindBank != null), "bindWX" to (user.bindWx != null), "commisson" to walletConfig.commission,
        "desc" to walletConfig.desc, "minApply" to walletConfig.minApply, "bankName" to user.bindBank?.bank, "bankAccount" to user.bindBank?.account,
    )
)

/** `{amount, payCode, withdrawChannel}`: an application to the applicant's reviewer, to the channel's bound account. */
private fun StubBackend.submitWithdrawal(user: Account, body: JsonObject): MockResponse {
    val amount = body.get("amount")?.asDouble ?: return fail("请输入提现金额")
    if (!walletConfig.enable) return fail("提现功能暂未开放")
    if (user.payPassword == null) return fail("请先设置支付密码")
    if (user.payPassword != body.str("payCode")) return fail("支付密码错误")
    if (amount < walletConfig.minApply) return fail("提现最小金额为${walletConfig.minApply}")
    if (amount > balance(user)) return fail("可提现余额不足")
    val channel = body.str("withdrawChannel")
    val (name, account, bank) = when (channel) {
        "ALI" -> user.bindAli?.let { Triple(it.accountName, it.account, null) }
        "BC" -> user.bindBank?.let { Triple(it.accountName, it.account, it.bank) }
        "WX" -> user.bindWx?.let { Triple(user.username, null, null) }
        else -> null
    } ?: return fail("请先绑定提现账户")
    withdrawals += Withdrawal(
        applyNo = "WD" + System.currentTimeMillis() + withdrawals.size, userId = user.userId, username = user.username, phone = user.phone,
        portrait = user.portrait, area = user.agentArea, channel = channel!!, accountName = name, account = account, bank = bank,
        bankBranch = user.bindBank?.bankBranch, qrCode = user.bindWx?.qrCode, amount = amount, createTime = now(),
    )
    return ok(null)
}

/** The agent who reviews [w]: the owner of the team that holds the applicant (null: the platform). */
private fun StubBackend.reviewer(w: Withdrawal) = team.find { it.userId == w.userId }?.ownerId

/** The applications [user] reviews: of sub-agents ([agents]) or of community assistants. */
private fun StubBackend.reviewed(user: Account, agents: Boolean) = withdrawals.filter { w ->
    team.any { it.userId == w.userId && it.ownerId == user.userId && (it.role == "AGENT") == agents }
}

/** Remits (status 2, with the voucher `dealCertificate`) or refuses (status 3, with `dealNotes`) one application still to remit. */
private fun StubBackend.dealWithdrawal(body: JsonObject, list: List<Withdrawal>): MockResponse {
    val w = list.find { it.applyNo == body.str("applyNo") } ?: return fail("提现申请不存在")
    if (w.status != 0) return fail("该申请已处理")
    when (body.int("status")) {
        2 -> w.dealCertificate = body.str("dealCertificate")?.takeIf { it.isNotBlank() } ?: return fail("请上传打款凭证")
        3 -> w.dealNotes = body.str("dealNotes")?.takeIf { it.isNotBlank() } ?: return fail("请输入拒绝原因")
        else -> return fail("处理状态错误")
    }
    w.status = body.int("status")!!
    w.dealTime = now()
    return ok(null)
}

/** `GET user/wallet/detail?pageIndex&time=yyyy-MM&length`: the month's credits and withdrawals, newest first, and its income. */
private fun StubBackend.walletDetail(user: Account, url: HttpUrl): MockResponse {
    val month = YearMonth.parse(url.queryParameter("time") ?: return fail("请选择月份"))
    val credits = walletEntries.filter { it.userId == user.userId }.map { it to at(it.daysAgo, it.time) }.filter { YearMonth.parse(it.second.take(7)) == month }
    val rows = credits.map { (e, time) ->
        mapOf("amount" to "+%.2f".format(e.amount), "businessType" to e.businessType, "createTime" to time, "withdraw" to 2)
    } + withdrawals.filter { it.userId == user.userId && YearMonth.parse(it.createTime!!.take(7)) == month }.map {
        mapOf(
            "amount" to "-%.2f".format(it.amount), "applyNo" to it.applyNo, "businessType" to "提现", "createTime" to it.createTime,
            "reason" to it.dealNotes, "serviceCharge" to it.fee(), "status" to it.label(), "statusInt" to it.walletStatus(), "withdraw" to 1,
        )
    }
    val index = url.queryParameter("pageIndex")?.toInt() ?: 1
    val length = url.queryParameter("length")?.toInt() ?: 10
    return ok(
        mapOf(
            "amount" to money(credits.sumOf { it.first.amount }), "total" to rows.size,
            "infos" to rows.sortedByDescending { it["createTime"] as String }.drop((index - 1) * length).take(length),
        )
    )
}

private fun Withdrawal.fee() = money(amount * walletConfig.commission / 100)

/** The wallet's status: 0 reviewing, 1 remitted (to confirm), 2 refused, 3 done. */
private fun Withdrawal.walletStatus() = when (status) { 0 -> 0; 1, 2 -> 1; 3 -> 2; else -> 3 }

private fun Withdrawal.label() = listOf("提现审核中", "打款成功", "提现失败", "提现成功")[walletStatus()]

private fun Withdrawal.accountText() = listOfNotNull(bank, accountName, account).joinToString(" ")

private fun Withdrawal.toWalletDetail() = mapOf(
    "accountStr" to accountText(), "amount" to "%.2f".format(amount), "applyNo" to applyNo, "createTime" to createTime,
    "name" to accountName, "payAmount" to "%.2f".format(amount - fee()), "phone" to phone, "reason" to dealNotes,
    "serviceCharge" to "%.2f".format(fee()), "status" to walletStatus(), "updateTime" to (confirmTime ?: dealTime), "withdraw" to 1,
)

private fun Withdrawal.toSettle() = mapOf(
    "adress" to area, "applyNo" to applyNo, "createTime" to createTime, "money" to amount, "arrivalMoney" to money(amount - fee()),
    "commissionMoney" to fee(), "phone" to phone, "portrait" to portrait, "status" to status, "userId" to userId, "username" to username,
)

private fun Withdrawal.toSettleDetail() = toSettle() + mapOf(
    "applyType" to channel, "accountAliUser" to accountName.takeIf { channel == "ALI" }, "accountAliNum" to account.takeIf { channel == "ALI" },
    "accountBcUser" to accountName.takeIf { channel == "BC" }, "accountBcNum" to account.takeIf { channel == "BC" },
    "accountBcKaihuhang" to bank, "accountBcZhihang" to bankBranch, "accountWxImg" to qrCode, "commission" to walletConfig.commission,
    "dealCertificate" to dealCertificate, "dealNotes" to dealNotes, "dealTime" to dealTime, "comfirmTime" to confirmTime,
    "updateTime" to (confirmTime ?: dealTime),
)
