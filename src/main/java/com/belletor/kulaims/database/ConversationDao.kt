/*
 * Reads and writes ConversationInfo rows in the per-user database through Room-generated SQL.
 */
package com.belletor.kulaims.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ConversationDao {
    /**
     * Lists the newest conversation first by lastTimestamp, and group by id keeps one row per id.
     */
    @Query("SELECT * FROM ConversationInfo group by id order by lastTimestamp DESC")
    fun queryAll(): List<ConversationInfo>

    @Query("SELECT * FROM ConversationInfo where sessionId=:sessionId")
    fun queryConversationById(sessionId: String): List<ConversationInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConversationInfo(vararg conversationInfo: ConversationInfo)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateConversationInfo(conversationInfo: ConversationInfo)

    /**
     * Returns the count of rows matched by primary key, so 0 means no stored conversation had that
     * key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateConversationRead(conversationInfo: ConversationInfo):Int

    @Delete
    fun deleteConversationInfo(conversationInfo: ConversationInfo)
}
