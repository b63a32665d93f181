// Room's implementation of UserDao over the user table, written as the Room processor generates it, since no processor runs in this build.
package com.belletor.kulaims.database;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each write method wraps its adapter call in a transaction, and each read maps cursor rows into
 * new Users objects; all of them run on the one RoomDatabase passed in.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database every statement runs on; its transactions and statement pool are shared with any
  // other DAO built on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Users> __insertionAdapterOfUsers;

  private final EntityDeletionOrUpdateAdapter<Users> __deletionAdapterOfUsers;

  private final EntityDeletionOrUpdateAdapter<Users> __updateAdapterOfUsers;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that when a row conflicts with a stored one on a unique key, SQLite
    // deletes the old row and writes the new one. A Users whose id is already stored therefore
    // overwrites that row instead of failing.
    this.__insertionAdapterOfUsers = new EntityInsertionAdapter<Users>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is id, user_id, user_token, user_nickname, user_avatar, and bind must
        // fill indexes 1 to 5 in exactly this order.
        return "INSERT OR REPLACE INTO `user` (`id`,`user_id`,`user_token`,`user_nickname`,`user_avatar`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Users value) {
        // Each field is bound as NULL when null, else as its value. id is unboxed from Long only
        // in the non-null branch, so a null id cannot throw here.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.userToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userToken);
        }
        if (value.userNickname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userNickname);
        }
        if (value.userAvatar == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userAvatar);
        }
      }
    };
    // Rows are matched on id alone; the other fields of the given Users play no part.
    this.__deletionAdapterOfUsers = new EntityDeletionOrUpdateAdapter<Users>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Users value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting a Users without
        // an id removes nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // UPDATE OR REPLACE means that if the new values clash with another row on a unique key, that
    // other row is removed so the update can succeed.
    this.__updateAdapterOfUsers = new EntityDeletionOrUpdateAdapter<Users>(__db) {
      @Override
      public String createQuery() {
        // There are six placeholders: five new values, then the id of the row to change in the
        // WHERE clause.
        return "UPDATE OR REPLACE `user` SET `id` = ?,`user_id` = ?,`user_token` = ?,`user_nickname` = ?,`user_avatar` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Users value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.userToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userToken);
        }
        if (value.userNickname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userNickname);
        }
        if (value.userAvatar == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userAvatar);
        }
        // Placeholder 6 is bound from the same id as placeholder 1, so the row's id is rewritten
        // unchanged and an update cannot move a row to another id. A null id matches no row.
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.id);
        }
      }
    };
  }

  @Override
  public void insertUser(final Users... users) {
    // Guards against blocking use from a coroutine context inherited from a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // All users of one call are written in a single transaction. Example: with three users, if the
    // second insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // first, leaving none stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsers.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final Users users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // At most the row with this id is removed; the row count the adapter returns is not passed
      // on.
      __deletionAdapterOfUsers.handle(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final Users users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Users whose id is not stored updates nothing and does not throw.
      __updateAdapterOfUsers.handle(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Users> queryAll() {
    final String _sql = "SELECT * FROM user ";
    // The statement is taken from Room's pool with no arguments and is returned in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once before the loop; OrThrow raises an error if the table lacks one
      // of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_token");
      final int _cursorIndexOfUserNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nickname");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      // The list is sized to the row count, so an empty table gives an empty list, never null.
      final List<Users> _result = new ArrayList<Users>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Users _item;
        _item = new Users();
        // isNull is checked first because getLong cannot yield null; without the check a NULL id
        // would arrive as a number instead of null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserToken)) {
          _item.userToken = null;
        } else {
          _item.userToken = _cursor.getString(_cursorIndexOfUserToken);
        }
        if (_cursor.isNull(_cursorIndexOfUserNickname)) {
          _item.userNickname = null;
        } else {
          _item.userNickname = _cursor.getString(_cursorIndexOfUserNickname);
        }
        if (_cursor.isNull(_cursorIndexOfUserAvatar)) {
          _item.userAvatar = null;
        } else {
          _item.userAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both run on every exit, including a failed column lookup, so neither the cursor nor the
      // pooled statement is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Users> queryUserById(final String userId) {
    final String _sql = "SELECT * FROM user WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and `user_id = NULL` matches no row, so queryUserById(null)
    // returns an empty list rather than users without a user_id.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_token");
      final int _cursorIndexOfUserNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nickname");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      // Several rows can share a user_id, so the result may hold zero, one or more users.
      final List<Users> _result = new ArrayList<Users>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Users _item;
        _item = new Users();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfUserToken)) {
          _item.userToken = null;
        } else {
          _item.userToken = _cursor.getString(_cursorIndexOfUserToken);
        }
        if (_cursor.isNull(_cursorIndexOfUserNickname)) {
          _item.userNickname = null;
        } else {
          _item.userNickname = _cursor.getString(_cursorIndexOfUserNickname);
        }
        if (_cursor.isNull(_cursorIndexOfUserAvatar)) {
          _item.userAvatar = null;
        } else {
          _item.userAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Users> getData(final SupportSQLiteQuery query) {
    // The query belongs to the caller, so unlike the pooled statements above nothing is released
    // here.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Users> _result = new ArrayList<Users>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Users _item;
        // Rows go through the converter below, which tolerates a query that selects only some of
        // the user columns.
        _item = __entityCursorConverter_comBelletorKulaimsDatabaseUsers(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // No type converters are needed: every field is a Long or a String that SQLite stores directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // getColumnIndex yields -1 for a column the cursor lacks, and that field is left as a new Users
  // has it. Example: for SELECT user_id FROM user, only userId is set from each row.
  private Users __entityCursorConverter_comBelletorKulaimsDatabaseUsers(
      Cursor cursor) {
    final Users _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "user_id");
    final int _cursorIndexOfUserToken = CursorUtil.getColumnIndex(cursor, "user_token");
    final int _cursorIndexOfUserNickname = CursorUtil.getColumnIndex(cursor, "user_nickname");
    final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndex(cursor, "user_avatar");
    _entity = new Users();
    if (_cursorIndexOfId != -1) {
      if (cursor.isNull(_cursorIndexOfId)) {
        _entity.id = null;
      } else {
        _entity.id = cursor.getLong(_cursorIndexOfId);
      }
    }
    if (_cursorIndexOfUserId != -1) {
      if (cursor.isNull(_cursorIndexOfUserId)) {
        _entity.userId = null;
      } else {
        _entity.userId = cursor.getString(_cursorIndexOfUserId);
      }
    }
    if (_cursorIndexOfUserToken != -1) {
      if (cursor.isNull(_cursorIndexOfUserToken)) {
        _entity.userToken = null;
      } else {
        _entity.userToken = cursor.getString(_cursorIndexOfUserToken);
      }
    }
    if (_cursorIndexOfUserNickname != -1) {
      if (cursor.isNull(_cursorIndexOfUserNickname)) {
        _entity.userNickname = null;
      } else {
        _entity.userNickname = cursor.getString(_cursorIndexOfUserNickname);
      }
    }
    if (_cursorIndexOfUserAvatar != -1) {
      if (cursor.isNull(_cursorIndexOfUserAvatar)) {
        _entity.userAvatar = null;
      } else {
        _entity.userAvatar = cursor.getString(_cursorIndexOfUserAvatar);
      }
    }
    return _entity;
  }
}
