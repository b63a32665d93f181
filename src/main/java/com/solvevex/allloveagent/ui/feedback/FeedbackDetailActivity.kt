/*
 * Shows one feedback entry. onInit reads "problemId" from the intent and passes it to the
 * presenter, which calls setData with the loaded entry. setData fills in the title, content,
 * dates, state label and an optional horizontal strip of images. Tapping an image opens the
 * Transferee viewer over the whole list at that position. The viewer is created in onInit and
 * released in onDestroy.
 */
package com.solvevex.allloveagent.ui.feedback

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.vansz.glideimageloader.GlideImageLoader
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.FeedbackInfo
import kotlinx.android.synthetic.main.activity_feedback_detail.*

class FeedbackDetailActivity : BaseActivity(), FeedbackDetailContract.View {

    // This is created in onInit before the id check, so it exists even when no id is passed.
    private var transfer: Transferee? = null
    // The presenter casts this view to RxAppCompatActivity when it loads data, so this activity
    // must remain that type.
    override var presenter: FeedbackDetailContract.Presenter =
        FeedbackDetailPresenter(
            this
        )

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_feedback_detail, true)
    }

    // Holds the image URLs from the latest setData call, and it is also the source list given to
    // the viewer when an image is tapped.
    private var imgList: ArrayList<String>? = null

    override fun onInit(savedInstanceState: Bundle?) {
        transfer = Transferee.getDefault(this)
        problemId = intent.getStringExtra("problemId")
        // A missing extra leaves problemId null and skips the load, so the screen keeps the
        // layout's default content.
        if (null == problemId) {
            return;
        }
        presenter.initData(problemId!!)
    }

    // The constructor sets this to the empty string, and onInit overwrites it before it is used.
    private var problemId: String? = ""

    override fun setData(data: FeedbackInfo.DataBean) {
        if (null != data.problemImages) {
            try {
                recycler_view_img.visibility = View.VISIBLE
                // Splits the comma-joined string, so "a.jpg,b.jpg" becomes [a.jpg, b.jpg]; any
                // exception in this block hides the strip rather than crashing the screen.
                imgList = data.problemImages!!.split(",").toMutableList() as ArrayList<String>
                LogUtils.e("imgList:$imgList")
                val feedbackProgressImageAdapter = FeedbackProgressImageAdapter()
                recycler_view_img.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
                recycler_view_img.adapter = feedbackProgressImageAdapter
                feedbackProgressImageAdapter.setNewInstance(imgList)
                // position indexes into imgList, so the viewer opens on the image that was tapped.
                feedbackProgressImageAdapter.setOnItemClickListener { _, _, position ->
                    transfer?.apply(
                        TransferConfig.build()
                            .setImageLoader(GlideImageLoader.with(this@FeedbackDetailActivity))
                            .setSourceUrlList(imgList)
                            .setNowThumbnailIndex(position)
                            .create()
                    )!!.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                recycler_view_img.visibility = View.GONE
            }
        } else {
            recycler_view_img.visibility = View.GONE
        }
        // Null fields leave the text the layout already shows.
        data.problemName?.let {
            text_title?.text = it
        }
        data.problemContent?.let {
            text_content?.text = it
        }
        data.createTime?.let {
            text_submit_date?.text = "提交时间：${it}"
        }
        // Only state 0 shows the unprocessed label; every other value, including unexpected
        // numbers, shows the processed label and the selected styling.
        when (data.state) {
            0 -> {
                text_state?.isSelected = false
                text_state?.text = "未处理"
            }
            else -> {
                text_state?.isSelected = true
                text_state?.text = "已处理"
            }
        }
        data.reply?.let {
            text_content_reply.text = it
        }
        // The reply-date row is made visible only when updateTime is present.
        data.updateTime?.let {
            text_reply_date?.visibility = View.VISIBLE
            text_reply_date?.text = "处理时间：${it}"

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the image viewer together with the activity.
        transfer?.destroy()
    }

}
