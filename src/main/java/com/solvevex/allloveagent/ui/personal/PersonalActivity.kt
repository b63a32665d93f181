/*
 * Shows the user's profile screen with avatar and nickname, and lets the user replace the avatar.
 * Tapping the avatar row checks storage and camera permissions, asking first through a dialog if
 * needed. changeAvatar then previews the current avatar or opens the image selector. The picked
 * file comes back in onActivityResult, which rejects GIFs, compresses the file, uploads it and
 * posts the uploaded URL in modifyAvatar. After that, queryTicket pushes the new avatar to the IM
 * profile, and onResume reloads both fields from DataManager whenever the screen returns.
 */
package com.solvevex.allloveagent.ui.personal

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.donkingliang.imageselector.PreviewActivity
import com.donkingliang.imageselector.entry.Image
import com.donkingliang.imageselector.utils.ImageSelector
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.config.Constants
import com.valmeren.base.config.LayoutConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.loadCircleImage
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.LogUtil
import com.valmeren.base.util.OSSUploader
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.message.utils.IMModelUtil
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.net.AppAPi
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 个人资料页
 */
class PersonalActivity : BaseActivity() {
    /**
     * Passed to the selector and matched in onActivityResult to recognise its result among other
     * activity results.
     */
    private val REQUEST_CODE_PHOTO = 1
    /**
     * Set from DataManager in changeAvatar just before the preview and used only to build the
     * preview entries.
     */
    private var imgUrl = ""

    override fun getLayoutConfig() = LayoutConfig(R.layout.activity_personal)

    /**
     * Both rows use single debouncing, so rapid repeated taps open at most one dialog or screen.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        //头像
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.rlAvatar)) {
            //先判断是否已有权限
            if (XXPermissions.isGranted(
                    this, Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA
                )
            ) {
                // If both permissions are already held, the explanatory dialog is skipped.
                changeAvatar()
            } else {
                //提示获取权限
                val commonDialog = UIHelper.getCommonDialog(this)
                // The shared common dialog is filled in by looking up its title, content and
                // button views by id in the window's decor view.
                commonDialog.window?.apply {
                    decorView?.apply {
                        findViewById<TextView>(R.id.tvTitle).text = "获取权限"
                        findViewById<TextView>(R.id.tvContent).text = "我们将获取相机权限以及读取文件权限来帮助您更换头像！"
                        findViewById<AppCompatButton>(R.id.btnCancel).apply {
                            VISIBLE()
                            text = "拒绝"
                            setOnClickListener {
                                commonDialog.dismiss()
                            }
                        }
                        findViewById<AppCompatButton>(R.id.btnOk).apply {
                            VISIBLE()
                            text = "确定"
                            setOnClickListener {
                                commonDialog.dismiss()
                                // Confirming only closes the dialog, and the system permission
                                // request is made inside changeAvatar.
                                changeAvatar()
                            }
                        }
                    }
                }
            }
        }
        //昵称
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.rlNickName)) {
            // The nickname is not returned as a result; onResume reads the saved name when this
            // screen comes back.
            RouteUtil.jump("/mine/personalModifyActivity")
        }
    }

    /**
     * 每次从修改昵称回来都需要重新设置昵称
     */
    override fun onResume() {
        // Reloading from DataManager on every resume picks up changes saved elsewhere, such as the
        // nickname screen.
        super.onResume()
        findViewById<AppCompatImageView>(R.id.ivAvatar).loadCircleImage(DataManager.USER_AVATAR())
        findViewById<AppCompatTextView>(R.id.tvNickName).text = DataManager.USER_NAME()
    }

    //更改头像
    private fun changeAvatar() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // If only some permissions are granted (all is false), nothing happens and no
                    // message is shown.
                    if (all) {
                        //判断是否有头像 如果有头像则预览
                        imgUrl = DataManager.USER_AVATAR()
                        if (imgUrl.isNotEmpty()) {
                            // The same single-image list is passed as both lists. A result with
                            // ImageSelector.RESULT_CODE is handled in the second branch of
                            // onActivityResult.
                            PreviewActivity.openActivity(
                                this@PersonalActivity,
                                arrayListOf(Image().apply { url = imgUrl }), arrayListOf(
                                    Image().apply { url = imgUrl }), true, 1, 0, true, true
                            )
                        } else {
                            //选择头像
                            selectAvatar()
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A toast appears only for a permanent denial; an ordinary denial is silent.
                    if (never) showToast("请前往设置打开相机权限以及文件读取权限！")
                }
            })
    }

    private fun selectAvatar() {
        // Opens the selector with camera and crop enabled and a limit of one image, returning
        // under REQUEST_CODE_PHOTO.
        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照
            .setSingle(false) //设置是否单选
            .canPreview(true) //是否点击放大图片查看
            .setMaxSelectCount(1) // 图片的最大选择数量
            .setCrop(true) // 是否裁剪
            .start(this, REQUEST_CODE_PHOTO) // 打开相册
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //请求头像
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PHOTO && data != null) {
            // Only the first path is used. An empty list makes this[0] throw, which the catch
            // below turns into the "file unusable" toast.
            data.getStringArrayListExtra(ImageSelector.SELECT_RESULT)?.apply {
                try {
                    val filePath = this[0]
                    val options = BitmapFactory.Options()
                    BitmapFactory.decodeFile(filePath, options)
                    LogUtil.e("filePath:$filePath")
                    // 获取后缀名
                    val suffix = filePath.substring(filePath.lastIndexOf("."))
                    if (suffix == ".gif") {
                        ToastUtils.showShort("文件不可用，请重新选择")
                        // This return is non-local from the inline apply block, so it leaves
                        // onActivityResult without compressing.
                        return
                    }
                    zipFile(filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("文件不可用，请重新选择")
                }
            }
        } else if (resultCode == ImageSelector.RESULT_CODE && data != null) {
            //判断是否是更换头像
            val isReplace = data.getBooleanExtra("is_replace", false)
            if (isReplace) selectAvatar()
        }
    }

    //压缩文件
    private fun zipFile(filePath: String) {
        // Writes the compressed copy to the app's internal cache directory. Files under the
        // ignoreBy threshold of 500 are left as they are.
        Luban.with(baseContext)
            .load(filePath)
            .ignoreBy(500)
            .setTargetDir(PathUtils.getInternalAppCachePath())
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    LogUtil.e("zip start")
                }

                override fun onSuccess(file: File) {
                    LogUtil.e("文件路径处理：${file.absolutePath}")
                    // The path of the compressed file, not the original, is uploaded. A returned
                    // URL goes on to modifyAvatar.
                    OSSUploader.uploadImg(
                        this@PersonalActivity,
                        file.absolutePath,
                        object : OSSUploader.CallBack {
                            override fun onSuccess(url: String) {
                                modifyAvatar(url)
                            }

                            override fun onFailure() {
                            }
                        })
                }

                // A compression error shows the same toast as an unusable selection.
                override fun onError(e: Throwable) {
                    ToastUtils.showShort("文件不可用，请重新选择")
                    LogUtil.e("zip error :${e.message}")
                }

            }).launch()
    }

    //修改用户头像
    fun modifyAvatar(ossFilePath: String) {
        // The local avatar is changed only inside onSuccess, after the server accepts the new URL.
        val api = ApiManager.create(AppAPi::class.java)
        val observable = api.updateUserAvatar(ossFilePath)
        RxRequest.get(observable, this).subscribe(object : HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                //头像修改成功
                DataManager.put("user_avatar", ossFilePath)
                findViewById<AppCompatImageView>(R.id.ivAvatar).loadCircleImage(DataManager.USER_AVATAR())
                // The IM profile is updated only after the server update succeeds, so both carry
                // the same URL.
                queryTicket()
            }
        })
    }

    /**
     * 获取IM凭证
     */
    fun queryTicket() {
        val observable = ApiManager.create(BaseApi::class.java).queryTicket("API_CURL_TICKET")
        RxRequest.get(observable, this).subscribe(object : HttpObserver<String>(false) {
            override fun onSuccess(response: BaseResponse<String>?) {
                response?.apply {
                    // A null response or resultObj skips the IM update without any message.
                    resultObj?.apply {
                        // The fetched ticket string is passed as the credential, along with the
                        // stored user id and the avatar just saved.
                        IMModelUtil.updateUserInfo(
                            Constants.Net.IM_SYSTEM_ID,
                            this,
                            DataManager.USER_ID(),
                            avatar = DataManager.USER_AVATAR()
                        )
                    }
                }
            }
        })
    }
}
