/*
 * Maps one row of the user table, with the column names set through ColumnInfo.
 */
package com.belletor.kulaims.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
class Users {
    @JvmField
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    @JvmField
    @ColumnInfo(name = "user_id")
    var userId: String? = null

    @JvmField
    @ColumnInfo(name = "user_token")
    var userToken: String? = null

    @JvmField
    @ColumnInfo(name = "user_nickname")
    var userNickname: String? = null

    @JvmField
    @ColumnInfo(name = "user_avatar")
    var userAvatar: String? = null

    companion object {
        const val serialVersionUID = 42L
    }

    override fun toString(): String {
        return "Users(id=$id, userId=$userId, userToken=$userToken, userNickname=$userNickname, userAvatar=$userAvatar)"
    }


}
