/*
 * Opens a per-user Room database that holds ConversationInfo, and manages chat tables with raw SQL
 * outside Room's entity list. Each getInstance call takes a lock on the class, closes the current
 * sInstance and builds a new one, so the most recent call decides which file is in use.
 * getDatabaseName builds the per-user file name. databaseCreated turns true when the file already
 * exists or when Room creates it. createChatTable and deleteChatTable run their DDL on the
 * instance passed in, for use with ChatDao's raw queries.
 */
package com.belletor.kulaims.database

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.JvmStatic

@Database(
        entities = [ConversationInfo::class],
        version = 2,
        exportSchema = false
)
abstract class CurrentUserDataBase : RoomDatabase() {
    abstract fun conversationDao(): ConversationDao
    abstract fun chatDao(): ChatDao

    companion object {
        val DATABASE_NAME = "pl_ims_%s_db"

       internal var sInstance: CurrentUserDataBase?=null

        /**
         * Substitutes userId for %s; for example, "42" gives "pl_ims_42_db".
         */
        fun getDatabaseName(userId: String):String{
            return java.lang.String.format(DATABASE_NAME, userId)
        }

        /**
         * Builds a new instance on every call, closes the one it replaces and overwrites sInstance,
         * so the latest call decides which file sInstance points to.
         */
        @JvmStatic
        fun getInstance(context: Context): CurrentUserDataBase? {
            synchronized(CurrentUserDataBase::class.java) {
                // Closing first means any reference or DAO taken from an earlier call now points
                // to a closed database, so callers re-read the instance after each switch.
                sInstance?.close()
                sInstance = buildDatabase(context.applicationContext).apply {
                    updateDatabaseCreated(context.applicationContext)
                }
                return sInstance
            }
        }

        @JvmStatic
        fun getInstance(context: Context, name: String): CurrentUserDataBase? {
            synchronized(CurrentUserDataBase::class.java) {
                sInstance?.close()
                sInstance = buildDatabase(context.applicationContext, name).apply {
                    updateDatabaseCreated(context.applicationContext)
                }
                return sInstance
            }
        }


        /**
         * This overload uses DATABASE_NAME as given, so the %s placeholder stays in the file name.
         */
        private fun buildDatabase(appContext: Context): CurrentUserDataBase = Room.databaseBuilder(appContext, CurrentUserDataBase::class.java, DATABASE_NAME)
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        sInstance?.setDatabaseCreated()
                    }
                })
                .fallbackToDestructiveMigration()//迁移数据库如果发生错误，将会重新创建数据库
                .build()

        private fun buildDatabase(appContext: Context, name: String? = DATABASE_NAME): CurrentUserDataBase = Room.databaseBuilder(appContext, CurrentUserDataBase::class.java, name.toString())
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // sInstance is read when the callback fires, so if a later getInstance has
                        // already replaced it, the newer instance receives the flag.
                        sInstance?.setDatabaseCreated()
                    }
                })
                .fallbackToDestructiveMigration()//迁移数据库如果发生错误，将会重新创建数据库
                .build()
    }

    private val mIsDatabaseCreated = MutableLiveData<Boolean>()

    private fun updateDatabaseCreated(context: Context) {
        // An existing file never triggers onCreate, so its presence is checked here and true is
        // posted at once.
        if (context.getDatabasePath(openHelper.databaseName).exists()) {
            setDatabaseCreated()
        }
    }

    private fun setDatabaseCreated() {
        mIsDatabaseCreated.postValue(true)
    }

    val databaseCreated: LiveData<Boolean>
        get() = mIsDatabaseCreated

    /**
     * Builds and runs a CREATE TABLE for one chat table on the db argument, not on this. With
     * ifNotExists false, SQLite raises an error when the table already exists.
     */
    fun createChatTable(db: CurrentUserDataBase, ifNotExists: Boolean, tabName:String) {
        val sb = StringBuilder()
        sb.append("CREATE TABLE ")
        if (ifNotExists) {
            sb.append("IF NOT EXISTS ")
        }
        // Table names cannot be bound as parameters, so embedded quotes are escaped
        sb.append("\"").append(tabName.replace("\"", "\"\"")).append("\" ")
                .append(" (")
                .append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("\"TIME_STAMP\" INTEGER,")
                .append("\"FROM_ID\" TEXT,")
                .append("\"FROM_NICKNAME\" TEXT,")
                .append("\"FROM_AVATAR\" TEXT,")
                .append("\"TO_ID\" TEXT,")
                .append("\"TO_NICKNAME\" TEXT,")
                .append("\"TO_AVATAR\" TEXT,")
                .append("\"ORIGIN_TRACE_ID\" TEXT,")
                .append("\"ORIGIN_TRACE_TYPE\" INTEGER NOT NULL ,")
                .append("\"MESSAGE_INDEX\" INTEGER NOT NULL ,")
                .append("\"READ_FLAG\" INTEGER NOT NULL ,")
                .append("\"CONTENT\" TEXT,")
                .append("\"TYPE\" INTEGER NOT NULL ,")
                .append("\"RECEIVER\" INTEGER NOT NULL ,")
                .append("\"STATE\" INTEGER NOT NULL ,")
                .append("\"SESSION_ID\" TEXT,")
                .append("\"EXTRA\" TEXT")
                .append(");");
        // The six NOT NULL columns have no default, so every insert must supply ORIGIN_TRACE_TYPE,
        // MESSAGE_INDEX, READ_FLAG, TYPE, RECEIVER and STATE, or SQLite rejects the row.
        val sql = sb.toString()
        // writableDatabase opens the file if needed, which can fire the onCreate callback before
        // the statement runs.
        db.openHelper?.writableDatabase?.execSQL(sql)
    }

    /**
     * Drops the chat table with the same quoting as createChatTable; because there is no IF
     * EXISTS, a missing table makes execSQL throw.
     */
    fun deleteChatTable(db: CurrentUserDataBase, tabName: String) {
        val sb = StringBuilder()
        sb.append("drop table \"").append(tabName.replace("\"", "\"\"")).append("\" ");
        val sql = sb.toString()
        db.openHelper?.writableDatabase?.execSQL(sql)
    }
}
