/*
 * Room accessors for the user table behind AppDatabase.
 */
package com.belletor.kulaims.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface UserDao {
    @Query("SELECT * FROM user ")
    fun queryAll(): List<Users>

    /**
     * An empty list means no stored user has that user_id, and insertData uses this to choose
     * between insert and update.
     */
    @Query("SELECT * FROM user WHERE user_id = :userId")
    fun queryUserById(userId: String): List<Users>

    /**
     * Runs any caller-built SELECT whose result columns map onto Users.
     */
    @RawQuery
    fun getData(query: SupportSQLiteQuery): List<Users>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(vararg users: Users)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(users: Users)

    @Delete
    fun deleteUser(users: Users)
}
