/*
 * Opens the app's user database with Room and hands out one shared instance, guarded by
 * double-checked locking on AppDatabase::class.java. The first getInstance call fixes the file
 * name and, through the third overload, the user row to seed. Every later call returns that same
 * instance, whatever arguments it passes. Creation is reported through databaseCreated:
 * updateDatabaseCreated posts true when the file is already on disk, and the onCreate callback
 * posts it when Room creates the file. insertData updates or inserts one user inside a transaction
 * on the diskIO executor.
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
        entities = [Users::class],
        version = 3,
        exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao

    companion object {
        val DATABASE_NAME = "pl_ims_db"

       @Volatile internal var sInstance: AppDatabase?=null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase? {
            // The outer check skips the lock once an instance exists. The inner check stops a
            // thread that waited on the lock from building a second database.
            if (sInstance == null) {
                synchronized(AppDatabase::class.java) {
                    if (sInstance == null) {
                        sInstance = buildDatabase(context.applicationContext)
                        // onCreate fires only when Room creates a new file, so an existing file is
                        // detected here instead, and both paths post the same true.
                        sInstance!!.updateDatabaseCreated(context.applicationContext)
                    }
                }
            }
            return sInstance
        }

        @JvmStatic
        fun getInstance(context: Context, name: String? = DATABASE_NAME): AppDatabase? {
            if (sInstance == null) {
                synchronized(AppDatabase::class.java) {
                    if (sInstance == null) {
                        sInstance = buildDatabase(context.applicationContext, name)
                        sInstance!!.updateDatabaseCreated(context.applicationContext)
                    }
                }
            }
            return sInstance
        }

        @JvmStatic
        fun getInstance(context: Context, name: String? = DATABASE_NAME, users: Users): AppDatabase? {
            if (sInstance == null) {
                synchronized(AppDatabase::class.java) {
                    if (sInstance == null) {
                        sInstance = buildDatabase(context.applicationContext, name, users)
                        sInstance!!.updateDatabaseCreated(context.applicationContext)
                    }
                }
            }
            return sInstance
        }

        private fun buildDatabase(appContext: Context): AppDatabase = Room.databaseBuilder(appContext, AppDatabase::class.java, AppDatabase.DATABASE_NAME)
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Room opens the file lazily, on the first database access, so by the time
                        // this runs getInstance has normally assigned sInstance and the safe call
                        // reaches it.
                        sInstance?.setDatabaseCreated()
                    }
                })
                .fallbackToDestructiveMigration()//迁移数据库如果发生错误，将会重新创建数据库
                .build()

        private fun buildDatabase(appContext: Context, name: String? = DATABASE_NAME): AppDatabase = Room.databaseBuilder(appContext, AppDatabase::class.java, name.toString())
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        sInstance?.setDatabaseCreated()
                    }
                })
                .fallbackToDestructiveMigration()//迁移数据库如果发生错误，将会重新创建数据库
                .build()

        private fun buildDatabase(appContext: Context, name: String? = DATABASE_NAME, users: Users): AppDatabase = Room.databaseBuilder(appContext, AppDatabase::class.java, name.toString())
                .addCallback(object : RoomDatabase.Callback() {

                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        sInstance?.setDatabaseCreated()
                        // Seeding happens only when the file is newly created; an already existing
                        // database never receives this users row through this path.
                        insertData(sInstance, users)
                    }
                })
                .fallbackToDestructiveMigration()//迁移数据库如果发生错误，将会重新创建数据库
                .build()

        // Updates the stored user when one with the same id exists, otherwise inserts it
        fun insertData(database: AppDatabase?, users: Users) {
            AppExecutors().diskIO().execute {
                // The lookup and the write share one transaction, so no other write on this
                // database lands between them. A null database or a null userId throws a
                // NullPointerException on the executor thread, not in the caller.
                database!!.runInTransaction {
                    val userList = database.userDao().queryUserById(users.userId!!)
                    if (!userList.isNullOrEmpty()) {
                        // @Update finds the row by the primary key id, not by userId, so users
                        // must carry the stored row's id for this branch to change it.
                        database.userDao().updateUser(users)
                    } else {
                        database.userDao().insertUser(users)
                    }
                }
            }
        }
    }

    /**
     * Starts with no value and is only ever set to true, so observers see either nothing yet or
     * true.
     */
    private val mIsDatabaseCreated = MutableLiveData<Boolean>()

    private fun updateDatabaseCreated(context: Context) {
        if (context.getDatabasePath(openHelper.databaseName).exists()) {
            setDatabaseCreated()
        }
    }

    private fun setDatabaseCreated() {
        mIsDatabaseCreated.postValue(true)
    }

    val databaseCreated: LiveData<Boolean>
        get() = mIsDatabaseCreated
}
