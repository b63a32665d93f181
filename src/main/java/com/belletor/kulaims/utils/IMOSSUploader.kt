/*
 * Uploads local files to an OSS bucket using short-lived STS credentials fetched from the app's
 * backend. The singleton holds the voucher fields (bucket, key prefix, URL domain) and one shared
 * OSS client. Entry points check whether that client exists, then either fetch a voucher first or
 * upload straight away. zipAndUpload compresses images with Luban before making that check, and
 * uploadVideo runs two single-file uploads and reports once both URLs are known. Results are
 * posted back through PosterHandler, and any failed put fetches a new voucher in the background,
 * which replaces the client for later uploads.
 */
package com.belletor.kulaims.utils

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.belletor.kulaims.bean.BaseResponse
import com.belletor.kulaims.bean.UpLoadVoucherBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 阿里云OSS上传
 **/
object IMOSSUploader {
    /**
     * Results arrive per file, not per list: a list of three paths gives three calls, each either
     * onSuccess with the public URL or onFailure with the local path.
     */
    interface CallBack {
        fun onSuccess(url: String)
        fun onFailure(path: String)
    }

    /**
     * These voucher fields stay empty until the first voucher is parsed. They are then written
     * from OkHttp's callback thread and read when object keys and URLs are built.
     */
    private var OSSImagePath = ""
    private var OSSBucket = ""
    private var OSSAccessKey = ""
    private var OSSAccessKeySecret = ""
    private var OSSToken = ""
    private var OSSEndpoint = ""
    /**
     * A null client is the signal that upload and zipAndUpload use to fetch a voucher before
     * uploading.
     */
    internal var mOSS: OSS? = null
    private var credentialProvider: OSSCredentialProvider? = null
    /**
     * This value is prefixed to each object key to form the URL handed to CallBack.onSuccess.
     */
    internal var domain = ""

    /**
     * Both voucher requests build their URL from this base; initUploadVoucher replaces it only
     * when given a non-empty value.
     */
    private var mApiUrl = "https://api.example/"

    /**
     * Counts finished files against filePathList.size, so only the last file to finish (compressed
     * or passed through) starts the upload. An empty list starts nothing and never calls callBack.
     * The upload is given tempList, with the compressed files in place of the images.
     */
    fun zipAndUpload(context: Context, filePathList: ArrayList<String>, callBack: CallBack?) {
        val tempList = arrayListOf<String>()
        filePathList.forEach { filePath ->
            val suffix = filePath.substring(filePath.lastIndexOf("."))
            if (suffix == ".jpg" || suffix == ".png" || suffix == ".jpeg") {
                // Compression runs asynchronously. ignoreBy(1024) sets the size in KB below which
                // Luban leaves a file as it is, and output goes to the app's internal cache
                // directory.
                Luban.with(context)
                        .load(filePath)
                        .ignoreBy(1024)
                        .setTargetDir(PathUtils.getInternalAppCachePath())
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                                LogUtils.e("zip start")
                            }

                            override fun onSuccess(file: File) {
                                LogUtils.e("文件路径处理：" + file.absolutePath)
                                // tempList fills in completion order, so uploaded results can come
                                // back in a different order from filePathList.
                                tempList.add(file.absolutePath)

                                // Example: for [a.jpg, b.pdf, c.png], b.pdf is added at once (size
                                // 1), and the upload starts only when the later of the two
                                // compressions adds the third entry.
                                if (tempList.size == filePathList.size) {
                                    if (mOSS == null) {
                                        queryUpLoadVoucher(context, tempList, callBack)
                                    } else {
                                        ossUpload(context, tempList, callBack)
                                    }
                                }
                            }

                            // A failed compression adds nothing, so tempList never reaches the
                            // list size: no upload starts and callBack is never called.
                            override fun onError(e: Throwable) {
                                ToastUtils.showShort("文件不可用，请重新选择")
                                LogUtils.e("zip error :${e.message}")
                            }
                        })
                        .launch()
            } else {
                // Non-image paths are added synchronously, so a list with no images triggers the
                // upload on its last loop iteration.
                tempList.add(filePath)
                if (tempList.size == filePathList.size) {
                    if (mOSS == null) {
                        queryUpLoadVoucher(context, tempList, callBack)
                    } else {
                        ossUpload(context, tempList, callBack)
                    }
                }

            }
        }
    }

    /**
     * Uploads without compressing; with no client yet, the voucher is fetched first and the upload
     * follows in its callback.
     */
    fun upload(context: Context, filePathList: ArrayList<String>, callBack: CallBack?) {
        if (mOSS == null) {
            queryUpLoadVoucher(context, filePathList, callBack)
        } else {
            ossUpload(context, filePathList, callBack)
        }
    }

    /**
     * Fetches a voucher and always rebuilds the client, unlike queryUpLoadVoucher, which keeps an
     * existing one. It uploads nothing, and a network failure is silently ignored.
     */
    fun initUploadVoucher(context: Context, apiUrl: String? = "") {
        if (!apiUrl.isNullOrEmpty()) {
            mApiUrl = apiUrl
        }
        val client = OkHttpClient()
        // The Authorization header carries the user token from IMDataManager.
        val call = client.newCall(Request.Builder()
                .url(mApiUrl + "third/file/getUploadVoucher?type=IMAGE")
                .header("Authorization", IMDataManager.getUserToken())
                .get()
                .build()
        )
        // The thread only hands the call to enqueue, which returns at once; the response callback
        // then runs on OkHttp's own thread.
        Thread(Runnable {
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val result = response.body()?.string()
                        // the body carries the STS credentials, so only the status is logged
                        LogUtils.d("oss授权：" + response.code())
                        // The TypeToken keeps the generic type, so resultObj is deserialized as
                        // UpLoadVoucherBean rather than a map.
                        val bean = Gson().fromJson<BaseResponse<UpLoadVoucherBean>>(result,
                                object : TypeToken<BaseResponse<UpLoadVoucherBean>>() {}.type)
                        // If a required field is null, the !! throws into the catch below. Fields
                        // assigned before that point keep their new values, and the client is not
                        // rebuilt.
                        bean.resultObj?.let { upLoadVoucherBean ->
                            OSSImagePath = upLoadVoucherBean.ossPath!!
                            OSSBucket = upLoadVoucherBean.bucket!!
                            OSSAccessKey = upLoadVoucherBean.accessKeyId!!
                            OSSAccessKeySecret = upLoadVoucherBean.accessKeySecret!!
                            OSSToken = upLoadVoucherBean.securityToken!!
                            OSSEndpoint = "https://" + upLoadVoucherBean.region + upLoadVoucherBean.regionSuffix
                            domain = upLoadVoucherBean.domain!!

                            credentialProvider =
                                OSSStsTokenCredentialProvider(upLoadVoucherBean.accessKeyId,
                                    upLoadVoucherBean.accessKeySecret,
                                    upLoadVoucherBean.securityToken)
                            mOSS =
                                OSSClient(context,
                                    "https://" + upLoadVoucherBean.region + upLoadVoucherBean.regionSuffix,
                                    credentialProvider)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        }).start()
    }

    /**
     * Fetches a voucher, then uploads. On network failure callBack gets onFailure for each file; on
     * a missing resultObj, nothing is uploaded and callBack is never called.
     */
    fun queryUpLoadVoucher(context: Context, filePathList: ArrayList<String>, callBack: CallBack?) {
        val client = OkHttpClient()
        val call = client.newCall(Request.Builder()
                .url(mApiUrl + "third/file/getUploadVoucher?type=IMAGE")
                .header("Authorization", IMDataManager.getUserToken())
                .get()
                .build()
        )
        Thread(Runnable {
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogUtils.d("oss授权:" + e.message)
                    // Posts one onFailure per path in the list through PosterHandler; if
                    // getInstance() returns null, no callback is made.
                    PosterHandler.getInstance()?.post { filePathList.forEach { callBack?.onFailure(it) } }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val result = response.body()?.string()
                        // the body carries the STS credentials, so only the status is logged
                        LogUtils.d("oss授权：" + response.code())
                        val bean = Gson().fromJson<BaseResponse<UpLoadVoucherBean>>(result,
                                object : TypeToken<BaseResponse<UpLoadVoucherBean>>() {}.type)
                        bean.resultObj?.let { upLoadVoucherBean ->
                            OSSImagePath = upLoadVoucherBean.ossPath!!
                            OSSBucket = upLoadVoucherBean.bucket!!
                            OSSAccessKey = upLoadVoucherBean.accessKeyId!!
                            OSSAccessKeySecret = upLoadVoucherBean.accessKeySecret!!
                            OSSToken = upLoadVoucherBean.securityToken!!
                            OSSEndpoint = "https://" + upLoadVoucherBean.region + upLoadVoucherBean.regionSuffix
                            domain = upLoadVoucherBean.domain!!

                            // An existing client is kept, so its provider keeps the credentials it
                            // was built with even though the fields above now hold the new
                            // voucher.
                            if (mOSS == null || credentialProvider == null) {
                                credentialProvider =
                                    OSSStsTokenCredentialProvider(upLoadVoucherBean.accessKeyId,
                                        upLoadVoucherBean.accessKeySecret,
                                        upLoadVoucherBean.securityToken)
                                mOSS =
                                    OSSClient(context,
                                        "https://" + upLoadVoucherBean.region + upLoadVoucherBean.regionSuffix,
                                        credentialProvider)
                            }
                            // The upload starts from OkHttp's callback thread, using the key
                            // prefix, bucket and domain just stored.
                            ossUpload(context, filePathList, callBack)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        }).start()
    }


    /**
     * Requires mOSS to be set, since the put below dereferences it with !!. Each file is put
     * independently, and each reports its own result.
     */
    internal fun ossUpload(context: Context, filePathList: ArrayList<String>, callBack: CallBack?) {
        //上传文件
        filePathList.forEachIndexed { index, filePath ->
            // The index keeps the names of one list apart when they are made in the same millisecond.
            val ossFileName = OSSImagePath + "/" + IMDataManager.getUserId() +
                    System.currentTimeMillis() + "_" + index +
                    filePath.substring(filePath.lastIndexOf("."))
            val put = PutObjectRequest(OSSBucket,
                    ossFileName,
                    filePath)
            // This value is only logged here; onSuccess rebuilds the same URL from domain and
            // ossFileName.
            val ossFilePath = domain + ossFileName
            LogUtils.e("OSS", "ossFilePath:$ossFilePath")
            put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
                LogUtils.d("上传进度 " + currentSize + " / " + totalSize)
            }
            // SDK completion callbacks run off the caller's thread, so results are posted through
            // PosterHandler before reaching callBack.
            mOSS!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    val url = domain + ossFileName
                    LogUtils.e("OSS", "ossFilePath:$url")
                    PosterHandler.getInstance()?.post { callBack?.onSuccess(url) }
                }

                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    LogUtils.e("OSS", "OSS clientException:" + clientExcepion?.message)
                    LogUtils.e("OSS", "OSS serviceException:" + serviceException?.message)
                    // The failure triggers a voucher refresh so later uploads get a rebuilt
                    // client; this file is still reported as failed.
                    initUploadVoucher(context)
                    PosterHandler.getInstance()?.post {
                        ToastUtils.showShort("上传失败，请稍后再试")
                        callBack?.onFailure(filePath)
                    }
                }
            })
        }
    }

    /**
     * Does nothing, and never calls the listener, unless both paths are non-empty.
     */
    fun uploadVideo(context: Context, videoFilePath: String, frameImgFilePath: String, onVideoUploadListener: OnVideoUploadListener) {
        if (videoFilePath.isNotEmpty() && frameImgFilePath.isNotEmpty()) {
            var ossVideoPath = ""
            var ossFramePath = ""
            // Both uploads run concurrently through uploadFile, which never fetches a voucher.
            // Whichever success arrives second sees both URLs set and fires onSuccess once.
            uploadFile(context, videoFilePath, object : CallBack {
                override fun onSuccess(url: String) {
                    ossVideoPath = url
                    if (ossVideoPath.isNotEmpty() && ossFramePath.isNotEmpty()) {
                        onVideoUploadListener.onSuccess(ossVideoPath, ossFramePath)
                    }
                }

                // Each failed upload calls onFailure, so the listener can get two failures, or a
                // failure alongside a success from the other file.
                override fun onFailure(path: String) {
                    onVideoUploadListener.onFailure()
                }

            })
            uploadFile(context, frameImgFilePath, object : CallBack {
                override fun onSuccess(url: String) {
                    ossFramePath = url
                    if (ossVideoPath.isNotEmpty() && ossFramePath.isNotEmpty()) {
                        onVideoUploadListener.onSuccess(ossVideoPath, ossFramePath)
                    }
                }

                override fun onFailure(path: String) {
                    onVideoUploadListener.onFailure()
                }

            })
        }
    }

    /**
     * Uploads one file with the current client. With no client (its voucher could not be fetched),
     * callBack gets onFailure; no voucher is fetched here.
     */
    fun uploadFile(context: Context, filePath: String, callBack: CallBack?) {
        // Unlike ossUpload's keys, this one has no index, e.g. "img/421700000000000.mp4".
        val ossFileName = OSSImagePath + "/" + IMDataManager.getUserId() +
                System.currentTimeMillis() +
                filePath.substring(filePath.lastIndexOf("."))
        val put = PutObjectRequest(OSSBucket,
                ossFileName,
                filePath)
        val ossFilePath = domain + ossFileName
        LogUtils.e("OSS", "ossFilePath:$ossFilePath")
        // asyncPutObject returns a task, so the elvis branch is taken only when mOSS is null; it
        // reports that failure without a toast.
        mOSS?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                val url = domain + ossFileName
                LogUtils.e("OSS", "ossFilePath:$url")
                PosterHandler.getInstance()?.post { callBack?.onSuccess(url) }
            }

            override fun onFailure(request: PutObjectRequest, clientExecption: ClientException?, serviceException: ServiceException?) {
                LogUtils.e("OSS", "OSS clientException:" + clientExecption?.message)
                LogUtils.e("OSS", "OSS serviceException:" + serviceException?.message)
                // As in ossUpload, a failed put refreshes the voucher and rebuilds the client for
                // the next call.
                initUploadVoucher(context)
                PosterHandler.getInstance()?.post {
                    ToastUtils.showShort("上传失败，请稍后再试")
                    callBack?.onFailure(filePath)
                }
            }
        }) ?: PosterHandler.getInstance()?.post { callBack?.onFailure(filePath) }
    }

    /**
     * onSuccess receives the URLs of both the video and the frame image; onFailure carries no
     * path, so it does not say which of the two files failed.
     */
    interface OnVideoUploadListener {
        fun onSuccess(ossVideoPath: String, ossFramePath: String)
        fun onFailure()
    }
}
