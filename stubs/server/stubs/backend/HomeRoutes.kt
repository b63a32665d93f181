// Stand-in for the app's HTTP backend (not the real server): the home and income routes of StubBackend
// (statistics, banners and the placeholder images they show), computed from the orders, team, devices
// and banners it holds (stubs/data/*.json) for the logged-in user.
package stubs.backend

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.YearMonth
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import stubs.backend.StubBackend.Account
import stubs.backend.StubBackend.Order

/** How many days the home chart shows, today included. */
private const val CHART_DAYS = 7L

/** `GET user/delivery/v2/data/statistic`: the fields of HomeDataBean. */
private class HomeData(
    val agentArea: String?,
    val equipmentNum: Int,
    val orderNum: String,
    val profit: Double,
    val teamNum: Int,
    val dayProfits: List<DayProfit>,
)

private class DayProfit(val date: String, val profit: Double)

/** `GET user/delivery/v2/profit/statistic`: the fields of IncomeCountBean. */
private class IncomeCount(
    val amount: Double,
    val lastMonthPreAmount: Double,
    val monthPreAmount: Double,
    val todayPreAmount: Double,
)

/** The fields of BannerBean. */
private class BannerAnswer(
    val id: Int,
    val rotationChartId: String,
    val position: Int,
    val positionMsg: String?,
    val img: String,
    val imgName: String?,
    val url: String?,
    val jumpMethod: String,
    val createTime: String?,
    val updateTime: String?,
)

/** The user's orders that earn: every status but CANCEL. */
private fun StubBackend.earningOrders(user: Account) = orders.filter { it.userId == user.userId && it.status != "CANCEL" }

/** The sum of the orders' profit, in yuan to the fen. */
private fun List<Order>.profit(): Double =
    fold(BigDecimal.ZERO) { sum, order -> sum + BigDecimal.valueOf(order.profit) }.setScale(2, RoundingMode.HALF_UP).toDouble()

/** Today's profit and orders, the team and device counts, and the profit of each of the last 7 days. */
internal fun StubBackend.homeStatistic(user: Account): MockResponse {
    val today = LocalDate.now()
    val earning = earningOrders(user)
    val todays = earning.filter { it.day(today) == today }
    val days = (CHART_DAYS - 1 downTo 0).map { today.minusDays(it) }
    return ok(
        HomeData(
            agentArea = user.agentArea,
            equipmentNum = devices.count { it.ownerId == user.userId },
            orderNum = todays.size.toString(),
            profit = todays.profit(),
            teamNum = team.count { it.ownerId == user.userId },
            dayProfits = days.map { day -> DayProfit(day.toString(), earning.filter { it.day(today) == day }.profit()) },
        )
    )
}

/**
 * The estimated profit ("Pre": settled and still to settle) of today, this month and last month, and the
 * total settled profit.
 */
internal fun StubBackend.profitStatistic(user: Account): MockResponse {
    val today = LocalDate.now()
    val month = YearMonth.from(today)
    val earning = earningOrders(user)
    fun inMonth(m: YearMonth) = earning.filter { YearMonth.from(it.day(today)) == m }.profit()
    return ok(
        IncomeCount(
            amount = earning.filter { it.status == "SETTLEMENT" }.profit(),
            lastMonthPreAmount = inMonth(month.minusMonths(1)),
            monthPreAmount = inMonth(month),
            todayPreAmount = earning.filter { it.day(today) == today }.profit(),
        )
    )
}

/** `GET base/rotationChart/queryRotationChart?position=`: the banners of that position (all without one). */
internal fun StubBackend.bannerList(position: Int?): MockResponse = ok(
    banners.filter { position == null || it.position == position }.map {
        BannerAnswer(
            id = it.id, rotationChartId = it.id.toString(), position = it.position, positionMsg = it.positionMsg,
            img = if (it.img.startsWith("http")) it.img else (baseUrl ?: "/") + it.img, imgName = it.imgName,
            url = it.url, jumpMethod = it.jumpMethod.toString(), createTime = it.createTime, updateTime = it.updateTime,
        )
    }
)

/** `GET static/<name>.png`: a small one-colour PNG, its colour taken from the name. */
internal fun placeholderPng(path: String): MockResponse = MockResponse()
    .setHeader("Content-Type", "image/png")
    .setBody(Buffer().write(png(width = 32, height = 16, rgb = path.hashCode() and 0xFFFFFF or 0x404040)))

/** A PNG file: 8-bit RGB, unfiltered rows of one colour. */
private fun png(width: Int, height: Int, rgb: Int): ByteArray {
    val pixels = ByteArrayOutputStream()
    DeflaterOutputStream(pixels).use { z ->
        repeat(height) {
            z.write(0) // filter: none
            repeat(width) { z.write(rgb shr 16 and 0xFF); z.write(rgb shr 8 and 0xFF); z.write(rgb and 0xFF) }
        }
    }
    val header = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) } }
    val file = ByteArrayOutputStream()
    val out = DataOutputStream(file)
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    for ((type, data) in listOf("IHDR" to header.toByteArray(), "IDAT" to pixels.toByteArray(), "IEND" to ByteArray(0))) {
        out.writeInt(data.size)
        val typeAndData = type.toByteArray(Charsets.US_ASCII) + data
        out.write(typeAndData)
        out.writeInt(CRC32().apply { update(typeAndData) }.value.toInt())
    }
    return file.toByteArray()
}
