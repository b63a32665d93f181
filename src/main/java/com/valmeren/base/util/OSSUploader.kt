/*
 * Uploads a local file to an OSS bucket with credentials fetched from the backend for each upload,
 * then reports the file's public URL. uploadImg first requests a voucher through RxRequest. On
 * success it builds an STS credential provider and an OSSClient from that voucher, derives an
 * object key and starts an asynchronous put. Upload results reach the caller on the main thread
 * through PosterHandler, while a voucher error is reported straight from the observer.
 */
package com.valmeren.base.util

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valmeren.base.bean.UpLoadVoucherBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.BaseResponse
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest

/**
 * Both fields are replaced on every upload, so they hold the client from the most recent voucher.
 */
object OSSUploader {
    private var mOSS: OSS? = null
    private var credentialProvider: OSSCredentialProvider? = null

    /**
     * onSuccess gets the domain plus the object key; onFailure carries no cause.
     */
    interface CallBack {
        fun onSuccess(url: String)
        fun onFailure()
    }

    /**
     * Each call fetches a fresh upload voucher, then builds a new client and uploads with it. A
     * failed voucher request or one without a resultObj goes to onFailure. The null response that
     * HttpObserver passes on completion fires neither callback.
     */
    fun uploadImg(context: Context, filePath: String, callBack: OSSUploader.CallBack?) {
        val api = ApiManager.create(BaseApi::class.java)
        RxRequest.get(api.getUploadVoucher())
            .subscribe(object : HttpObserver<UpLoadVoucherBean>(true) {
            override fun onSuccess(response: BaseResponse<UpLoadVoucherBean>?) {
                response?.apply {
                    resultObj?.apply {
                        credentialProvider = OSSStsTokenCredentialProvider(
                            accessKeyId,
                            accessKeySecret,
                            securityToken
                        )
                        mOSS =
                            OSSClient(context, "https://${region}${regionSuffix}", credentialProvider)
                        // The key is ossPath/userId/currentMillis plus the extension from the last
                        // '.' in filePath. For example, ossPath "img", user 42, time T and
                        // "/sdcard/x.y/pic.png" give "img/42/T.png". The millisecond stamp keeps
                        // repeat uploads by one user apart.
                        val objectKey =
                            "${ossPath}/${DataManager.USER_ID()}/${System.currentTimeMillis()}" + filePath.substring(
                                filePath.lastIndexOf(".", filePath.length)
                            )
                        val request = PutObjectRequest(bucket, objectKey, filePath)
                        mOSS!!.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult?
                            ) {
                                // The domain and key are concatenated directly, so any slash
                                // between them must come from the voucher's domain.
                                val ossFilePath = domain + objectKey
                                PosterHandler.getInstance()?.post {
                                    callBack?.onSuccess(ossFilePath)
                                }
                            }

                            // Client and service exceptions are both dropped, so the caller only
                            // learns that the upload failed.
                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                PosterHandler.getInstance()?.post {
                                    callBack?.onFailure()
                                }
                            }
                        })
                    } ?: callBack?.onFailure()
                }
            }

            // HttpObserver's own error handling runs first, then the caller is told; this path is
            // not posted through PosterHandler.
            override fun onError(code: String, message: String?) {
                super.onError(code, message)
                callBack?.onFailure()
            }
        })
    }
}
