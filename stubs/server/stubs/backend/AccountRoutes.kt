// Stand-in for the app's HTTP backend (not the real server): the account routes of StubBackend that the
// settings, profile, security, phone-change, pay-password and binding screens call. Each changes or answers
// the logged-in user's account as StubBackend holds it, checked against what was sent.
package stubs.backend

import com.google.gson.JsonObject
import com.valmeren.base.bean.UserInfoBean
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import stubs.backend.StubBackend.Account
import stubs.backend.StubBackend.Session

/** The nickname field's limit (activity_modify: maxLength 20). */
private const val USERNAME_MAX = 20
/** PasswordInputView on the pay-password screen: six digits. */
private val PAY_PASSWORD_RULE = Regex("^\\d{6}$")
private val BANK_CARD_RULE = Regex("^\\d{12,19}$")

/** `POST user/user/portrait?portrait=`: the avatar's URL (after the upload). */
internal fun StubBackend.setPortrait(user: Account, portrait: String?): MockResponse {
    if (portrait.isNullOrBlank()) return fail("头像地址不能为空")
    user.portrait = portrait.trim()
    return ok(null)
}

/** `POST user/user/username?username=`: the nickname. */
internal fun StubBackend.setUsername(user: Account, username: String?): MockResponse {
    val name = username?.trim()
    if (name.isNullOrEmpty()) return fail("昵称不能为空")
    if (name.length > USERNAME_MAX) return fail("昵称不能超过${USERNAME_MAX}个字")
    user.username = name
    return ok(null)
}

/** `POST user/user/phone?phone=&code=`: the code is the one sent to the new phone. */
internal fun StubBackend.changePhone(user: Account, url: HttpUrl): MockResponse {
    val phone = url.queryParameter("phone")
    if (phone == null || !PHONE_RULE.matches(phone)) return fail("手机号格式错误")
    if (phone == user.phone) return fail("新手机号不能与原手机号相同")
    if (!codeMatches(phone, url.queryParameter("code"))) return fail("验证码错误")
    if (findByPhone(phone) != null) return fail("该手机号已被其他账号使用")
    user.phone = phone
    return ok(null)
}

/** `POST user/user/password/pay/v2?code=&password=`: the code is the one sent to the user's own phone. */
internal fun StubBackend.setPayPassword(user: Account, url: HttpUrl): MockResponse {
    if (!codeMatches(user.phone, url.queryParameter("code"))) return fail("验证码错误")
    val password = url.queryParameter("password")
    if (password == null || !PAY_PASSWORD_RULE.matches(password)) return fail("支付密码须为6位数字")
    user.payPassword = password
    return ok(null)
}

/** `POST user/user/bind/ali` with `{accountName, account, qrCode}`; answers the binding stored. */
internal fun StubBackend.bindAli(user: Account, body: JsonObject): MockResponse {
    val accountName = body.text("accountName") ?: return fail("请输入支付宝姓名")
    val account = body.text("account") ?: return fail("请输入支付宝账号")
    val qrCode = body.text("qrCode") ?: return fail("请上传支付宝收款码")
    return ok(UserInfoBean.BindAliBean(account, accountName, qrCode).also { user.bindAli = it })
}

/** `POST user/user/bind/bank` with `{accountName, account, bank, bankBranch?, qrCode?}`; answers the binding stored. */
internal fun StubBackend.bindBank(user: Account, body: JsonObject): MockResponse {
    val accountName = body.text("accountName") ?: return fail("请输入持卡人姓名")
    val account = body.text("account")?.replace(" ", "") ?: return fail("请输入银行卡号")
    if (!BANK_CARD_RULE.matches(account)) return fail("银行卡号格式错误")
    val bank = body.text("bank") ?: return fail("请输入开户银行")
    val binding = UserInfoBean.BindBankBean(account, accountName, bank, body.text("bankBranch"), body.text("qrCode"))
    return ok(binding.also { user.bindBank = it })
}

/** `POST user/user/bind/wx` with `{qrCode}` (the WeChat collection code's image); answers the binding stored. */
internal fun StubBackend.bindWx(user: Account, body: JsonObject): MockResponse {
    val qrCode = body.text("qrCode") ?: return fail("请上传微信收款码")
    return ok(UserInfoBean.BindWxBean(qrCode).also { user.bindWx = it })
}

/** `POST login/login/loginOut`: the session's tokens (access and refresh) no longer work. */
internal fun StubBackend.logout(session: Session): MockResponse {
    sessions -= session
    return ok(null)
}

/** A body field's trimmed text, or null when absent or blank. */
internal fun JsonObject.text(name: String): String? = with(StubBackend) { str(name) }?.trim()?.takeIf { it.isNotEmpty() }
