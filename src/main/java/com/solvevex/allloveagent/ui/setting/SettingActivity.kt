/*
 * Runs the settings screen, which shows the cache size, marks a pending update and links to other
 * profile screens by route. The avatar change runs as a chain of steps: a permission check with an
 * optional explanation dialog, then the permission request, the image picker, onActivityResult,
 * Luban compression, the OSS upload, the server update and finally the IM profile refresh. Each
 * step starts the next only from its success callback. The avatar and nickname live in
 * DataManager, and onResume reads them again, so edits made on other screens show when the user
 * comes back.
 */
package com.solvevex.allloveagent.ui.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.donkingliang.imageselector.utils.ImageSelector
import com.hitomi.tilibrary.utils.FileUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.base.AppContext
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.UpdateVersionBean
import com.valmeren.base.config.Constants
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.GONE
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.loadCircleImage
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.FileSizeUtil
import com.valmeren.base.util.OSSUploader
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.message.utils.IMModelUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class SettingActivity : BaseActivity() {
    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig(R.layout.activity_setting)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // The size text is computed once here and is only computed again after the cache is
        // cleared, so files added later do not show until then.
        findViewById<AppCompatTextView>(R.id.tvCacheCount).text = totalCacheSize
        // Fires the version request at once, so the update marker is set while the rest of the
        // screen is wired up.
        checkUpdate()
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.rlAvatar)) {
            // When both permissions are already granted, the explanation dialog is skipped and the
            // flow goes straight to the request and picker.
            if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)) {
                changeAvatar()
            } else {
                val dialog = UIHelper.getCommonDialog(this)
                val window = dialog.window
                if (window != null) {
                    val decorView = window.decorView
                    // The dialog's views are only set up when the window and decor view exist;
                    // otherwise the dialog keeps its default content.
                    if (decorView != null) {
                        decorView.findViewById<TextView>(R.id.tvTitle).text = "获取权限"
                        decorView.findViewById<TextView>(R.id.tvContent).text = "我们将获取相机权限以及读取文件权限来帮助您更换头像！"
                        val btnCancel = decorView.findViewById<AppCompatButton>(R.id.btnCancel)
                        btnCancel.VISIBLE()
                        btnCancel.text = "拒绝"
                        // Refusing only closes the dialog, and no permission request is made.
                        btnCancel.setOnClickListener {
                            dialog.dismiss()
                        }
                        val btnSure = decorView.findViewById<AppCompatButton>(R.id.btnOk)
                        btnSure.VISIBLE()
                        btnSure.text = "确定"
                        btnSure.setOnClickListener {
                            dialog.dismiss()
                            changeAvatar()
                        }
                    }
                }

            }
        }
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.rlNickName)) {
            RouteUtil.jump("/mine/personalModifyActivity")
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvSecurity)) {
            RouteUtil.jump("/mine/accountSecurityActivity")
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvFeedback)) {
            RouteUtil.jump("/mine/feedbackActivity")
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvAbout)) {
            RouteUtil.jump("/mine/aboutUsActivity")
        }
        ClickUtils.applySingleDebouncing(findViewById<AppCompatTextView>(R.id.tvCache)) {
            // baseContext supplies the cache dirs; the label is then read again from disk to show
            // the size left after deletion.
            clearAllCache(baseContext)
            findViewById<AppCompatTextView>(R.id.tvCacheCount)?.text = totalCacheSize
            ToastUtils.showShort("清理成功")
        }
    }




    /**
     * Avatar and nickname are reloaded on every resume, so changes saved by the routed modify
     * screens or by modifyAvatar show without a restart.
     */
    override fun onResume() {
        super.onResume()
        findViewById<AppCompatImageView>(R.id.ivAvatar).loadCircleImage(DataManager.USER_AVATAR())
        findViewById<AppCompatTextView>(R.id.tvNickName).text = DataManager.USER_NAME()
    }


    /**
     * Request code that ties the ImageSelector launch in selectAvatar to the first branch of
     * onActivityResult.
     */
    private val requestCodePhoto = 1

    /**
     * 获取缓存大小
     */
    private val totalCacheSize: String get() = FileSizeUtil.getAutoFileOrFilesSize(baseContext.cacheDir.absolutePath)

    /**
     * Deletes the internal cache dir always, and the external cache dir only while external
     * storage is mounted. This includes the compressed avatars that zipFile writes to the app
     * cache path.
     */
    private fun clearAllCache(context: Context) {
        FileUtils.deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            FileUtils.deleteDir(context.externalCacheDir)
        }
    }

    private fun checkUpdate() {
        val map = hashMapOf<String, Any?>()
        map["mac"] = AppContext.mOAId
        map["terminalType"] = 1
        map["versionCode"] = AppUtils.getAppVersionCode()
        RxRequest.get(ApiManager.create(BaseApi::class.java).checkVersion(map), this)
            .subscribe(object : HttpObserver<UpdateVersionBean>(false) {
                override fun onSuccess(response: BaseResponse<UpdateVersionBean>?) {
                    // Any response that does not report success ends here and leaves the marker as
                    // the layout set it.
                    if (!response?.success!!) return
                    val bean = response?.resultObj
                    // inUpdate true shows the viewUpdate marker and false hides it.
                    if (bean?.inUpdate!!) {
                        findViewById<View>(R.id.viewUpdate).VISIBLE()
                    }else{
                        findViewById<View>(R.id.viewUpdate).GONE()
                    }
                }
            })
    }

    private fun changeAvatar() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA) //权限可多个申请
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String?>, all: Boolean) {
                    // selectAvatar runs only when all requested permissions were granted; a
                    // partial grant does nothing.
                    if (all) {
                        selectAvatar()
                    }
                }

                override fun onDenied(permissions: MutableList<String?>, never: Boolean) {
                    // The toast only shows when a denial is permanent; a plain denial ends the
                    // flow silently, so the user can tap again.
                    if (never) {
                        showToast("请前往设置打开相机权限以及文件读取权限！")
                    }
                }
            })
    }

    private fun selectAvatar() {
        // At most one image can be picked, with crop enabled, and the result comes back through
        // onActivityResult under requestCodePhoto.
        ImageSelector.builder()
            .useCamera(true) //是否支持拍照
            .setSingle(false) //单选或者多选
            .canPreview(true) //是否可以点击预览图片
            .setMaxSelectCount(1) //图片的最大选择数量
            .setCrop(true) // 使用头像样式进行裁剪
            .start(this, requestCodePhoto)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first selected path is used. An empty list, or a path with no dot (lastIndexOf
        // gives -1, so substring throws), lands in the catch and shows the unusable-file toast.
        // For "/x/pic.gif" the suffix is ".gif", which is rejected.
        if (resultCode == RESULT_OK && requestCode == requestCodePhoto && data != null) {
            val imagePaths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT)
            if (imagePaths != null) {
                try {
                    val filePath = imagePaths[0]
                    BitmapFactory.decodeFile(filePath, BitmapFactory.Options())
                    LogUtils.e("filePath:$filePath")
                    val format = filePath.substring(filePath.lastIndexOf("."))
                    if (format == ".gif") {
                        ToastUtils.showShort("文件不可用，请重新选择")
                        return
                    }
                    zipFile(filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("文件不可用，请重新选择")
                }
            }
        } else if (resultCode == ImageSelector.RESULT_CODE) {
            if (data != null) {
                val isReplace = data.getBooleanExtra("is_replace", false)
                if (isReplace) {
                    //重新选择图片
                    selectAvatar()
                }
            }
        }
    }

    private fun zipFile(filePath: String) {
        // Images under 500 KB are not compressed. The output is written to the internal app cache,
        // so it counts toward the cache size and is removed by clearAllCache.
        Luban.with(baseContext)
            .load(filePath)                                   //传人要压缩的图片
            .ignoreBy(500)                                  //忽略不压缩图片的大小
            .setTargetDir(PathUtils.getInternalAppCachePath())//设置压缩后文件存储位置
            .setCompressListener(object : OnCompressListener {
                override//开始压缩前调用
                fun onStart() {
                    LogUtils.e("zip start")
                }

                override//压缩成功后调用，返回压缩后的图片文件
                fun onSuccess(file: File) {
                    LogUtils.e("文件路径处理：${file.absolutePath}")
                    // The avatar is changed on the server only after a successful upload, with the
                    // URL that OSS returns.
                    OSSUploader.uploadImg(this@SettingActivity, file.absolutePath, object : OSSUploader.CallBack {
                        override fun onSuccess(url: String) {
                            modifyAvatar(url)
                        }

                        override fun onFailure() {

                        }
                    })
                }

                override//当压缩过程出现问题时调用
                fun onError(e: Throwable) {
                    ToastUtils.showShort("文件不可用，请重新选择")
                    LogUtils.e("zip error :${e.message}")
                }
            }).launch()
    }

    /**
     * Once the server accepts the URL, it is stored under "user_avatar" and the image is reloaded
     * through DataManager. The IM refresh comes after this so it reads the new avatar.
     */
    internal fun modifyAvatar(ossFilePath: String) {
        val observable = ApiManager.create(AppAPi::class.java).updateUserAvatar(ossFilePath)
        RxRequest.get(observable, this)
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    DataManager.put("user_avatar", ossFilePath)
                    findViewById<AppCompatImageView>(R.id.ivAvatar).loadCircleImage(DataManager.USER_AVATAR())
                    queryTicket()
                }
            })
    }

    /**
     * 获取票据并更新 IM 用户信息
     */
    fun queryTicket() {
        // With a non-null ticket, the IM profile is updated with the system id, the user id and
        // the stored avatar. A null result skips the IM update.
        RxRequest.get(ApiManager.create(BaseApi::class.java).queryTicket("API_CURL_TICKET"), this)
            .subscribe(object : HttpObserver<String>(false) {
                override fun onSuccess(response: BaseResponse<String>?) {
                    response?.resultObj?.let {
                        IMModelUtil.updateUserInfo(
                            Constants.Net.IM_SYSTEM_ID,
                            it,
                            DataManager.USER_ID(),
                            avatar = DataManager.USER_AVATAR()
                        )
                    }
                }
            })
    }
}
