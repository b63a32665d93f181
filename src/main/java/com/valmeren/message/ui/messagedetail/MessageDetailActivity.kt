package com.valmeren.message.ui.messagedetail

import android.os.Bundle
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.belletor.kulaims.database.MessageBean
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.message.R
import java.text.SimpleDateFormat

/**
 * A system message shown in full. Extras: "title" (the bar's title), "msgData" (the MessageBean:
 * its title and time) and "body" (the HTML text).
 */
class MessageDetailActivity : BaseActivity() {

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig(R.layout.layout_message_content)

    override fun onInit(savedInstanceState: Bundle?) {
        appbarBinding?.tvTitle?.text = intent.getStringExtra("title")
        val msgData = intent.getSerializableExtra("msgData") as MessageBean?
        findViewById<TextView>(R.id.text_title).text = msgData?.msgTitle
        findViewById<TextView>(R.id.text_time).text = msgData?.pushTime?.let { SimpleDateFormat("yyyy-MM-dd HH:mm").format(it) }
        findViewById<TextView>(R.id.text_content).text =
            HtmlCompat.fromHtml(intent.getStringExtra("body") ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
