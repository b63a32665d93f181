/*
 * Keeps login tokens, user profile flags and app-wide switches in one named private
 * SharedPreferences file through SPUtils, and deletes web cache directories. The upper-case
 * getters read fixed keys that saveToken and saveUserData write, so a key name must match on both
 * sides or the getter returns its default. clearUserData removes the token and some identity keys
 * and wipes web storage, which makes IS_LOGIN false afterwards. Every read and write opens the
 * same file by name, so all callers share one store.
 */
package com.valmeren.base.util

import android.content.Context

import com.blankj.utilcode.util.SPUtils
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.config.Constants
import com.tencent.smtt.sdk.WebStorage

import java.io.File

object DataManager {

    //公共缓存
    fun AGREE_PRIVACY() = getBoolean("AGREE_PRIVACY")
    /**
     * Login is judged only by a non-empty stored access token; saveToken stores an empty string
     * when the bean has no access token, so that case also counts as logged out.
     */
    fun IS_LOGIN() = getString("user_token").isNotEmpty()

    /**
     * first_open and first_login read false when never written; saveToken sets first_login to
     * false.
     */
    fun FIRST_OPEN() = getBoolean("first_open")

    fun FIRST_LOGIN() = getBoolean("first_login")

    //缓存-用户基本信息 token   
    fun USER_TOKEN() = getString("user_token")
    fun USER_REFRESH_TOKEN() = getString("user_refresh_token")
    fun USER_TOKEN_TYPE() = getString("user_token_type")
    fun USER_ID() = getString("user_id")
    fun USER_NAME() = getString("user_name")
    fun USER_CODE() = getString("USER_CODE")
    fun USER_PHONE()= getString("user_phone")
    /**
     * Falls back to Constants.Common.defaultImageUrl both when no avatar was ever saved and when
     * saveUserData stored an empty portrait.
     */
    fun USER_AVATAR(): String {
        val avatar = getString("user_avatar")
        if (avatar.isEmpty()) return Constants.Common.defaultImageUrl
        return avatar
    }

    fun USER_AGENT_AREA()= getString("USER_AGENT_AREA")
    /**
     * A missing key reads as getInt's default of 1, while saveUserData writes 3 for a null
     * identityLevel, so "never saved" and "saved as null" give different levels.
     */
    fun USER_AGENT_LEVEL()= getInt("USER_AGENT_LEVEL")
    fun IS_SET_LOGIN_PWD()= getBoolean("set_login_pwd")
    fun IS_SET_PAYMENT_PWD() =getBoolean("set_payment_pwd")
    fun USER_AUTH() = getBoolean("user_auth")
    fun IS_BIND_BANK() = getBoolean("IS_BIND_BANK")
    fun IS_BIND_WECHAT() = getBoolean("IS_BIND_WECHAT")
    fun IS_BIND_ALI() = getBoolean("IS_BIND_ALI")
    /**
     * Unlike the other flags this one defaults to true, so the hint shows until false is stored.
     */
    fun SHOW_VIDEO_ORIENTATION_HINT() = getBoolean("SHOW_VIDEO_ORIENTATION_HINT",true)

    //设置缓存
    fun put(key: String, value: Set<String>) {
        SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).put(key, value)
    }

    fun getStringSet(key: String): Set<String>? {
        return SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).getStringSet(key)
    }

    fun put(key: String, value: Boolean) {
        SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).put(key, value)
    }

    fun put(key: String, value: Long) {
        SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).put(key, value)
    }

    fun put(key: String, value: Int) {
        SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).put(key, value)
    }

    fun put(key: String, value: Float) {
        SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).put(key, value)
    }

    fun put(key: String, value: String) {
        SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).put(key, value)
    }


    //获取缓存
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).getBoolean(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int = 1): Int {
        return SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        return SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).getLong(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0.toFloat()): Float {
        return SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).getFloat(key, defaultValue)
    }

    /**
     * No default parameter here; an absent key yields SPUtils' own default for strings.
     */
    fun getString(key: String): String {
        return SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).getString(key)
    }

    fun remove(key: String) {
        SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).remove(key)
    }

    /**
     * Wipes every key in the file, including AGREE_PRIVACY and the first-open flags, unlike
     * clearUserData which removes only login keys.
     */
    fun clear() {
        SPUtils.getInstance("sp_file_wxb_agent", Context.MODE_PRIVATE).clear()
    }



    //----------------------------webview缓存
    //获取内部缓存文件地址
    fun getWebCacheDirPath(context: Context): String? {
        return context.cacheDir.absolutePath + "/webview_" + context.packageName
    }

    //清除缓存
    fun clearWebCache(dir: File?) {
        deleteDir(dir)
    }

    /**
     * 递归删除文件夹
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            var i = 0
            val len = children.size
            while (i < len) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
                i++
            }
        }
        return dir!!.delete()
    }



    //以下是业务缓存

    //token
    fun saveToken(loginSuccessBean: LoginSuccessBean) {
        put("first_login", false)
        put("user_token", loginSuccessBean.accessToken ?: "")
        put("user_refresh_token", loginSuccessBean.refreshToken ?: "")
        put("user_token_type", loginSuccessBean.tokenType ?: "")
        put("user_token_scope", loginSuccessBean.scope ?: "")
        put("user_token_expire", loginSuccessBean.expires ?: "")
    }

    //用户信息
    fun saveUserData(userInfo: UserInfoBean) {
        put("user_id", userInfo.userId ?: "")
        put("user_name", userInfo.username ?: "")
        put("user_phone", userInfo.phone ?: "")
        put("USER_CODE", userInfo.inviteCode ?: "")
        put("user_avatar", userInfo.portrait ?: "")
        put("USER_AGENT_AREA", userInfo.agentArea ?: "")
        put("user_auth", userInfo.auth ?: false)
        put("USER_AGENT_LEVEL", userInfo.identityLevel ?: 3)
        put("set_login_pwd", userInfo.password ?: false)
        put("set_payment_pwd", userInfo.payPassword ?: false)
        put("IS_BIND_BANK", userInfo.bindBank != null)
        put("IS_BIND_WECHAT", userInfo.bindWx != null)
        put("IS_BIND_ALI", userInfo.bindAli != null)

    }

    //清除登录状态信息
    fun clearUserData() {
        WebStorage.getInstance().deleteAllData()
        remove("user_token")
        remove("user_refresh_token")
        remove("user_token_type")
        remove("user_token_scope")
        remove("user_token_expire")
        remove("user_id")
        remove("user_name")
        remove("user_avatar")
    }
}
