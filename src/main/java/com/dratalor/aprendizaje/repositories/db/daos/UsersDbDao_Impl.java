/*
 * Maps UserEntity objects to and from rows of the Users table through Room, with one write path
 * and one read path. Writes bind each entity's eighteen properties in a fixed column order into an
 * insert-or-replace or an update statement, while the fixed-text deletes and the logged-flag reset
 * reuse shared compiled statements. Reads run a pooled query, look up each column's position by
 * name, and rebuild entities, turning 0/1 integers into booleans and a Long timestamp into a Date
 * through ConvertersHelper. Every write runs inside a transaction on the RoomDatabase given to the
 * constructor, and every read closes its cursor and releases its query in a finally block.
 */
package com.dratalor.aprendizaje.repositories.db.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratalor.aprendizaje.helpers.ConvertersHelper;
import com.dratalor.aprendizaje.repositories.db.dbEntities.UserEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Concrete UsersDbDao whose adapters and shared statements are all created once in the constructor
 * and bound to the same database, so each method only binds its arguments and executes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UsersDbDao_Impl extends UsersDbDao {
  // The single database behind every transaction, query and statement in this class.
  private final RoomDatabase __db;

  // Writes whole entities with insert-or-replace semantics; used by both insert and insertAll.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Rewrites every column of the row whose codUser equals the entity's codUser; used by update.
  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  // Reusable statement that resets only the isLogged flag of one user.
  private final SharedSQLiteStatement __preparedStmtOfClearLoggedByCodUser;

  // Reusable statement that deletes the rows with a given codUser.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCodUser;

  // Reusable statement that deletes every row except those with the given codUser.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUsers;

  // Reusable statement that empties the table; backs the no-argument deleteAllUsers overload.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUsersNoArgs;

  // Only builds the adapters and statements; each one supplies its SQL text through createQuery,
  // and no rows are touched here.
  public UsersDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // On a unique or primary key conflict the existing row is replaced instead of the insert
        // failing. The eighteen placeholders follow the column list, so bind below must use
        // indexes 1 to 18 in exactly this order.
        return "INSERT OR REPLACE INTO `Users` (`codUser`,`codCountry`,`idRol`,`isUserEducamos`,`codSchool`,`name`,`surnames`,`jwt`,`urlBase`,`geographicalArea`,`user`,`pass`,`language`,`baseDecimal`,`numDecimales`,`charDecimal`,`lastOnlineLoginDate`,`isLogged`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Each nullable String takes the bindNull branch when null, so the column stores SQL NULL
        // instead of null being handed to bindString.
        if (value.getCodUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCodUser());
        }
        if (value.getCodCountry() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodCountry());
        }
        // idRol is a primitive int, so it is bound directly with no null branch.
        stmt.bindLong(3, value.getIdRol());
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers below turn any nonzero value back into true.
        _tmp = value.isUserEducamos() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // codSchool is an Integer; it is unboxed for bindLong only in the else branch, so a null
        // value stores NULL instead of throwing.
        if (value.getCodSchool() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCodSchool());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getSurnames() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSurnames());
        }
        if (value.getJwt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJwt());
        }
        if (value.getUrlBase() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlBase());
        }
        if (value.getGeographicalArea() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGeographicalArea());
        }
        if (value.getUser() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUser());
        }
        if (value.getPass() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPass());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLanguage());
        }
        // baseDecimal and numDecimales follow the same Integer pattern as codSchool: NULL when
        // null, otherwise widened to a long.
        if (value.getBaseDecimal() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getBaseDecimal());
        }
        if (value.getNumDecimales() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getNumDecimales());
        }
        if (value.getCharDecimal() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCharDecimal());
        }
        // The Date goes through ConvertersHelper; a null Long from the converter stores NULL, any
        // other value is stored as that long.
        final Long _tmp_1 = ConvertersHelper.dateToTimestamp(value.getLastOnlineLoginDate());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
        final int _tmp_2;
        // isLogged uses the same 1/0 encoding as isUserEducamos.
        _tmp_2 = value.isLogged() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw, which skips
        // setTransactionSuccessful in update and rolls the change back. The nineteenth placeholder
        // is the WHERE key.
        return "UPDATE OR ABORT `Users` SET `codUser` = ?,`codCountry` = ?,`idRol` = ?,`isUserEducamos` = ?,`codSchool` = ?,`name` = ?,`surnames` = ?,`jwt` = ?,`urlBase` = ?,`geographicalArea` = ?,`user` = ?,`pass` = ?,`language` = ?,`baseDecimal` = ?,`numDecimales` = ?,`charDecimal` = ?,`lastOnlineLoginDate` = ?,`isLogged` = ? WHERE `codUser` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Placeholders 1 to 18 are bound in the same order and with the same null handling as in
        // the insertion adapter.
        if (value.getCodUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCodUser());
        }
        if (value.getCodCountry() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodCountry());
        }
        stmt.bindLong(3, value.getIdRol());
        final int _tmp;
        _tmp = value.isUserEducamos() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getCodSchool() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCodSchool());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getSurnames() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSurnames());
        }
        if (value.getJwt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJwt());
        }
        if (value.getUrlBase() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrlBase());
        }
        if (value.getGeographicalArea() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGeographicalArea());
        }
        if (value.getUser() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUser());
        }
        if (value.getPass() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPass());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLanguage());
        }
        if (value.getBaseDecimal() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getBaseDecimal());
        }
        if (value.getNumDecimales() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getNumDecimales());
        }
        if (value.getCharDecimal() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCharDecimal());
        }
        final Long _tmp_1 = ConvertersHelper.dateToTimestamp(value.getLastOnlineLoginDate());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isLogged() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        // The WHERE key is the same codUser that is written in the SET part, so an update can
        // never change a row's codUser. For example, an entity with codUser "A" rewrites only the
        // row whose codUser is "A"; with a null codUser the comparison is never true in SQL, so no
        // row changes.
        if (value.getCodUser() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCodUser());
        }
      }
    };
    this.__preparedStmtOfClearLoggedByCodUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only isLogged is changed; every other column of the row keeps its value.
        final String _query = "UPDATE Users SET isLogged = 0 WHERE codUser = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCodUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the matching rows; a null argument matches nothing because NULL = NULL is not
        // true in SQL.
        final String _query = "DELETE FROM Users WHERE codUser = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the given user. Rows whose codUser is NULL are kept as well, because NULL !=
        // ? is not true, and binding a null argument deletes nothing.
        final String _query = "DELETE FROM Users WHERE codUser != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUsersNoArgs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with no condition.
        final String _query = "DELETE FROM Users";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UserEntity result) {
    // Room's check that no suspending transaction is active on this thread, since this blocking
    // call cannot take part in one.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside a transaction: setTransactionSuccessful is reached only if the insert
    // does not throw, and endTransaction in finally then commits or rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends UserEntity> results) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so an exception on any element rolls back the
      // elements written before it. An empty list commits a transaction that writes nothing.
      __insertionAdapterOfUserEntity.insert(results);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserEntity result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here, so an entity with no
      // matching row is not reported as an error.
      __updateAdapterOfUserEntity.handle(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLoggedByCodUser(final String codUser) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it must be released after use, which the finally block
    // below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLoggedByCodUser.acquire();
    // SQLite placeholders are one-based, so the only argument is index 1.
    int _argIndex = 1;
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    // The argument is bound before the transaction begins, and only the execution runs inside it.
    __db.beginTransaction();
    try {
      // The count of rows changed is ignored; an unknown codUser changes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back for reuse
      // whether or not execution threw.
      __preparedStmtOfClearLoggedByCodUser.release(_stmt);
    }
  }

  @Override
  public void deleteByCodUser(final String codUser) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release sequence as clearLoggedByCodUser, using the delete
    // statement instead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCodUser.acquire();
    int _argIndex = 1;
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    __db.beginTransaction();
    try {
      // Deleting a codUser that is not present removes zero rows without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCodUser.release(_stmt);
    }
  }

  @Override
  public void deleteAllUsers(final String codUser) {
    __db.assertNotSuspendingTransaction();
    // Binds the codUser to keep; every other row with a non-null codUser is removed in a single
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUsers.acquire();
    int _argIndex = 1;
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    __db.beginTransaction();
    try {
      // Runs in its own transaction, so the delete either removes every targeted row or none of
      // them.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUsers.release(_stmt);
    }
  }

  @Override
  public void deleteAllUsers() {
    __db.assertNotSuspendingTransaction();
    // The statement has no placeholders, so nothing is bound before it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUsersNoArgs.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows in one statement inside the transaction, so on failure the table is left
      // as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUsersNoArgs.release(_stmt);
    }
  }

  @Override
  public UserEntity getByCodUser(final String codUser) {
    // Looks up a single row by codUser; the query object comes from Room's pool sized for one
    // argument and is returned in the finally block.
    final String _sql = "SELECT * from Users WHERE codUser = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codUser);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no row sorting and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read; getColumnIndexOrThrow
      // throws if the result lacks a column, for example after a schema change.
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "codCountry");
      final int _cursorIndexOfIdRol = CursorUtil.getColumnIndexOrThrow(_cursor, "idRol");
      final int _cursorIndexOfIsUserEducamos = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserEducamos");
      final int _cursorIndexOfCodSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "codSchool");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurnames = CursorUtil.getColumnIndexOrThrow(_cursor, "surnames");
      final int _cursorIndexOfJwt = CursorUtil.getColumnIndexOrThrow(_cursor, "jwt");
      final int _cursorIndexOfUrlBase = CursorUtil.getColumnIndexOrThrow(_cursor, "urlBase");
      final int _cursorIndexOfGeographicalArea = CursorUtil.getColumnIndexOrThrow(_cursor, "geographicalArea");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfBaseDecimal = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDecimal");
      final int _cursorIndexOfNumDecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "numDecimales");
      final int _cursorIndexOfCharDecimal = CursorUtil.getColumnIndexOrThrow(_cursor, "charDecimal");
      final int _cursorIndexOfLastOnlineLoginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOnlineLoginDate");
      final int _cursorIndexOfIsLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogged");
      final UserEntity _result;
      // Only the first row is read; when no row matches the method returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpCodUser;
        if (_cursor.isNull(_cursorIndexOfCodUser)) {
          _tmpCodUser = null;
        } else {
          _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        }
        final String _tmpCodCountry;
        if (_cursor.isNull(_cursorIndexOfCodCountry)) {
          _tmpCodCountry = null;
        } else {
          _tmpCodCountry = _cursor.getString(_cursorIndexOfCodCountry);
        }
        final int _tmpIdRol;
        // idRol is read as a primitive int with no null check, matching the primitive field it
        // fills.
        _tmpIdRol = _cursor.getInt(_cursorIndexOfIdRol);
        final boolean _tmpIsUserEducamos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUserEducamos);
        // Any nonzero stored value reads as true; for example, 2 becomes true and 0 becomes false.
        _tmpIsUserEducamos = _tmp != 0;
        final Integer _tmpCodSchool;
        if (_cursor.isNull(_cursorIndexOfCodSchool)) {
          _tmpCodSchool = null;
        } else {
          // getInt is boxed into Integer only when the column is not NULL, so a NULL codSchool
          // stays null instead of becoming 0.
          _tmpCodSchool = _cursor.getInt(_cursorIndexOfCodSchool);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSurnames;
        if (_cursor.isNull(_cursorIndexOfSurnames)) {
          _tmpSurnames = null;
        } else {
          _tmpSurnames = _cursor.getString(_cursorIndexOfSurnames);
        }
        final String _tmpJwt;
        if (_cursor.isNull(_cursorIndexOfJwt)) {
          _tmpJwt = null;
        } else {
          _tmpJwt = _cursor.getString(_cursorIndexOfJwt);
        }
        final String _tmpUrlBase;
        if (_cursor.isNull(_cursorIndexOfUrlBase)) {
          _tmpUrlBase = null;
        } else {
          _tmpUrlBase = _cursor.getString(_cursorIndexOfUrlBase);
        }
        final String _tmpGeographicalArea;
        if (_cursor.isNull(_cursorIndexOfGeographicalArea)) {
          _tmpGeographicalArea = null;
        } else {
          _tmpGeographicalArea = _cursor.getString(_cursorIndexOfGeographicalArea);
        }
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final String _tmpPass;
        if (_cursor.isNull(_cursorIndexOfPass)) {
          _tmpPass = null;
        } else {
          _tmpPass = _cursor.getString(_cursorIndexOfPass);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Integer _tmpBaseDecimal;
        if (_cursor.isNull(_cursorIndexOfBaseDecimal)) {
          _tmpBaseDecimal = null;
        } else {
          _tmpBaseDecimal = _cursor.getInt(_cursorIndexOfBaseDecimal);
        }
        final Integer _tmpNumDecimales;
        if (_cursor.isNull(_cursorIndexOfNumDecimales)) {
          _tmpNumDecimales = null;
        } else {
          _tmpNumDecimales = _cursor.getInt(_cursorIndexOfNumDecimales);
        }
        final String _tmpCharDecimal;
        if (_cursor.isNull(_cursorIndexOfCharDecimal)) {
          _tmpCharDecimal = null;
        } else {
          _tmpCharDecimal = _cursor.getString(_cursorIndexOfCharDecimal);
        }
        final Date _tmpLastOnlineLoginDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastOnlineLoginDate)) {
          _tmp_1 = null;
        } else {
          // The stored timestamp is read as a long only when present; otherwise null is passed on
          // to the converter.
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastOnlineLoginDate);
        }
        // ConvertersHelper turns the stored Long, or null, back into the Date field.
        _tmpLastOnlineLoginDate = ConvertersHelper.fromTimestamp(_tmp_1);
        final boolean _tmpIsLogged;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLogged);
        _tmpIsLogged = _tmp_2 != 0;
        // The arguments follow UserEntity's constructor order; since many of them are Strings,
        // putting two of them in the wrong order would swap fields without a compile error.
        _result = new UserEntity(_tmpCodUser,_tmpCodCountry,_tmpIdRol,_tmpIsUserEducamos,_tmpCodSchool,_tmpName,_tmpSurnames,_tmpJwt,_tmpUrlBase,_tmpGeographicalArea,_tmpUser,_tmpPass,_tmpLanguage,_tmpBaseDecimal,_tmpNumDecimales,_tmpCharDecimal,_tmpLastOnlineLoginDate,_tmpIsLogged);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserEntity getByUser(final String user) {
    // Matches on the user column instead of codUser; when several rows share the same user value,
    // only the first one SQLite returns is mapped.
    final String _sql = "SELECT * from Users WHERE user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "codCountry");
      final int _cursorIndexOfIdRol = CursorUtil.getColumnIndexOrThrow(_cursor, "idRol");
      final int _cursorIndexOfIsUserEducamos = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserEducamos");
      final int _cursorIndexOfCodSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "codSchool");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurnames = CursorUtil.getColumnIndexOrThrow(_cursor, "surnames");
      final int _cursorIndexOfJwt = CursorUtil.getColumnIndexOrThrow(_cursor, "jwt");
      final int _cursorIndexOfUrlBase = CursorUtil.getColumnIndexOrThrow(_cursor, "urlBase");
      final int _cursorIndexOfGeographicalArea = CursorUtil.getColumnIndexOrThrow(_cursor, "geographicalArea");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfBaseDecimal = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDecimal");
      final int _cursorIndexOfNumDecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "numDecimales");
      final int _cursorIndexOfCharDecimal = CursorUtil.getColumnIndexOrThrow(_cursor, "charDecimal");
      final int _cursorIndexOfLastOnlineLoginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOnlineLoginDate");
      final int _cursorIndexOfIsLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogged");
      final UserEntity _result;
      // Decodes the row exactly as getByCodUser does, with the same null and boolean rules.
      if (_cursor.moveToFirst()) {
        final String _tmpCodUser;
        if (_cursor.isNull(_cursorIndexOfCodUser)) {
          _tmpCodUser = null;
        } else {
          _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        }
        final String _tmpCodCountry;
        if (_cursor.isNull(_cursorIndexOfCodCountry)) {
          _tmpCodCountry = null;
        } else {
          _tmpCodCountry = _cursor.getString(_cursorIndexOfCodCountry);
        }
        final int _tmpIdRol;
        _tmpIdRol = _cursor.getInt(_cursorIndexOfIdRol);
        final boolean _tmpIsUserEducamos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUserEducamos);
        _tmpIsUserEducamos = _tmp != 0;
        final Integer _tmpCodSchool;
        if (_cursor.isNull(_cursorIndexOfCodSchool)) {
          _tmpCodSchool = null;
        } else {
          _tmpCodSchool = _cursor.getInt(_cursorIndexOfCodSchool);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSurnames;
        if (_cursor.isNull(_cursorIndexOfSurnames)) {
          _tmpSurnames = null;
        } else {
          _tmpSurnames = _cursor.getString(_cursorIndexOfSurnames);
        }
        final String _tmpJwt;
        if (_cursor.isNull(_cursorIndexOfJwt)) {
          _tmpJwt = null;
        } else {
          _tmpJwt = _cursor.getString(_cursorIndexOfJwt);
        }
        final String _tmpUrlBase;
        if (_cursor.isNull(_cursorIndexOfUrlBase)) {
          _tmpUrlBase = null;
        } else {
          _tmpUrlBase = _cursor.getString(_cursorIndexOfUrlBase);
        }
        final String _tmpGeographicalArea;
        if (_cursor.isNull(_cursorIndexOfGeographicalArea)) {
          _tmpGeographicalArea = null;
        } else {
          _tmpGeographicalArea = _cursor.getString(_cursorIndexOfGeographicalArea);
        }
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final String _tmpPass;
        if (_cursor.isNull(_cursorIndexOfPass)) {
          _tmpPass = null;
        } else {
          _tmpPass = _cursor.getString(_cursorIndexOfPass);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Integer _tmpBaseDecimal;
        if (_cursor.isNull(_cursorIndexOfBaseDecimal)) {
          _tmpBaseDecimal = null;
        } else {
          _tmpBaseDecimal = _cursor.getInt(_cursorIndexOfBaseDecimal);
        }
        final Integer _tmpNumDecimales;
        if (_cursor.isNull(_cursorIndexOfNumDecimales)) {
          _tmpNumDecimales = null;
        } else {
          _tmpNumDecimales = _cursor.getInt(_cursorIndexOfNumDecimales);
        }
        final String _tmpCharDecimal;
        if (_cursor.isNull(_cursorIndexOfCharDecimal)) {
          _tmpCharDecimal = null;
        } else {
          _tmpCharDecimal = _cursor.getString(_cursorIndexOfCharDecimal);
        }
        final Date _tmpLastOnlineLoginDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastOnlineLoginDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastOnlineLoginDate);
        }
        _tmpLastOnlineLoginDate = ConvertersHelper.fromTimestamp(_tmp_1);
        final boolean _tmpIsLogged;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLogged);
        _tmpIsLogged = _tmp_2 != 0;
        // Built with the same constructor argument order as in getByCodUser.
        _result = new UserEntity(_tmpCodUser,_tmpCodCountry,_tmpIdRol,_tmpIsUserEducamos,_tmpCodSchool,_tmpName,_tmpSurnames,_tmpJwt,_tmpUrlBase,_tmpGeographicalArea,_tmpUser,_tmpPass,_tmpLanguage,_tmpBaseDecimal,_tmpNumDecimales,_tmpCharDecimal,_tmpLastOnlineLoginDate,_tmpIsLogged);
      } else {
        _result = null;
      }
      // null when no row has this user value.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserEntity> getAllUsers() {
    // There is no ORDER BY, so the list order is whatever order SQLite returns the rows in.
    final String _sql = "SELECT * from Users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "codCountry");
      final int _cursorIndexOfIdRol = CursorUtil.getColumnIndexOrThrow(_cursor, "idRol");
      final int _cursorIndexOfIsUserEducamos = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserEducamos");
      final int _cursorIndexOfCodSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "codSchool");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurnames = CursorUtil.getColumnIndexOrThrow(_cursor, "surnames");
      final int _cursorIndexOfJwt = CursorUtil.getColumnIndexOrThrow(_cursor, "jwt");
      final int _cursorIndexOfUrlBase = CursorUtil.getColumnIndexOrThrow(_cursor, "urlBase");
      final int _cursorIndexOfGeographicalArea = CursorUtil.getColumnIndexOrThrow(_cursor, "geographicalArea");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfBaseDecimal = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDecimal");
      final int _cursorIndexOfNumDecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "numDecimales");
      final int _cursorIndexOfCharDecimal = CursorUtil.getColumnIndexOrThrow(_cursor, "charDecimal");
      final int _cursorIndexOfLastOnlineLoginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOnlineLoginDate");
      final int _cursorIndexOfIsLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogged");
      // The list capacity is preset from the cursor's row count, so adding rows does not make it
      // grow.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      // moveToNext starts before the first row and visits each row once; an empty table gives an
      // empty list, never null.
      while (_cursor.moveToNext()) {
        final UserEntity _item;
        final String _tmpCodUser;
        if (_cursor.isNull(_cursorIndexOfCodUser)) {
          _tmpCodUser = null;
        } else {
          _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        }
        final String _tmpCodCountry;
        if (_cursor.isNull(_cursorIndexOfCodCountry)) {
          _tmpCodCountry = null;
        } else {
          _tmpCodCountry = _cursor.getString(_cursorIndexOfCodCountry);
        }
        final int _tmpIdRol;
        _tmpIdRol = _cursor.getInt(_cursorIndexOfIdRol);
        final boolean _tmpIsUserEducamos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUserEducamos);
        _tmpIsUserEducamos = _tmp != 0;
        final Integer _tmpCodSchool;
        if (_cursor.isNull(_cursorIndexOfCodSchool)) {
          _tmpCodSchool = null;
        } else {
          _tmpCodSchool = _cursor.getInt(_cursorIndexOfCodSchool);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSurnames;
        if (_cursor.isNull(_cursorIndexOfSurnames)) {
          _tmpSurnames = null;
        } else {
          _tmpSurnames = _cursor.getString(_cursorIndexOfSurnames);
        }
        final String _tmpJwt;
        if (_cursor.isNull(_cursorIndexOfJwt)) {
          _tmpJwt = null;
        } else {
          _tmpJwt = _cursor.getString(_cursorIndexOfJwt);
        }
        final String _tmpUrlBase;
        if (_cursor.isNull(_cursorIndexOfUrlBase)) {
          _tmpUrlBase = null;
        } else {
          _tmpUrlBase = _cursor.getString(_cursorIndexOfUrlBase);
        }
        final String _tmpGeographicalArea;
        if (_cursor.isNull(_cursorIndexOfGeographicalArea)) {
          _tmpGeographicalArea = null;
        } else {
          _tmpGeographicalArea = _cursor.getString(_cursorIndexOfGeographicalArea);
        }
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final String _tmpPass;
        if (_cursor.isNull(_cursorIndexOfPass)) {
          _tmpPass = null;
        } else {
          _tmpPass = _cursor.getString(_cursorIndexOfPass);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Integer _tmpBaseDecimal;
        if (_cursor.isNull(_cursorIndexOfBaseDecimal)) {
          _tmpBaseDecimal = null;
        } else {
          _tmpBaseDecimal = _cursor.getInt(_cursorIndexOfBaseDecimal);
        }
        final Integer _tmpNumDecimales;
        if (_cursor.isNull(_cursorIndexOfNumDecimales)) {
          _tmpNumDecimales = null;
        } else {
          _tmpNumDecimales = _cursor.getInt(_cursorIndexOfNumDecimales);
        }
        final String _tmpCharDecimal;
        if (_cursor.isNull(_cursorIndexOfCharDecimal)) {
          _tmpCharDecimal = null;
        } else {
          _tmpCharDecimal = _cursor.getString(_cursorIndexOfCharDecimal);
        }
        final Date _tmpLastOnlineLoginDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastOnlineLoginDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastOnlineLoginDate);
        }
        _tmpLastOnlineLoginDate = ConvertersHelper.fromTimestamp(_tmp_1);
        final boolean _tmpIsLogged;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLogged);
        _tmpIsLogged = _tmp_2 != 0;
        // Each row is decoded with the same null, boolean and date rules as the single-row
        // readers.
        _item = new UserEntity(_tmpCodUser,_tmpCodCountry,_tmpIdRol,_tmpIsUserEducamos,_tmpCodSchool,_tmpName,_tmpSurnames,_tmpJwt,_tmpUrlBase,_tmpGeographicalArea,_tmpUser,_tmpPass,_tmpLanguage,_tmpBaseDecimal,_tmpNumDecimales,_tmpCharDecimal,_tmpLastOnlineLoginDate,_tmpIsLogged);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNumUsers() {
    // COUNT(0) counts every row because the constant 0 is never NULL; for example, a table with 3
    // rows yields 3 whatever their column values are.
    final String _sql = "SELECT COUNT(0) from Users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The count comes back in column 0 of the single result row; 0 is used if no row comes back.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllUsersNotIn(final String codUser) {
    // Returns only the codUser column of other users; binding null returns an empty list, and rows
    // whose codUser is NULL never appear since the comparison with NULL is not true.
    final String _sql = "SELECT codUser FROM Users WHERE codUser != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codUser);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity preset from the row count, as in getAllUsers.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column, codUser; a NULL value is added as a null entry.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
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
  public String getLanguage(final String codUser) {
    // Reads just the language column of one user instead of loading the whole entity.
    final String _sql = "SELECT language from Users WHERE codUser = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codUser);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // null is returned both when no row matches and when the row's language is NULL, so a caller
      // cannot tell these two cases apart.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
