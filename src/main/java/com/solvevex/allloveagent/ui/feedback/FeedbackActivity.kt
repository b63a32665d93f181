/*
 * Runs the feedback form: the user picks one problem type, writes a description and attaches up to
 * MAX_COUNT images, then submits through FeedbackContract.Presenter. Each image takes this path:
 * the add button, a storage and camera permission check, ImageSelector, a gif and duplicate check,
 * Luban compression, then presenter.uploadFile, with uploadSuccess or uploadFail reporting back.
 * selectImgList holds the original local paths and enforces the limit, ossFileList holds the
 * upload results shown by ImagesAdapter, and originalPaths maps each compressed copy back to its
 * original. The submit button checks the type and text here before calling
 * presenter.submitFeedback, and submitSuccess resets the form.
 */
package com.solvevex.allloveagent.ui.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.donkingliang.imageselector.utils.ImageSelector
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.loadRoundImage
import com.valmeren.base.top_fun.showCenterToast
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.base.widget.ColorFontTextView
import com.vansz.glideimageloader.GlideImageLoader
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.bean.ProblemTypeInfo

import java.io.File
import java.util.ArrayList

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class FeedbackActivity : BaseActivity(), FeedbackContract.View, View.OnClickListener {
    /**
     * Request code passed to ImageSelector.start; onActivityResult acts only on results that carry
     * it.
     */
    private val REQUEST_CODE_IMG = 1
    /**
     * Image limit: once selectImgList holds 5 paths, takePhoto refuses to open the picker and
     * refreshAddMenu hides the add button.
     */
    private val MAX_COUNT = 5
    /**
     * Used as the denominator of the character counter, so 12 typed characters show as 12/500.
     */
    private val MAX_CONTENT_LENGTH = 500
    /**
     * Original local paths of images that compressed successfully; uploadFail removes entries
     * again, and onActivityResult refuses a path already in the list.
     */
    private var selectImgList: ArrayList<String>? = null
    /** The original path of each compressed copy handed to the presenter, by the copy's path. */
    private val originalPaths = HashMap<String, String>()


    /**
     * Image viewer for previewing uploaded images; it is created in onInit and destroyed in
     * onDestroy.
     */
    private var transfer: Transferee? = null
    //选择的类型
    private var problemType: String? = ""

    private var typeAdapter: TypeAdapter? = null
    private var imagesAdapter: ImagesAdapter? = null

    private var typeList: ArrayList<ProblemTypeInfo>? = null
    /**
     * Upload results received through uploadSuccess; ImagesAdapter displays them and the viewer
     * uses them as its URL list.
     */
    private var ossFileList: ArrayList<String>? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun onNetError(errorCode: String, errorMsg: String?) {
        super.onNetError(errorCode, errorMsg)
    }

    override var presenter: FeedbackContract.Presenter = FeedbackPresenter(this)


    override fun getLayoutConfig(): LayoutConfig {
        // Pans the window instead of resizing it when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return LayoutConfig(R.layout.activity_feedback, true)
    }

    override fun configTitleLayout(appbarBinding: BaseLayoutTitleBinding) {
        // Shows the title bar's action text, which opens FeedbackRecordActivity.
        VISIBLE(appbarBinding.tvAction)
        appbarBinding.tvAction.text = "反馈记录"
        appbarBinding.tvAction.setOnClickListener {
            startActivity(Intent(baseContext, FeedbackRecordActivity::class.java))
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        val hintColor = "#999999"
        val countStr = "（最多${MAX_COUNT}张）"
        val pictureStr = "请上传描述图片（选填）$countStr"
        findViewById<ColorFontTextView>(R.id.tv_select_picture_hint)?.setTextStyle(pictureStr, countStr, hintColor)
        findViewById<ColorFontTextView>(R.id.tv_select_picture_hint)?.setTextStyle(pictureStr, countStr, "12")
        findViewById<ColorFontTextView>(R.id.tv_select_picture_hint)?.setTextStyle(pictureStr, "$pictureStr|$countStr", "bold|normal")
        findViewById<ImageView>(R.id.layout_add)?.loadRoundImage(R.mipmap.ic_add_picture, 10)
        transfer = Transferee.getDefault(this)

        typeAdapter = TypeAdapter()

        layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view_type).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view_type).adapter = typeAdapter

        // Creates each list on first use and then empties it, so onInit always starts with no
        // images.
        if (selectImgList == null) {
            selectImgList = ArrayList<String>()
        }
        selectImgList?.clear()
        if (ossFileList == null) {
            ossFileList = ArrayList<String>()
        }
        ossFileList?.clear()

        imagesAdapter = ImagesAdapter()
        findViewById<RecyclerView>(R.id.recycler_view_img).adapter = imagesAdapter
        findViewById<RecyclerView>(R.id.recycler_view_img).layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        // ImagesAdapter gets ossFileList as its data, so the tiles show upload results rather than
        // local paths.
        imagesAdapter?.setNewInstance(ossFileList)

        // Tapping a tile opens the viewer over all upload results, starting at the tapped one.
        imagesAdapter?.setOnItemClickListener { _, _, position ->
            transfer?.apply(
                TransferConfig.build()
                    .setImageLoader(GlideImageLoader.with(this))
                    .setSourceUrlList(ossFileList)
                    .setNowThumbnailIndex(position)
                    .create()
            )!!.show()
        }


        imagesAdapter?.addChildClickViewIds(R.id.img_del)
        // The delete icon removes the same position from both the selected paths and the upload
        // results, then shows the add button again if the count falls below MAX_COUNT.
        imagesAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_del) {
                selectImgList?.removeAt(position)
                ossFileList?.removeAt(position)
                imagesAdapter?.notifyDataSetChanged()

                refreshAddMenu()
            }

        }
        // Asks the presenter for problem types; setTypeData is the view method that receives such
        // a list.
        presenter.queryProblemTypeData()
        presenter.location()

        // Both buttons route to onClick, and rapid repeated taps are debounced into one.
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.layout_add), this)
        ClickUtils.applySingleDebouncing(findViewById<AppCompatButton>(R.id.layout_root), this)
    }

    override fun setTypeData(data: ArrayList<ProblemTypeInfo>) {
        // Clears the chosen type whenever a new list arrives, for example after submitSuccess
        // queries again, so a new submission needs a fresh pick.
        this.problemType = ""
        this.typeList = data
        typeAdapter?.setNewInstance(data)
        // Single selection: the tapped item is flagged and its name becomes problemType, and every
        // other item is unflagged. With three types and a tap on position 1, items 0 and 2 end up
        // unselected.
        typeAdapter?.setOnItemClickListener { _, _, position ->
            for (index in 0 until this.typeList!!.size) {
                if (position == index) {
                    this.typeList!![index].isSelected = true
                    this.problemType = this.typeList!![index].name
                } else {
                    this.typeList!![index].isSelected = false
                }
            }
            typeAdapter?.notifyDataSetChanged()
        }

        // Keeps the counter under the text box in step with the current length; empty or null text
        // shows 0/500.
        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (null == s || s.isEmpty()) {
                    findViewById<TextView>(R.id.text_count).text = "0/$MAX_CONTENT_LENGTH"
                } else {
                    findViewById<TextView>(R.id.text_count).text = s.length.toString() + "/$MAX_CONTENT_LENGTH"
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun getInput(): String {
        return findViewById<EditText>(R.id.edit_content).text.toString()
    }

    override fun getProblemType(): String {
        // Holds the name of the tapped type, or empty when none is chosen; onClick blocks
        // submission in that case.
        return this.problemType!!
    }

    /**
     * Adds one upload result and shows it; refreshAddMenu then checks the limit against
     * selectImgList.
     */
    override fun uploadSuccess(data: String) {
        ossFileList?.add(data)
        imagesAdapter?.notifyDataSetChanged()
        refreshAddMenu()
    }

    /**
     * Drops the failed image from the selected paths so it stops counting toward MAX_COUNT;
     * ossFileList is left as it is.
     */
    override fun uploadFail(filePath: String) {
        // The presenter reports the compressed copy; selectImgList holds the original path.
        val originalPath = originalPaths[filePath] ?: filePath
        // Walk backwards so removals do not shift the indices still to be visited
        for (index in selectImgList!!.size - 1 downTo 0) {
            // For [a, b, a] with a failed a, index 2 is removed first and then index 0.
            if (originalPath == selectImgList!![index]) {
                selectImgList!!.removeAt(index)
            }
        }
        refreshAddMenu()
    }

    override fun submitSuccess() {
        ossFileList?.clear()
        selectImgList?.clear()

        findViewById<EditText>(R.id.edit_content).setText("")

        imagesAdapter?.data?.clear()
        imagesAdapter?.notifyDataSetChanged()
        // The add button is shown directly, since both lists are now empty.
        findViewById<ImageView>(R.id.layout_add)?.visibility = View.VISIBLE
        // Reloads the types and then opens a success page with a thank-you text.
        presenter.queryProblemTypeData()
        RouteUtil.jump(
            "/mine/commitSuccessActivity",
            Bundle().apply {
                putString("content", "感谢您的宝贵反馈，您的反馈非常重要，我们将认真查看并持续提升用户的体验。")
            }
        )

    }

    override fun getViewContext(): Context {
        return this
    }

    override fun getOssFileList(): ArrayList<String> {
        // Gives the presenter the upload results; the list is non-null once onInit has run.
        return this.ossFileList!!
    }

    override fun onClick(v: View?) {
        // Compares v with each button looked up again, so only these two views trigger anything.
        when (v) {
            findViewById<ImageView>(R.id.layout_add) -> {
                // If both permissions are already granted, the picker opens directly. Otherwise an
                // explanation dialog appears first, and the system request starts only when its OK
                // button is pressed.
                if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)) {
                    takePhoto()
                } else {
                    val commonDialog = UIHelper.getCommonDialog(this)
                    commonDialog.window?.decorView?.let { decorView ->
                        decorView.findViewById<TextView>(R.id.tvTitle).text = "获取权限"
                        decorView.findViewById<TextView>(R.id.tvContent).text = "我们将获取相机权限及文件管理权限来帮助您选择需要反馈的图片。"
                        decorView.findViewById<AppCompatButton>(R.id.btnCancel).apply {
                            VISIBLE(this)
                            this.text = "拒绝"
                            this.setOnClickListener {
                                commonDialog.dismiss()
                            }
                        }
                        decorView.findViewById<AppCompatButton>(R.id.btnOk).apply {
                            VISIBLE(this)
                            this.text = "确定"
                            this.setOnClickListener {
                                commonDialog.dismiss()
                                // FeedbackPermissionCallback opens the picker again once every
                                // requested permission is granted.
                                XXPermissions.with(this@FeedbackActivity)
                                    .permission(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)
                                    .request(FeedbackPermissionCallback(this@FeedbackActivity))
                            }
                        }

                    }
                }
            }
            findViewById<AppCompatButton>(R.id.layout_root) -> {
                // A type must be chosen and the text must not be empty; each failed check shows a
                // toast and stops.
                if (this.problemType.isNullOrEmpty()) {
                    showCenterToast("请选择问题类型")
                    return
                }
                if (getInput().isEmpty()) {
                    showCenterToast("请输入问题内容")
                    return
                }
                presenter.submitFeedback()
            }
        }
    }

    fun takePhoto() {
        // The limit is checked before the picker opens; each pick returns one image, so
        // selectImgList grows by at most one each time.
        if (selectImgList?.size!! >= MAX_COUNT) {
            showCenterToast("最多可选${MAX_COUNT}张图片")
        } else {
            ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .canPreview(true)
                .setMaxSelectCount(1)
                .start(this, REQUEST_CODE_IMG)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes and cancelled picks that return no Intent.
        if (REQUEST_CODE_IMG == requestCode && data != null) {
            val filePaths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT)
            if (filePaths == null) {
                return
            }
            try {
                // Only the first path is used, matching the single-image picker.
                val filePath = filePaths[0]
                if (selectImgList!!.contains(filePath)) {
                    showCenterToast("已选择相同图片,已为您自动过滤")
                    return
                }
                LogUtils.e("filePath:$filePath")
                // The suffix is everything from the last dot, so /x/photo.gif gives .gif and is
                // refused. A path with no dot makes substring(-1) throw, and the catch turns that
                // into the same toast.
                val suffix = filePath.substring(filePath.lastIndexOf("."))
                if (suffix == ".gif") {
                    showCenterToast("文件不可用，请重新选择")
                    return
                } else {
                    zipFile(filePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e(e.message)
                showCenterToast("文件不可用，请重新选择")
            }
        }
    }

    /**
     * Compresses into the app cache. The original path is recorded and the compressed copy
     * uploaded only on success, so a failed compression adds nothing to selectImgList.
     */
    private fun zipFile(filePath: String) {
        val compressListener: OnCompressListener = object : OnCompressListener {
            override fun onStart() {
                LogUtils.e("zip start")
            }

            override fun onSuccess(file: File) {
                LogUtils.e("文件路径处理：" + file.absolutePath)
                selectImgList?.add(filePath)
                originalPaths[file.absolutePath] = filePath
                presenter.uploadFile(file.absolutePath)
            }

            override fun onError(e: Throwable) {
                showCenterToast("文件不可用，请重新选择")
                LogUtils.e("zip error :" + e.message)
            }
        }
        Luban.with(baseContext).load(filePath)
            .ignoreBy(1024)
            .setTargetDir(PathUtils.getInternalAppCachePath())
            .setCompressListener(compressListener).launch()
    }

    private fun refreshAddMenu() {
        // Hides the add button at MAX_COUNT selected paths and shows it below that; 5 hides it, 4
        // shows it.
        if (selectImgList?.size!! >= MAX_COUNT) {
            findViewById<ImageView>(R.id.layout_add).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.layout_add).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the image viewer along with the activity.
        transfer?.destroy()
    }
}
