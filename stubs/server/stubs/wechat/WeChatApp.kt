// Stand-in for the WeChat app (a host program that is not here): when the user has authorised a
// login, WeChat opens <package>.wxapi.WXEntryActivity with the open SDK's message extras and the
// SendAuth response; after a pay request it opens <package>.wxapi.WXPayEntryActivity with the PayResp.
// This builds those intents, with the SDK's own checksum, for the app to handle.
package stubs.wechat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.a.b as Checksum
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp

object WeChatApp {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /** The intent WeChat sends back after the user agreed to log in; [code] is the auth code. */
    fun authorised(context: Context, code: String, state: String = "number_request"): Intent {
        val resp = SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            this.code = code
            this.state = state
        }
        return response(context, "WXEntryActivity", resp, "weixin://sendresp?errcode=0&state=$state")
    }

    /**
     * The intent WeChat sends back to WXPayEntryActivity after a pay request. Billing stand-in: it answers
     * unpaid (ERR_COMM) unless the caller passes another [errCode].
     */
    fun payResult(context: Context, prepayId: String, errCode: Int = BaseResp.ErrCode.ERR_COMM): Intent {
        val resp = PayResp().apply {
            this.errCode = errCode
            this.prepayId = prepayId
        }
        return response(context, "WXPayEntryActivity", resp, "weixin://sendresp?errcode=$errCode")
    }

    private fun response(context: Context, activity: String, resp: BaseResp, content: String): Intent {
        val sdkVersion = Build.SDK_INT
        return Intent()
            .setClassName(context.packageName, context.packageName + ".wxapi." + activity)
            .putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", WECHAT_PACKAGE)
            .putExtra("_mmessage_checksum", Checksum.a(content, sdkVersion, WECHAT_PACKAGE))
            .putExtra("_wxapi_command_type", resp.type)
    }
}
