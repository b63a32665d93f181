/*
 * Gathers Android UI helpers in one singleton: dialog builders, a shared loading dialog, phone
 * calls and image picking behind permission checks, text masking, number and time formatting, HTML
 * wrappers, and network-backed token refresh and update checks. The dialog helpers build on
 * getAlertDialog, which shows a full-width dialog and returns it, so callers can look up its views
 * through the window decor. getCommonDialog adds a close button on top of that and is reused by
 * the login, call and image-permission flows. The loading dialog lives in one field that
 * showLoading and stopLoading share, so only one spinner is kept at a time. Image selection goes
 * through XXPermissions, then PictureSelector, then optionally Luban compression, before a file
 * path reaches SelectImgCallback.
 */
package com.valmeren.base.util

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.dynamicanimation.animation.SpringAnimation

import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.valmeren.base.R
import com.valmeren.base.base.AppContext
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.bean.UpdateVersionBean
import com.valmeren.base.config.GlideEngine
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.top_fun.VISIBLE
import com.valmeren.base.top_fun.format2Double
import com.valmeren.base.top_fun.getColorById
import com.valmeren.base.top_fun.showToast
import com.valmeren.base.widget.ADialog
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.floor

object UIHelper {
    /**
     * Single loading dialog shared by showLoading and stopLoading; it stays referenced after
     * dismissal, and showLoading replaces it once it is no longer showing.
     */
    private var loadingDialog: AlertDialog? = null//弹出加载框
    /**
     * Sets a ready-made view as the adapter's empty placeholder; the overload below builds one
     * from the shared empty layout instead.
     */
    fun setEmptyView(adapter: BaseQuickAdapter<*, *>, view: View) {
        adapter.setEmptyView(view)
    }

    /**
     * 根据字体资源文件创建Typeface
     */
    fun getTypeface(context: Context, typeFont: String): Typeface {
        // typeFont is a path inside the app's assets folder; Typeface.createFromAsset throws if no
        // such asset exists, so the path must match a bundled file.
        return Typeface.createFromAsset(context.assets, typeFont)
    }

    /**
     * Builds, shows and returns a dialog spanning the screen width with the given layout; because
     * it is already showing when returned, callers can fetch its child views through
     * window.decorView at once and never need to call show themselves.
     */
    fun getAlertDialog(
        context: Context,
        resLayout: Int,
        gravity: Int = Gravity.CENTER
    ): AlertDialog {
        val dialog = AlertDialog.Builder(context).create()
        val inflater = dialog.layoutInflater
        val view = inflater.inflate(resLayout, null)
        dialog.setView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Showing happens before the window changes below so the dialog's decor and layout already
        // exist when padding, background and width are applied.
        dialog.show()
        dialog.window?.setGravity(gravity)
        // Zero decor padding plus a null background remove the default dialog frame, letting the
        // inflated layout supply its own look and reach the screen edges.
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.setBackgroundDrawable(null)
        val params = dialog.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The attributes are read, changed and assigned back because edits to the object only
        // reach the window when it is reassigned.
        dialog.window?.attributes = params
        return dialog
    }

    /**
     * Wraps getAlertDialog with the shared common layout, whose ivX close icon dismisses it;
     * callers fill in tvTitle, tvContent, btnOk and btnCancel themselves.
     */
    fun getCommonDialog(context: Context): AlertDialog {
        val dialog = getAlertDialog(context, R.layout.layout_dialog_common)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.window?.decorView?.findViewById<ImageView>(R.id.ivX)?.setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }


    /**
     * Relies on getCommonDialog having already shown the dialog, so only the texts and the confirm
     * action are set here.
     */
    fun showLoginDialog(context: Context) {
        val dialog = getCommonDialog(context)
        val tvTitle = dialog.window?.decorView?.findViewById<TextView>(R.id.tvTitle)
        tvTitle?.text = "温馨提示"
        val tvContent = dialog.window?.decorView?.findViewById<TextView>(R.id.tvContent)
        tvContent?.text = "请先去登录"
        val btnOk = dialog.window?.decorView?.findViewById<AppCompatButton>(R.id.btnOk)
        btnOk?.text = "立即登录"
        btnOk?.setOnClickListener {
            // User data is cleared before routing to the login screen, so the login screen starts
            // without the stored session.
            DataManager.clearUserData()
            RouteUtil.jump("/login/loginActivity")
            dialog.dismiss()
        }
    }

    /**
     * Same login prompt without a title text; here the dialog is dismissed first, then user data
     * is cleared and the login route opened.
     */
    fun showLoginHintDialog(context: Context) {
        val dialog = getCommonDialog(context)
        dialog.show()
        val btnOk = dialog.window?.decorView?.findViewById<AppCompatButton>(R.id.btnOk)
        val tvContent = dialog.window?.decorView?.findViewById<TextView>(R.id.tvContent)
        tvContent?.text = "\n请先去登录\n"
        btnOk?.text = "立即登录"
        btnOk?.setOnClickListener {
            dialog.dismiss()
            DataManager.clearUserData()
            RouteUtil.jump("/login/loginActivity")
        }
    }

    /**
     * Inflates the shared empty layout from the current top activity, fills its text and image,
     * and installs it on the adapter; getTopActivity must return an activity or the non-null
     * assertion throws.
     */
    fun setEmptyView(
        adapter: BaseQuickAdapter<*, *>,
        hint: String = "暂时没有数据",
        res: Int = R.mipmap.img_empty,
        marginTop: Int? = 0
    ) {
        val view = ActivityUtils.getTopActivity()!!.layoutInflater.inflate(R.layout.layout_empty, null)
        val tv1 = view.findViewById<TextView>(R.id.tv1)
        val iv = view.findViewById<ImageView>(R.id.iv)
        tv1.text = hint
        iv.setImageResource(res)
        // Only a positive marginTop changes the layout; the value is used as pixels with no dp
        // conversion, and an explicit null throws at the assertion.
        if (marginTop!! > 0) {
            // New LinearLayout params replace the image's existing ones, so any size set in the
            // layout XML gives way to full width and wrapped height.
            val llpData = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            llpData.topMargin = marginTop
            iv.layoutParams = llpData
        }
        adapter.setEmptyView(view)
    }

    fun showLoading() {
        // Work is posted through PosterHandler; a new dialog is built only when none exists or the
        // last one is no longer showing, so repeated calls while it is visible add no second
        // spinner.
        PosterHandler.getInstance()?.post {
            if (loadingDialog == null) {
                loadingDialog = AlertDialog.Builder(
                    ActivityUtils.getTopActivity(),
                    R.style.LoadingCustomDialog
                ).create()
                loadingDialog?.setCancelable(true)
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.show()
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val view: View = inflater.inflate(R.layout.ntf_dialog_loading, null)
                // The content view is set only after show because AlertDialog installs its own
                // content when first shown, which would overwrite a view set earlier.
                loadingDialog?.window?.setContentView(view)
            } else if (!loadingDialog!!.isShowing) {
                loadingDialog = AlertDialog.Builder(
                    ActivityUtils.getTopActivity(),
                    R.style.LoadingCustomDialog
                ).create()
                loadingDialog?.setCancelable(true)
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.show()
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val view: View = inflater.inflate(R.layout.ntf_dialog_loading, null)
                loadingDialog?.window?.setContentView(view)
            }
        }
    }

    /**
     * Dismisses the shared dialog only when it exists, is visible and still has a window;
     * runCatching swallows any exception thrown while dismissing.
     */
    fun stopLoading() {
        runCatching {
            if (loadingDialog != null && loadingDialog!!.isShowing && loadingDialog!!.window != null) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * 将View转换为Bitmap
     * @param view 需要转换的view
     * @return bitmap
     */
    fun getViewBitmap(view: View): Bitmap {
        // view.width and view.height must be above zero, as createBitmap rejects a zero size, so
        // call this only after the view has been laid out.
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        //利用bitmap生成画布
        val canvas = Canvas(returnedBitmap)
        //将view画在画布上
        view.draw(canvas)
        return returnedBitmap
    }


    /**
     * Springs the view's scale on both axes from 0.8 back to 1.0; the high stiffness with a 0.2
     * damping ratio makes it overshoot and bounce before settling.
     */
    fun showAnimation(layout_hint: View) {
        //x轴动画
        val animationX =
            SpringAnimation(layout_hint, SpringAnimation.SCALE_X, 1.0f)
        //y轴动画
        val animationY = SpringAnimation(layout_hint, SpringAnimation.SCALE_Y, 1.0f)
        //固定弹簧刚度
        animationX.spring.setStiffness(1500f)
        //设置阻尼 使用阻尼很小的弹簧
        animationX.spring.dampingRatio = 0.2f
        animationX.setStartValue(0.8f)
        //固定弹簧刚度
        animationY.spring.setStiffness(1500f)
        //设置阻尼 使用阻尼很小的弹簧
        animationY.spring.dampingRatio = 0.2f
        animationY.setStartValue(0.8f)
        // Both springs start together so the view grows evenly on X and Y.
        animationX.start()
        animationY.start()
    }

    /**
     * With CALL_PHONE already granted, asks the user to confirm and then dials with ACTION_CALL,
     * which places the call directly rather than opening the dialer; otherwise it first explains
     * why, then requests the permission.
     */
    fun call(activity: Activity, tel: String) {
        if (XXPermissions.isGranted(activity, Manifest.permission.CALL_PHONE)) {
            ADialog.Builder(activity).hideTitle().setContent("拨打电话：" + tel).setBtnOnclick(object :
                ADialog.Builder.DialogListener {
                override fun onLeftClick(dialog: ADialog?) {
                    dialog?.dismiss()
                }

                override fun onRightClick(dialog: ADialog?) {
                    dialog?.dismiss()
                    // ACTION_CALL needs the CALL_PHONE permission, which is why every path to this
                    // intent passes a grant check first.
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:$tel")
                    activity.startActivity(intent)
                }
            }).show()
        } else {
            // Explanation dialog shown before the system request; pressing 拒绝 just closes it and
            // no request is made.
            val dialog = getCommonDialog(activity)
            dialog.window?.decorView?.let {
                val tvTitle = it.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = "获取权限"
                val tvContent = it.findViewById<TextView>(R.id.tvContent)
                tvContent.text = "我们将获取拨号权限来拨打电话"
                it.findViewById<AppCompatButton>(R.id.btnCancel).apply {
                    VISIBLE()
                    text = "拒绝"
                    setOnClickListener { dialog.dismiss() }
                }
                it.findViewById<AppCompatButton>(R.id.btnOk).apply {
                    VISIBLE()
                    text = "确定"
                    setOnClickListener {
                        dialog.dismiss()
                        XXPermissions.with(activity).permission(Manifest.permission.CALL_PHONE).request(
                            object : OnPermissionCallback {
                                // Once granted, the same confirm-then-dial dialog as in the
                                // granted branch above is shown.
                                override fun onGranted(
                                    permissions: MutableList<String>,
                                    all: Boolean
                                ) {
                                    ADialog.Builder(activity).hideTitle().setContent("拨打电话：" + tel)
                                        .setBtnOnclick(object : ADialog.Builder.DialogListener {
                                            override fun onLeftClick(dialog: ADialog?) {
                                                dialog?.dismiss()
                                            }

                                            override fun onRightClick(dialog: ADialog?) {
                                                dialog?.dismiss()
                                                val intent = Intent(Intent.ACTION_CALL)
                                                intent.data = Uri.parse("tel:$tel")
                                                activity.startActivity(intent)
                                            }
                                        }).show()

                                }

                                override fun onDenied(
                                    permissions: MutableList<String>,
                                    doNotAskAgain: Boolean
                                ) {
                                    // A plain denial does nothing; only a permanent denial offers
                                    // a shortcut to the app's permission settings page.
                                    if (doNotAskAgain) {
                                        ADialog.Builder(activity).hideTitle().setContent("获取权限失败，请前往设置打开拨打电话权限！").setBtnOnclick(object :
                                            ADialog.Builder.DialogListener {
                                            override fun onLeftClick(dialog: ADialog?) {
                                                dialog?.dismiss()
                                            }

                                            override fun onRightClick(dialog: ADialog?) {
                                                dialog?.dismiss()
                                                XXPermissions.startPermissionActivity(
                                                    activity, *arrayOf(
                                                        Manifest.permission.CALL_PHONE
                                                    )
                                                )
                                            }
                                        }).show()
                                    }
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * 选择单张图片
     * @param activity Activity
     * @param callback SelectImgCallback?
     */
    fun selectSingleImg(activity: AppCompatActivity, callback: SelectImgCallback?) {
        // Requests storage management and camera access, then opens a single-image picker with a
        // camera entry; the chosen file's real path is posted to the callback, and cancelling the
        // picker produces no callback.
        XXPermissions.with(activity).permission(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.TYPE_IMAGE)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isDisplayCamera(true)
                    .isWithSelectVideoImage(false)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            PosterHandler.getInstance()?.post {
                                // Single selection mode means the result holds one item, so the
                                // first entry is the chosen image.
                                callback?.imgCallback(result[0].realPath)
                            }
                        }

                        override fun onCancel() {}
                    })
            }

            override fun onDenied(permissions: MutableList<String>?, doNotAskAgain: Boolean) {
                // Only a permanent denial shows a dialog pointing to settings; an ordinary denial
                // ends silently.
                if (doNotAskAgain) {
                    ADialog.Builder(activity).hideTitle()
                        .setContent("用户拒绝权限，请前往设置打开文件及相机权限").setBtnOnclick(object :
                            ADialog.Builder.DialogListener {
                            override fun onLeftClick(dialog: ADialog?) {
                                dialog?.dismiss()
                            }

                            override fun onRightClick(dialog: ADialog?) {
                                dialog?.dismiss()
                                XXPermissions.startPermissionActivity(activity)
                            }
                        }).show()
                }
            }
        })
    }

    /**
     * Checks the two permissions without prompting; if both are held it goes straight to picking,
     * otherwise it shows an explanation dialog whose confirm button starts the real request in
     * selectAndCompress.
     */
    fun selectSingleImgWithCompress(
        activity: Activity,
        callback: SelectImgCallback?,
        ignoreSize: Int = 1024
    ) {
        // isGranted with several permissions is true only when all of them are granted.
        if (XXPermissions.isGranted(
                activity,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) {
            selectAndCompress(activity, callback, ignoreSize)
        } else {
            val dialog = getCommonDialog(activity)
            dialog.window?.decorView?.let {
                it.findViewById<TextView>(R.id.tvTitle).text = "获取权限"
                it.findViewById<TextView>(R.id.tvContent)
                    .text = "我们将获取相机权限及文件管理权限来帮助您选择需要描述的商品。"
                it.findViewById<AppCompatButton>(R.id.btnCancel).apply {
                    this.VISIBLE()
                    this.text = "拒绝"
                    this.setOnClickListener {
                        dialog.dismiss()
                    }
                }
                it.findViewById<AppCompatButton>(R.id.btnOk).apply {
                    this.VISIBLE()
                    this.text = "确定"
                    this.setOnClickListener {
                        dialog.dismiss()
                        selectAndCompress(activity, callback, ignoreSize)
                    }
                }
            }
        }
    }

    /**
     * Requests the permissions, lets the user pick one image, compresses it with Luban and passes
     * the resulting path to the callback; ignoreSize goes to Luban's ignoreBy as the size below
     * which a file is left as it is.
     */
    private fun selectAndCompress(
        activity: Activity,
        callback: SelectImgCallback?,
        ignoreSize: Int = 1024
    ) {
        XXPermissions.with(activity).permission(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                // Proceeds only when every requested permission was granted; a partial grant ends
                // here with no picker and no callback.
                if (!all) return
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.TYPE_IMAGE)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isDisplayCamera(true) //是否显示拍照入口
                    .isWithSelectVideoImage(false) //是否可以同时选择视频和图片
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            PosterHandler.getInstance()?.post {
                                //单选
                                Luban.with(activity).load(result[0].realPath)
                                    .ignoreBy(ignoreSize).setCompressListener(object :
                                        OnCompressListener {
                                        override fun onStart() {
                                            LogUtils.d("luban压缩开始")
                                        }

                                        // The callback receives the compressed file's absolute
                                        // path.
                                        override fun onSuccess(file: File) {
                                            LogUtils.d("luban压缩成功")
                                            callback?.imgCallback(file.absolutePath)
                                        }

                                        override fun onError(e: Throwable) {
                                            LogUtils.d("luban压缩异常")
                                            // On a compression error the original picked path is
                                            // returned instead, so the callback still receives a
                                            // usable file.
                                            callback?.imgCallback(result[0].realPath)
                                        }
                                    }).launch()

                            }
                        }

                        override fun onCancel() {}
                    })

            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                // A permanent denial shows a toast; an ordinary denial returns silently.
                if (never) {
                    showToast("您已拒绝授予权限，请前往设置打开本应用文件及相机权限。")
                }
            }
        })
    }

    /**
     * Masks every character except the last with '*', keeping the length: "abc" becomes "**c", a
     * single character comes back unchanged and an empty string stays empty.
     */
    fun formatName(str: String): String {
        val len = str.length
        val stringBuffer = StringBuffer()
        val matcher = Pattern.compile(".{1}").matcher(str)
        var index = 0
        while (matcher.find()) {
            // 除最后一个字符外都替换为*
            if (++index != len) {
                matcher.appendReplacement(stringBuffer, "*")
            }
        }
        matcher.appendTail(stringBuffer)
        return stringBuffer.toString()
    }

    /**
     * 身份证号码
     *
     * @param idNumber
     * @return
     */
    fun formatIdNumber(idNumber: String): String {
        // The regex keeps the first and last characters and replaces everything between with a
        // fixed number of stars, so the length is kept: 15 characters become 1 + 13 stars + 1, and
        // 18 become 1 + 16 stars + 1.
        var idNumber = idNumber
        if (idNumber.isEmpty()) {
            return idNumber
        }
        if (idNumber.length == 15) {
            idNumber = idNumber.replace("(\\w{1})\\w*(\\w{1})".toRegex(), "$1*************$2")
        }
        // A 15-character input still has 15 characters after masking, so this second check cannot
        // also apply to it; any other length comes back unmasked.
        if (idNumber.length == 18) {
            idNumber = idNumber.replace("(\\w{1})\\w*(\\w{1})".toRegex(), "$1****************$2")
        }
        return idNumber
    }

    fun formatScan(scan: Long?): String {
        // Null gives "0"; values above 10000 are divided by 10000 as a Float, passed to
        // format2Double and suffixed with "w", while exactly 10000 stays "10000".
        return if (null == scan) "0" else if (scan > 10000) (scan / 10000f).format2Double() + "w" else scan.toString()
    }

    /**
     * 复制至剪贴板
     * @param context Context
     * @param text String
     * @param showToast Boolean
     */
    fun copyToClipboard(context: Context, text: String?, showToast: Boolean = true) {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's label is the app name; the copied text itself may be null.
        val clip = ClipData.newPlainText(context.resources.getString(R.string.app_name), text)
        clipboard.setPrimaryClip(clip)
        if (showToast == true) {
            ToastUtils.showShort("已复制到剪贴板")
        }
    }

    /**
     * Drops the stored access token and its type, then logs in again with the refresh token; on
     * success the returned bean is saved as the new token, and with no result object nothing is
     * saved.
     */
    fun getNewToken() {
        //先刷新token
        DataManager.remove("user_token_type")
        DataManager.remove("user_token")
        val login = HashMap<String, Any?>()
        login["loginTypesEnum"] = "REFRESH_TOKEN"
        login["refreshToken"] = DataManager.USER_REFRESH_TOKEN()
        RxRequest.get(
            ApiManager.create(BaseApi::class.java).login(login)
        ).subscribe(object : HttpObserver<LoginSuccessBean>(false) {
            override fun onSuccess(response: BaseResponse<LoginSuccessBean>?) {
                response?.resultObj?.let {
                    DataManager.saveToken(it)
                }
            }

        })
    }

    /**
     * Sends the device identifier, terminal type 1 and the current version code to the version
     * check; the activity must be an RxAppCompatActivity because it is cast to that type for the
     * request.
     */
    fun checkUpdate(activity: Activity, showToast: Boolean = false) {
        RxRequest.get(ApiManager.create(BaseApi::class.java).checkVersion(hashMapOf<String, Any?>().apply {
            put("mac", AppContext.mOAId)
            put("terminalType", 1)
            put("versionCode", AppUtils.getAppVersionCode())
        }), activity as RxAppCompatActivity).subscribe(object : HttpObserver<UpdateVersionBean>(showToast) {
                override fun onSuccess(response: BaseResponse<UpdateVersionBean>?) {
                    // The non-null assertions mean a null response or a missing inUpdate flag
                    // throws inside onSuccess.
                    if (response?.success!!) {
                        if (response?.resultObj?.inUpdate!!) {
                            val manager = DownloadManager.Builder(activity).apply {
                                enableLog(true)
                                jumpInstallPage(true)
                                dialogProgressBarColor(activity.getColorById(R.color.main_green))
                                showNotification(true)
                                showBgdToast(true)
                                // updateType 1 marks a forced upgrade; any other value lets the
                                // user skip it.
                                forcedUpgrade(response?.resultObj?.version?.updateType == 1)
                                apkUrl(response?.resultObj?.version?.resourcesUrl + "")
                                apkName("errand_agent.apk")
                                smallIcon(R.mipmap.icon_logo)
                                showNewerToast(false)
                                // Version code, name and description are asserted non-null, so a
                                // version object missing any of them throws before the download is
                                // built.
                                apkVersionCode(response?.resultObj?.version?.versionCode!!)
                                apkVersionName(response?.resultObj?.version?.version!!)
                                apkDescription(response?.resultObj?.version?.describes!!)
                                onDownloadListener(object : OnDownloadListener {
                                    override fun done(apk: File) {

                                    }

                                    override fun downloading(max: Int, progress: Int) {

                                    }

                                    override fun start() {
                                        // The download count is reported when the download starts,
                                        // not when it finishes.
                                        updateDownCount(response?.resultObj?.version?.version)
                                    }

                                    override fun cancel() {

                                    }

                                    override fun error(e: Throwable) {

                                    }
                                })
                            }
                            manager.build().download()
                        } else {
                            // The "已是最新版本" toast appears only when the caller asked for feedback,
                            // so silent checks stay quiet.
                            if (showToast) {
                                ToastUtils.showShort("已是最新版本")
                            }
                        }
                    }
                }
            })
    }

    /**
     * Reports one download of the given version with the device identifier and type 1; null or
     * empty versions are skipped, and the response is ignored.
     */
    private fun updateDownCount(version: String?) {
        if (version.isNullOrEmpty()) {
            return
        }
        val map = HashMap<String, Any?>()
        map["version"] = version
        map["phoneMac"] = AppContext.mOAId
        map["type"] = 1
        RxRequest.get(ApiManager.create(BaseApi::class.java).updateDownloadCount(map)).subscribe(object : HttpObserver<Any>(false) {
                override fun onSuccess(response: BaseResponse<Any>?) {

                }
            })
    }

    /**
     * 打开抢码神奇
     * @param activity BaseActivity
     */
    fun openQMSJ(activity: BaseActivity) {
        // Shows a prompt whose close icon and cancel button only dismiss; the confirm button
        // launches the com.plm.qmsq app if it is installed, otherwise asks the server for a
        // download link and opens it.
        val dialog = getAlertDialog(activity, R.layout.layout_dialog_open_qmsj)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.window?.decorView?.findViewById<ImageView>(R.id.ivX)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.window?.decorView?.findViewById<AppCompatButton>(R.id.btnCancel)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.window?.decorView?.findViewById<AppCompatButton>(R.id.btnOk)?.setOnClickListener {
            dialog.dismiss()
            if (AppUtils.isAppInstalled("com.plm.qmsq")) {
                AppUtils.launchApp("com.plm.qmsq")
            } else {
                RxRequest.get(ApiManager.create(BaseApi::class.java).queryQMSJDownUrl(), activity)
                    .subscribe(object : HttpObserver<String>(false) {
                        override fun onSuccess(response: BaseResponse<String>?) {
                            response?.resultObj?.let { url ->
                                val uri = if (!url.contains("http")) Uri.parse("http://$url") else Uri.parse(
                                    url
                                )
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                activity.startActivity(intent)
                            }
                        }
                    })
            }
        }
    }

    /**
     * 判断是否是数字
     * @param str String?
     * @return Boolean
     */
    fun isDouble(str: String?): Boolean {
        // Accepts an optional sign, then digits with an optional dot and decimals, or a dot
        // followed by digits: "1.", ".5", "-3" and "+2.0" match, while ".", "1e5" and "" do not.
        return if (str.isNullOrEmpty()) {
            false
        } else Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$").matcher(str).matches()
    }

    /**
     * 包装手机号
     * @param phone String
     * @return String
     */
    fun wrapPhone(phone: String): String {
        var phone = phone
        // Only 11-character values are masked, keeping the first three and last four:
        // "12345678901" becomes "123****8901"; other lengths come back unchanged.
        if (phone.length == 11) {
            val before = phone.substring(0, 3)
            val after = phone.substring(7)
            phone = "$before****$after"
        }
        return phone
    }


    fun format3Double(f_percent: Double?): String {
        // RoundingMode.DOWN truncates instead of rounding, so 1.23456 becomes "1.234"; the decimal
        // separator follows the device's default locale.
        val format_f_pf = DecimalFormat("#######0.000")
        format_f_pf.roundingMode = RoundingMode.DOWN
        return format_f_pf.format(f_percent)
    }


    fun format4Double(f_percent: Double?): String {
        // Truncates to four places: 1.234567 becomes "1.2345".
        val format_f_pf = DecimalFormat("#######0.0000")
        format_f_pf.roundingMode = RoundingMode.DOWN
        return format_f_pf.format(f_percent)
    }

    /**
     * 将毫秒转换为 00:00格式
     * @param currentTime 毫秒值
     * @return String
     */
    fun convertPlayerTime(currentTime: Int): String {
        // Converts milliseconds to zero-padded minutes and seconds: 125000 gives "02:05"; minutes
        // are not folded into hours, so 3725000 gives "62:05"; zero or negative input gives
        // "00:00".
        val stringBuffer = StringBuffer("")
        if (currentTime <= 0) {
            stringBuffer.append("00:00")
        } else {
            val time = currentTime / 1000
            val minUnit = time / 60
            val senUnit = time % 60
            if (minUnit < 10) {
                stringBuffer.append("0$minUnit") //补0
            } else {
                stringBuffer.append("$minUnit")
            }
            stringBuffer.append(":")
            if (senUnit < 10) {
                stringBuffer.append("0$senUnit") //补0
            } else {
                stringBuffer.append("$senUnit")
            }
        }
        return stringBuffer.toString()
    }

    /**
     * 将秒转换为 时分秒
     * @param time Int
     * @return String
     */
    fun timeConversion(time: Int): String {
        // Splits seconds into hours, minutes and seconds, padding each to two digits: 3725 gives
        // "01:02:05", 3630 gives "01:00:30" through the under-a-minute remainder branch, and 125
        // gives "00:02:05".
        var ms = 0
        var hs = 0
        var ss = 0
        if (time >= 3600) {
            hs = (time / 3600)
            ms = if (time % 3600 != 0) {
                if (time % 3600 >= 60) {
                    (time % 3600 / 60).also {
                        //剩余秒数
                        ss = if (time % 3600 % 60 == 0) {
                            0
                        } else {
                            time % 3600 % 60
                        }
                    }
                } else {
                    ss = (time % 3600)
                    0
                }
            } else {
                ss = 0
                0
            }
        } else {
            // Below one hour the split is plain division and remainder; the zero-remainder branch
            // gives the same result as the other, so 120 yields minutes 2 and seconds 0.
            if (time % 60 == 0) {
                ss = 0
                ms = time / 60
            } else {
                ms = time / 60
                ss = time % 60
            }
        }
        return (if (hs < 10) "0$hs" else hs.toString()) + ':' + (if (ms < 10) "0$ms" else ms.toString()) + ':' + (if (ss < 10) "0$ss" else ss.toString())
    }

    /**
     * 将内容包装为html
     */
    fun convertHtml(body: String): String {
        // Wraps a fragment in a minimal page whose style clears borders, margins and padding and
        // sets every element to full width, so the content fills a WebView.
        return ("<html><head><title>Hello</title>"
                + "<style>" + "*,body,html,div,p,img{border:0;margin:0;padding:0;width:100%} "
                + "</style>" + "</head><body>" + body + "</body></html>")
    }

    /**
     * 获取手机铃声模式
     * @return Int
     */
    private fun getRingerMode(context: Context): Int {
        // Returns the AudioManager ringer mode, or -1 when reading it throws.
        try {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return am.ringerMode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * 启动系统铃声或指定音乐
     */
    private fun startRingtone() {
        // Plays the default notification sound through the application context.
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r = RingtoneManager.getRingtone(AppContext.context, uri)
        r.play()
    }

    /**
     * 清除字符串中小数部分尾数为 0 的字符
     * @param s String
     * @return String
     */
    fun subZeroAndDot(s: String?): String {
        // Trims trailing zeros after a decimal point, then a dangling dot: "12.500" gives "12.5"
        // and "12.000" gives "12"; null or empty gives "", and strings with no dot, or a dot at
        // index 0, come back unchanged.
        if (s.isNullOrEmpty()) {
            return ""
        }
        var s = s
        if (s.indexOf(".") > 0) {
            // Although the quantifier is reluctant, the end anchor makes the match take every
            // trailing zero.
            s = s.replace("0+?$".toRegex(), "")//去掉多余的0
            s = s.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
        }
        return s
    }

    fun format1Double(f_percent: Double?): String {
        // Unlike the other formatters this one rounds half up, so 1.25 becomes "1.3".
        val format_f_pf = DecimalFormat("#######0.0")
        format_f_pf.roundingMode = RoundingMode.HALF_UP
        return format_f_pf.format(f_percent)
    }

    fun format2Double(f_percent: Double?): String {
        // Truncates to two places: 2.999 becomes "2.99".
        val format_f_pf = DecimalFormat("#######0.00")
        format_f_pf.roundingMode = RoundingMode.DOWN
        return format_f_pf.format(f_percent)
    }

    /**
     * Rounds to two decimals with DecimalFormat's default half-even mode and parses the text back:
     * 3.456 gives 3.46, and 0.5 formats as ".50", which parses to 0.5.
     */
    fun getDecimalDouble(double: Double?): Double {
        // Formatted with a dot whatever the device's locale, since the text is parsed back.
        return DecimalFormat("#.00", DecimalFormatSymbols(Locale.US)).format(double).toDouble()
    }

    fun doubleToInt(double: Double): Int {
        // floor rounds toward negative infinity, so 2.9 gives 2 and -1.5 gives -2.
        return floor(double).toInt()
    }

    fun getFloorDouble2(double: Double): Double {
        // Truncates to two decimals before the two-place formatting in getDecimalDouble: 3.4567
        // times 100 is 345.67, floored to 345, divided back to 3.45.
        val b = 100.0
        return getDecimalDouble(floor(double * b) / b)
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string to year and month with Chinese markers; if parsing
     * fails for any reason, null input included, the original string is returned as is.
     */
    fun convertTimeToMonth(time: String?): String? {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val temp = sdf.parse(time)
            val sdf1 = SimpleDateFormat("yyyy年MM月")
            return sdf1.format(temp)
        } catch (e: Exception) {
            e.printStackTrace()
            return time
        }

    }

    /**
     * Same parsing as above, with output as dot-separated year, month and day; unparseable input
     * is returned unchanged.
     */
    fun convertTimeToDay(time: String?): String? {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val temp = sdf.parse(time)
            val sdf1 = SimpleDateFormat("yyyy.MM.dd")
            return sdf1.format(temp)
        } catch (e: Exception) {
            e.printStackTrace()
            return time
        }

    }

    /**
     * 设置Padding距离
     * @param view View
     */
    fun setStatusBarPadding(view: View) {
        // Adds the status bar height minus 5dp to the existing top padding; the change is
        // relative, so calling it twice on one view pushes the content down twice.
        val statusBarHeight: Int = BarUtils.getStatusBarHeight()
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + statusBarHeight - ConvertUtils.dp2px(5F),
            view.paddingRight,
            view.paddingBottom
        )
    }

    /**
     * 将子view从其所直接依附的父亲中删除
     * @param v 子view
     */
    fun removeViewFormParent(v: View?) {
        // Only a FrameLayout parent has the view removed; with any other parent, or none, the view
        // stays where it is.
        if (v == null) {
            return
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, so line breaks are
     * dropped; on an IOException whatever was read so far, possibly nothing, is returned. A null
     * fileName throws at the assertion, which is not an IOException and so is not caught.
     */
    fun getJsonFromAsset(context: Context, fileName: String?): String {
        val builder = StringBuilder()
        try {
            val manager = context.assets
            val file = manager.open(fileName!!)
            // use closes the reader, and the asset stream beneath it, even if reading throws.
            BufferedReader(InputStreamReader(file)).use { bufferedReader ->
                var line: String?
                do {
                    line = bufferedReader.readLine()
                    if (line != null) {
                        builder.append(line)
                    }
                } while (line != null)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Builds a full page around the fragment with the given text colour and paragraph size in
     * pixels; the script sets the root font size to window width / 750 * 100 px, capping width at
     * 750, so a 375-wide window gets 50px, and recomputes it 300 ms after a resize, an orientation
     * change or a page restored from cache.
     */
    fun convertHtmlByStyle(body: String, textColor: String = "#000000", textSize: Int = 18): String {
        return ("<!DOCTYPE html><html lang='en'><head><meta charset='UTF-8'><title>内容详情</title>"
                + "<style> * {box-sizing: border-box;margin: 0;padding: 0;font-family: PingFang SC;} "
                + " html, body {width: 100%;height: 100%;color:${textColor};} "
                + " p {font-size: ${textSize}px!important;} "
                + " img, video {width: 100% !important;height: auto;object-fit: contain;}</style></head>"
                + "<body>" + body + "<script> function setFontSize() {let winWidth = window.innerWidth;winWidth = winWidth > 750 ? 750 : winWidth;document.documentElement.style.fontSize = (winWidth / 750) * 100 + 'px';}"
                + "window.onload = function () {let evt = 'onorientationchange' in window ? 'orientationchange' : 'resize';let timer = null;window.addEventListener(evt, function () {clearTimeout(timer);timer = setTimeout(setFontSize, 300);}, false);window.addEventListener('pageshow', function (e) {if (e.persisted) {clearTimeout(timer);timer = setTimeout(setFontSize, 300);}}, false);setFontSize();}</script></body></html>")
    }

    /**
     * 毫升转换为瓶
     * @param quantity Double
     * @param spec Double
     * @return Int
     */
    fun convertMlToBottle(quantity: Double, spec: Double): Int {
        // A zero spec returns 0 rather than dividing; otherwise the quotient is truncated toward
        // zero, so 1700 ml at 500 ml per bottle gives 3.
        return if (spec == 0.0) {
            0
        } else {
            return if (quantity != 0.0) (quantity / spec).toInt() else 0
        }
    }

    /**
     * 毫升转换为箱
     * @param quantity Double
     * @param spec Double
     * @return Int
     */
    fun convertMlToBox(quantity: Double, spec: Double): Int {
        // Counts six bottles to a box: 3000 ml at 500 ml per bottle gives 1 box, and 2900 gives 0
        // because the quotient is truncated.
        return if (spec == 0.0) {
            0
        } else {
            return if (quantity != 0.0) (quantity / spec / 6).toInt() else 0
        }
    }

    /**
     * Receives the local file path of the picked, and possibly compressed, image.
     */
    interface SelectImgCallback {
        fun imgCallback(filePath: String)
    }
}
