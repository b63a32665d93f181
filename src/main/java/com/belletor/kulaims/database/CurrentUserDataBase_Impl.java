// Room's implementation of CurrentUserDataBase (the ConversationInfo table; chat tables are raw SQL), written as the Room 2.6.1 processor generates it, since no processor runs in this build.
package com.belletor.kulaims.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens the database through the schema check below and hands out one lazily built instance of
 * each DAO, all sharing this object's connection and transactions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrentUserDataBase_Impl extends CurrentUserDataBase {
  // Volatile so that a DAO assigned inside the synchronized block of conversationDao() is seen
  // fully built by a thread that reads it on the unlocked fast path.
  private volatile ConversationDao _conversationDao;

  // Built lazily by chatDao() with the same double-checked pattern.
  private volatile ChatDao _chatDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version that RoomOpenHelper compares with the file's version to choose
    // between creating, migrating or just opening. The two strings that end this call are the
    // identity hash, checked against room_master_table, and the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags must match what onValidateSchema expects, or a
        // file created here fails its own check on the next open. id has no NOT NULL, so its
        // expected notNull is false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `lastTimestamp` INTEGER, `lastMsgText` TEXT, `lastMsgType` INTEGER NOT NULL, `traceType` INTEGER NOT NULL, `sessionId` TEXT, `fromId` TEXT, `fromNickname` TEXT, `fromAvatar` TEXT, `title` TEXT, `tip` INTEGER NOT NULL, `msgTabName` TEXT, `flag` TEXT, `noteName` TEXT, `extra` TEXT)");
        // The identity hash (here and below) is the one Room 2.6.1's processor computes for this
        // schema, so a file written by a generated build opens; change it together with the entity.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is a fixed key, so INSERT OR REPLACE keeps a single row holding the current hash
        // however often the tables are created.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8590bdc9d80a1232c49bed60403461ea')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only ConversationInfo is dropped on a destructive migration; any other table in the file
        // stays, and callbacks are told only after the drop.
        db.execSQL("DROP TABLE IF EXISTS `ConversationInfo`");
        // mCallbacks is read once into a local, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so both work on the database just opened.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration: DBUtil removes the triggers Room uses to keep FTS tables in
        // sync, so a migration's table changes do not fire them.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase db) {
        // Each Column gives name, SQL type, notNull and primary-key position. id is the only
        // column at position 1, and lastMsgType, traceType and tip are the only notNull ones,
        // matching the NOT NULL columns in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsConversationInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsConversationInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("lastTimestamp", new TableInfo.Column("lastTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("lastMsgText", new TableInfo.Column("lastMsgText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("lastMsgType", new TableInfo.Column("lastMsgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("traceType", new TableInfo.Column("traceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("fromId", new TableInfo.Column("fromId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("fromNickname", new TableInfo.Column("fromNickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("fromAvatar", new TableInfo.Column("fromAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("tip", new TableInfo.Column("tip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("msgTabName", new TableInfo.Column("msgTabName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("noteName", new TableInfo.Column("noteName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationInfo = new TableInfo("ConversationInfo", _columnsConversationInfo, _foreignKeysConversationInfo, _indicesConversationInfo);
        // TableInfo.read asks SQLite for the table as it exists in the file. Any difference in a
        // column, foreign key or index makes equals fail, and the message prints both shapes.
        final TableInfo _existingConversationInfo = TableInfo.read(db, "ConversationInfo");
        if (!_infoConversationInfo.equals(_existingConversationInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ConversationInfo(com.belletor.kulaims.database.ConversationInfo).\n"
                  + " Expected:\n" + _infoConversationInfo + "\n"
                  + " Found:\n" + _existingConversationInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8590bdc9d80a1232c49bed60403461ea", "2aae73af47d5693c36f012c3a6c5af47");
    // The open helper takes the file name from the configuration and the RoomOpenHelper above as
    // its callback. Creation, migration and validation therefore happen on the first open, not
    // here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views and ConversationInfo as the only table given, observers hear
    // only of changes to that table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConversationInfo");
  }

  @Override
  public void clearAllTables() {
    // Clearing writes to disk, so a call from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through RoomDatabase rather than _db, so Room's transaction
      // bookkeeping sees the delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ConversationInfo`");
      super.setTransactionSuccessful();
    } finally {
      // Once the transaction ends, the WAL checkpoint moves its pages into the main file and
      // VACUUM shrinks it. SQLite refuses VACUUM inside a transaction, so VACUUM is skipped while
      // a caller still holds an outer one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatDao.class, ChatDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The schema declares no automatic migrations, so this set and the list below are both empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ConversationDao conversationDao() {
    // Fast path without a lock. Only early callers reach the lock, and the second null check
    // inside it stops two threads from each building a DAO.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public ChatDao chatDao() {
    // Same double-checked creation as conversationDao().
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }
}
