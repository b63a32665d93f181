/*
 * Passes caller-built SQL straight to the database, so it can reach chat tables that exist only
 * through CurrentUserDataBase's DDL; the caller closes the Cursor from getChat.
 */
package com.belletor.kulaims.database

import android.database.Cursor
import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ChatDao {

    @RawQuery
    fun insertData(query: SupportSQLiteQuery): Int

    @RawQuery
    fun updateData(query: SupportSQLiteQuery): Int

    @RawQuery
    fun deleteData(query: SupportSQLiteQuery): Int

    @RawQuery
    fun getChat(query: SupportSQLiteQuery):Cursor

}
