/*
 * Keeps one SharedPreferences file named "sp_file_name_ims" behind typed put, get, remove and
 * clear calls made through blankj SPUtils. It also has fixed-key readers for the signed-in user's
 * token, avatar, id, nickname, ticket and client type. Each call looks up the SPUtils instance by
 * that file name again, so every method here works on the same store. Values written through put
 * are what the matching getters return later.
 */
package com.belletor.kulaims.utils

import com.blankj.utilcode.util.SPUtils

object IMDataManager {


    fun getUserToken(): String {
        // Reads the key "toke"; the code that stores the token must use exactly that key, or this
        // returns SPUtils' default for a missing string.
        return getString("toke")
    }

    fun getUserAvatar(): String {
        return getString("avatar")
    }

    fun getUserId(): String {
        return getString("userId")
    }

    fun getUserNickname(): String {
        return getString("nickname")
    }

    fun getTicket(): String {
        return getString("ticket")
    }
    
    fun getClientType(): Int {
        // Returns 0 when no client type has been stored.
        return getInt("clientType", 0)
    }

    fun put(key: String, value: Set<String>) {
        SPUtils.getInstance("sp_file_name_ims").put(key, value)
    }

    fun getStringSet(key: String): Set<String>? {
        return SPUtils.getInstance("sp_file_name_ims").getStringSet(key)
    }

    fun put(key: String, value: Boolean) {
        SPUtils.getInstance("sp_file_name_ims").put(key, value)
    }

    fun put(key: String, value: Long) {
        SPUtils.getInstance("sp_file_name_ims").put(key, value)
    }

    fun put(key: String, value: Int) {
        SPUtils.getInstance("sp_file_name_ims").put(key, value)
    }

    fun put(key: String, value: Float) {
        SPUtils.getInstance("sp_file_name_ims").put(key, value)
    }

    fun put(key: String, value: String) {
        SPUtils.getInstance("sp_file_name_ims").put(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return SPUtils.getInstance("sp_file_name_ims").getBoolean(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return SPUtils.getInstance("sp_file_name_ims").getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return SPUtils.getInstance("sp_file_name_ims").getLong(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return SPUtils.getInstance("sp_file_name_ims").getFloat(key, defaultValue)
    }

    fun getString(key: String): String {
        return SPUtils.getInstance("sp_file_name_ims").getString(key)
    }

    fun remove(key: String) {
        SPUtils.getInstance("sp_file_name_ims").remove(key)
    }

    /**
     * Wipes the whole file: the user fields read above and every key stored through the generic
     * put overloads.
     */
    fun clear() {
        SPUtils.getInstance("sp_file_name_ims").clear()
    }
}
