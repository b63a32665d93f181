/*
 * Stores and reads ConversationInfo rows in a Room database. The constructor builds three
 * statement adapters: an insert, a delete by id, and a full-row update by id. Each write method
 * runs its adapter inside its own transaction on the shared __db. The two query methods look up
 * each column by name once, then copy every cursor row into a new ConversationInfo, turning SQL
 * NULL into null for Long and String fields. Every method checks assertNotSuspendingTransaction
 * before touching the database, and the query methods close the cursor and release the pooled
 * statement in a finally block.
 */
package com.belletor.kulaims.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
  // Database handle used by all three adapters and every method; its beginTransaction and
  // endTransaction calls bracket each write.
  private final RoomDatabase __db;

  // Fills the 15 placeholders of the INSERT below in column order, so each bind index must match
  // that column list position for position.
  private final EntityInsertionAdapter<ConversationInfo> __insertionAdapterOfConversationInfo;

  // Binds only id, so a delete matches a row by primary key alone and ignores every other field of
  // the passed object.
  private final EntityDeletionOrUpdateAdapter<ConversationInfo> __deletionAdapterOfConversationInfo;

  // Rewrites all 15 columns of the row whose id matches, and binds id twice: once as a SET value
  // and once in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<ConversationInfo> __updateAdapterOfConversationInfo;

  // Each adapter pairs the SQL from its createQuery with a bind method, and the placeholder
  // numbers in bind must follow that SQL's order.
  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationInfo = new EntityInsertionAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ConversationInfo` (`id`,`lastTimestamp`,`lastMsgText`,`lastMsgType`,`traceType`,`sessionId`,`fromId`,`fromNickname`,`fromAvatar`,`title`,`tip`,`msgTabName`,`flag`,`noteName`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        // Boxed and String getters can return null, so each one is checked and bound as SQL NULL
        // instead of a value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLastTimestamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLastTimestamp());
        }
        if (value.getLastMsgText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastMsgText());
        }
        // lastMsgType and traceType are ints, so they are bound as longs without a null check; an
        // unset field is stored as 0.
        stmt.bindLong(4, value.getLastMsgType());
        stmt.bindLong(5, value.getTraceType());
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        if (value.getFromId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFromId());
        }
        if (value.getFromNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromNickname());
        }
        if (value.getFromAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFromAvatar());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        // tip is a primitive int too, so an unread count of zero is stored as 0, not NULL.
        stmt.bindLong(11, value.getTip());
        if (value.getMsgTabName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMsgTabName());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFlag());
        }
        if (value.getNoteName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNoteName());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
      }
    };
    this.__deletionAdapterOfConversationInfo = new EntityDeletionOrUpdateAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only. If the object's id is null, the WHERE clause compares with NULL,
        // which is never true, so no row is deleted.
        return "DELETE FROM `ConversationInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfConversationInfo = new EntityDeletionOrUpdateAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        // The WHERE placeholder is the 16th binding. Reordering the SET list means renumbering
        // every bind call below.
        return "UPDATE OR ABORT `ConversationInfo` SET `id` = ?,`lastTimestamp` = ?,`lastMsgText` = ?,`lastMsgType` = ?,`traceType` = ?,`sessionId` = ?,`fromId` = ?,`fromNickname` = ?,`fromAvatar` = ?,`title` = ?,`tip` = ?,`msgTabName` = ?,`flag` = ?,`noteName` = ?,`extra` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLastTimestamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLastTimestamp());
        }
        if (value.getLastMsgText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastMsgText());
        }
        stmt.bindLong(4, value.getLastMsgType());
        stmt.bindLong(5, value.getTraceType());
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        if (value.getFromId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFromId());
        }
        if (value.getFromNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFromNickname());
        }
        if (value.getFromAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFromAvatar());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        stmt.bindLong(11, value.getTip());
        if (value.getMsgTabName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMsgTabName());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFlag());
        }
        if (value.getNoteName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNoteName());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        // This second binding of id picks the row to change. A null id matches no row, so the
        // update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
      }
    };
  }

  // Inserts every given object in one transaction. If any insert aborts, setTransactionSuccessful
  // is skipped and endTransaction rolls back the rows already written. An empty array commits an
  // empty transaction.
  @Override
  public void insertConversationInfo(final ConversationInfo... conversationInfo) {
    // Room's guard against running this blocking call inside a suspending transaction; it runs
    // before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationInfo.insert(conversationInfo);
      // Marks success only after the adapter returns. endTransaction in finally then commits, or
      // rolls back if an exception skipped this line.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle returns the number of rows deleted, 0 or 1 for a primary-key match, but this method
  // does not pass it on.
  @Override
  public void deleteConversationInfo(final ConversationInfo conversationInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfConversationInfo.handle(conversationInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every column of the matching row; the affected-row count is dropped here.
  @Override
  public void updateConversationInfo(final ConversationInfo conversationInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConversationInfo.handle(conversationInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same full-row UPDATE as updateConversationInfo, writing tip and every other column.
  // It returns the number of rows changed: 1 when a row with this id exists, and 0 when none
  // exists or the id is null.
  @Override
  public int updateConversationRead(final ConversationInfo conversationInfo) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      int _tmp;
      _tmp = __updateAdapterOfConversationInfo.handle(conversationInfo);
      _total +=_tmp;
      __db.setTransactionSuccessful();
      // The return sits inside try, so the finally block still ends the transaction, committing
      // it, before the count reaches the caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ConversationInfo> queryAll() {
    // GROUP BY id gives one row per id. Because id is the primary key, that is one row per stored
    // conversation, with the newest lastTimestamp first. SQLite sorts NULL below any value, so
    // rows with a null timestamp come last under DESC.
    final String _sql = "SELECT * FROM ConversationInfo group by id order by lastTimestamp DESC";
    // Takes a pooled query with zero arguments. The statement must be released afterwards, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // maybeCopy is false, so the live cursor is read directly; the null argument means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
      final int _cursorIndexOfLastMsgText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgText");
      final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
      final int _cursorIndexOfTraceType = CursorUtil.getColumnIndexOrThrow(_cursor, "traceType");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
      final int _cursorIndexOfFromNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNickname");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
      final int _cursorIndexOfMsgTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTabName");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // Sized to the row count so the list never has to grow; an empty table yields an empty list,
      // never null.
      final List<ConversationInfo> _result = new ArrayList<ConversationInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConversationInfo _item;
        _item = new ConversationInfo();
        final Long _tmpId;
        // The isNull check keeps a NULL column as null, because getLong cannot return null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpLastTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastTimestamp)) {
          _tmpLastTimestamp = null;
        } else {
          _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
        }
        _item.setLastTimestamp(_tmpLastTimestamp);
        final String _tmpLastMsgText;
        if (_cursor.isNull(_cursorIndexOfLastMsgText)) {
          _tmpLastMsgText = null;
        } else {
          _tmpLastMsgText = _cursor.getString(_cursorIndexOfLastMsgText);
        }
        _item.setLastMsgText(_tmpLastMsgText);
        // int fields are read with getInt and no null check, since the entity's primitive fields
        // cannot hold null.
        _item.setLastMsgType(_cursor.getInt(_cursorIndexOfLastMsgType));
        _item.setTraceType(_cursor.getInt(_cursorIndexOfTraceType));
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        if (_cursor.isNull(_cursorIndexOfFromId)) {
          _tmpFromId = null;
        } else {
          _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        }
        _item.setFromId(_tmpFromId);
        final String _tmpFromNickname;
        if (_cursor.isNull(_cursorIndexOfFromNickname)) {
          _tmpFromNickname = null;
        } else {
          _tmpFromNickname = _cursor.getString(_cursorIndexOfFromNickname);
        }
        _item.setFromNickname(_tmpFromNickname);
        final String _tmpFromAvatar;
        if (_cursor.isNull(_cursorIndexOfFromAvatar)) {
          _tmpFromAvatar = null;
        } else {
          _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        }
        _item.setFromAvatar(_tmpFromAvatar);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        _item.setTip(_cursor.getInt(_cursorIndexOfTip));
        final String _tmpMsgTabName;
        if (_cursor.isNull(_cursorIndexOfMsgTabName)) {
          _tmpMsgTabName = null;
        } else {
          _tmpMsgTabName = _cursor.getString(_cursorIndexOfMsgTabName);
        }
        _item.setMsgTabName(_tmpMsgTabName);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        // Each row becomes a separate new object, so callers can change items without affecting
        // one another.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the statement back to the pool, on a normal return and
      // on an exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConversationInfo> queryConversationById(final String sessionId) {
    // Filters by sessionId with no ORDER BY, so rows come back in whatever order SQLite returns.
    // More than one row can match, because only id is a key.
    final String _sql = "SELECT * FROM ConversationInfo where sessionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sessionId binds NULL, and sessionId = NULL is never true, so a null argument returns
    // an empty list, not the rows whose sessionId is null.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
      final int _cursorIndexOfLastMsgText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgText");
      final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
      final int _cursorIndexOfTraceType = CursorUtil.getColumnIndexOrThrow(_cursor, "traceType");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
      final int _cursorIndexOfFromNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNickname");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAvatar");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
      final int _cursorIndexOfMsgTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTabName");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // One new ConversationInfo per matching row, read column by column as in queryAll; no match
      // gives an empty list.
      final List<ConversationInfo> _result = new ArrayList<ConversationInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConversationInfo _item;
        _item = new ConversationInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpLastTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastTimestamp)) {
          _tmpLastTimestamp = null;
        } else {
          _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
        }
        _item.setLastTimestamp(_tmpLastTimestamp);
        final String _tmpLastMsgText;
        if (_cursor.isNull(_cursorIndexOfLastMsgText)) {
          _tmpLastMsgText = null;
        } else {
          _tmpLastMsgText = _cursor.getString(_cursorIndexOfLastMsgText);
        }
        _item.setLastMsgText(_tmpLastMsgText);
        _item.setLastMsgType(_cursor.getInt(_cursorIndexOfLastMsgType));
        _item.setTraceType(_cursor.getInt(_cursorIndexOfTraceType));
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpFromId;
        if (_cursor.isNull(_cursorIndexOfFromId)) {
          _tmpFromId = null;
        } else {
          _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        }
        _item.setFromId(_tmpFromId);
        final String _tmpFromNickname;
        if (_cursor.isNull(_cursorIndexOfFromNickname)) {
          _tmpFromNickname = null;
        } else {
          _tmpFromNickname = _cursor.getString(_cursorIndexOfFromNickname);
        }
        _item.setFromNickname(_tmpFromNickname);
        final String _tmpFromAvatar;
        if (_cursor.isNull(_cursorIndexOfFromAvatar)) {
          _tmpFromAvatar = null;
        } else {
          _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        }
        _item.setFromAvatar(_tmpFromAvatar);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        _item.setTip(_cursor.getInt(_cursorIndexOfTip));
        final String _tmpMsgTabName;
        if (_cursor.isNull(_cursorIndexOfMsgTabName)) {
          _tmpMsgTabName = null;
        } else {
          _tmpMsgTabName = _cursor.getString(_cursorIndexOfMsgTabName);
        }
        _item.setMsgTabName(_tmpMsgTabName);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as queryAll: cursor first, then the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every entity field is a Long, int or String, which maps straight to
  // a SQLite column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
