/*
 * Runs caller-built SQL against a Room database: writes compile the query into a statement, bind
 * its arguments and execute it, while reads hand back a raw Cursor that the caller must close.
 */
package com.belletor.kulaims.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl implements ChatDao {
  private final RoomDatabase __db;

  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public int insertData(final SupportSQLiteQuery sql) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // before any SQL runs.
    __db.assertNotSuspendingTransaction();
    // A write yields no rows to read, so it runs as a statement: the new row's id.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql.getSql());
    sql.bindTo(_stmt);
    // The long row id is narrowed to int; executeInsert gives -1 when no row was inserted.
    return (int) _stmt.executeInsert();
  }

  @Override
  public Cursor getChat(final SupportSQLiteQuery sql) {
    return __db.query(sql);
  }

  @Override
  public int updateData(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    // The number of rows changed.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql.getSql());
    sql.bindTo(_stmt);
    return _stmt.executeUpdateDelete();
  }

  @Override
  public int deleteData(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    // The number of rows changed.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql.getSql());
    sql.bindTo(_stmt);
    return _stmt.executeUpdateDelete();
  }

  // No type converters are needed, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
