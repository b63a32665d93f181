// Stand-in for the WeChat app (a host program that is not here): when the user has authorised a
// login, WeChat opens <package>.wxapi.WXEntryActivity with the open SDK's message extras and the
// SendAuth response. This builds that intent, with the SDK's own checksum, for the app to handle.
package stubs.wechat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.a.b as Checksum
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

object WeChatApp {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /** The intent WeChat sends back after the user agreed to log in; [code] is the auth code. */
    fun authorised(context: Context, code: String, state: String = "number_request"): Intent {
        val resp = SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            this.code = code
            this.state = state
        }
        val content = "weixin://sendresp?errcode=0&state=$state"
        val sdkVersion = Build.SDK_INT
        return Intent()
            .setClassName(context.packageName, context.packageName + ".wxapi.WXEntryActivity")
            .putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", WECHAT_PACKAGE)
            .putExtra("_mmessage_checksum", Checksum.a(content, sdkVersion, WECHAT_PACKAGE))
            .putExtra("_wxapi_command_type", resp.type)
    }
}
