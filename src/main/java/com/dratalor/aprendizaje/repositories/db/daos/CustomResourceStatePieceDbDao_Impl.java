/*
 * Stores, updates, deletes and reads per-user `CustomResourceStatePiece` rows through Room on a
 * given `RoomDatabase`. The constructor builds one insert adapter, one update adapter and four
 * shared delete statements, and each write method runs in its own transaction. Entity fields are
 * bound by position, with null strings bound as SQL NULL and the `visible` flag stored as 1 or 0.
 * Two readers rebuild entities from a cursor, setting `id` after the constructor because the
 * constructor does not take it.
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

import com.dratalor.aprendizaje.repositories.db.dbEntities.CustomResourceStatePieceDbEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CustomResourceStatePieceDbDao_Impl extends CustomResourceStatePieceDbDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; it also
   * supplies the transaction calls around each write.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter reused by `insert` and `insertAll`, so both write rows in the same way.
   */
  private final EntityInsertionAdapter<CustomResourceStatePieceDbEntity> __insertionAdapterOfCustomResourceStatePieceDbEntity;

  /**
   * Update adapter used by `update`; it finds the row to change by the entity's `id`.
   */
  private final EntityDeletionOrUpdateAdapter<CustomResourceStatePieceDbEntity> __updateAdapterOfCustomResourceStatePieceDbEntity;

  /**
   * Delete statements are kept as shared statements so each call acquires and releases a compiled
   * statement instead of building new SQL each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUnit;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCurso;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProduct;

  /**
   * Despite its name, this statement only matches the rows of one `codUser`, not the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * All SQL strings are fixed here, and the column order in each string is the order the bind
   * methods fill placeholders in.
   */
  public CustomResourceStatePieceDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomResourceStatePieceDbEntity = new EntityInsertionAdapter<CustomResourceStatePieceDbEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so a new entity still at 0 leaves the id to
        // SQLite, while an entity with id 5 is written with 5. `OR REPLACE` deletes any existing
        // row that breaks a uniqueness constraint of the new row, then inserts the new row.
        return "INSERT OR REPLACE INTO `CustomResourceStatePiece` (`id`,`codUser`,`codProduct`,`idCurso`,`idUnit`,`idPieza`,`idPiezaMoodle`,`visible`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomResourceStatePieceDbEntity value) {
        // Placeholder 1 feeds the `nullif`, so binding 0 here is what marks the row as new.
        stmt.bindLong(1, value.getId());
        if (value.getCodUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodUser());
        }
        if (value.getCodProduct() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCodProduct());
        }
        stmt.bindLong(4, value.getIdCurso());
        if (value.getIdUnit() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdUnit());
        }
        if (value.getIdPieza() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdPieza());
        }
        if (value.getIdPiezaMoodle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdPiezaMoodle());
        }
        final int _tmp;
        // Booleans are stored as integers: `true` binds 1 and `false` binds 0, and the readers map
        // any nonzero value back to `true`.
        _tmp = value.getVisible() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__updateAdapterOfCustomResourceStatePieceDbEntity = new EntityDeletionOrUpdateAdapter<CustomResourceStatePieceDbEntity>(__db) {
      @Override
      public String createQuery() {
        // `OR ABORT` makes a constraint violation fail the statement instead of replacing rows. If
        // no row has the given `id`, nothing changes and no error is raised.
        return "UPDATE OR ABORT `CustomResourceStatePiece` SET `id` = ?,`codUser` = ?,`codProduct` = ?,`idCurso` = ?,`idUnit` = ?,`idPieza` = ?,`idPiezaMoodle` = ?,`visible` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomResourceStatePieceDbEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getCodUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodUser());
        }
        if (value.getCodProduct() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCodProduct());
        }
        stmt.bindLong(4, value.getIdCurso());
        if (value.getIdUnit() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdUnit());
        }
        if (value.getIdPieza() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdPieza());
        }
        if (value.getIdPiezaMoodle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdPiezaMoodle());
        }
        final int _tmp;
        _tmp = value.getVisible() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // The same id fills both the `SET id` and the `WHERE id` placeholders, so the update never
        // moves a row to a new id.
        stmt.bindLong(9, value.getId());
      }
    };
    // The four delete scopes nest from narrowest to widest: user, product, course and unit; then
    // user, product and course; then user and product; then user alone.
    this.__preparedStmtOfDeleteByUnit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CustomResourceStatePiece WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCurso = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CustomResourceStatePiece WHERE codUser = ? AND codProduct = ? AND idCurso = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CustomResourceStatePiece WHERE codUser = ? AND codProduct = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CustomResourceStatePiece WHERE codUser = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CustomResourceStatePieceDbEntity customResourceStatePiece) {
    // Room's check runs before the transaction opens, so a call from a disallowed context fails
    // without leaving a transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomResourceStatePieceDbEntity.insert(customResourceStatePiece);
      // Only marking success lets `endTransaction` commit; if the adapter throws first,
      // `endTransaction` rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends CustomResourceStatePieceDbEntity> customResourceStatePiece) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure on any element rolls back the
      // elements already written. An empty list commits nothing.
      __insertionAdapterOfCustomResourceStatePieceDbEntity.insert(customResourceStatePiece);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CustomResourceStatePieceDbEntity customResourceStatePiece) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` binds the entity into the update statement and runs it inside the transaction
      // opened just above.
      __updateAdapterOfCustomResourceStatePieceDbEntity.handle(customResourceStatePiece);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUnit(final String codUser, final String codProduct, final int idCurso,
      final String idUnit) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement must be released in the `finally` block, or later calls could not
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUnit.acquire();
    int _argIndex = 1;
    // A null argument binds SQL NULL, and `codUser = NULL` is never true in SQL, so a null here
    // makes the delete match no rows instead of rows with a null column.
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    _argIndex = 2;
    if (codProduct == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codProduct);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, idCurso);
    _argIndex = 4;
    if (idUnit == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idUnit);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows that `executeUpdateDelete` returns is ignored, so deleting zero
      // rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after `endTransaction` so the statement returns to the shared pool even
      // when the delete throws.
      __preparedStmtOfDeleteByUnit.release(_stmt);
    }
  }

  @Override
  public void deleteByCurso(final String codUser, final String codProduct, final int idCurso) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCurso.acquire();
    int _argIndex = 1;
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    _argIndex = 2;
    if (codProduct == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codProduct);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, idCurso);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCurso.release(_stmt);
    }
  }

  @Override
  public void deleteByProduct(final String codUser, final String codProduct) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProduct.acquire();
    int _argIndex = 1;
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    _argIndex = 2;
    if (codProduct == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codProduct);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProduct.release(_stmt);
    }
  }

  @Override
  public void deleteAll(final String codUser) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Looks up one piece by all six key columns and returns it, or null when no row matches. A null
   * string argument also yields null, because `= NULL` never matches.
   */
  @Override
  public CustomResourceStatePieceDbEntity get(final String codUser, final String codProduct,
      final int idCurso, final String idUnit, final String idPieza, final String idPiezaMoodle) {
    final String _sql = "SELECT * FROM CustomResourceStatePiece WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ? AND idPieza = ? AND idPiezaMoodle = ?";
    // The 6 is the number of placeholders in the SQL above; it sizes the pooled query's argument
    // slots, and `release` returns the query to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (codUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codUser);
    }
    _argIndex = 2;
    if (codProduct == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codProduct);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, idCurso);
    _argIndex = 4;
    if (idUnit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUnit);
    }
    _argIndex = 5;
    if (idPieza == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idPieza);
    }
    _argIndex = 6;
    if (idPiezaMoodle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idPiezaMoodle);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory and no cancellation signal is passed, so the query runs
    // to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read, and a missing column
      // throws instead of returning -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfIdPiezaMoodle = CursorUtil.getColumnIndexOrThrow(_cursor, "idPiezaMoodle");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final CustomResourceStatePieceDbEntity _result;
      // Only the first row is read; if several rows share all six values, the others are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpCodUser;
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final int _tmpIdCurso;
        _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        final String _tmpIdUnit;
        _tmpIdUnit = _cursor.getString(_cursorIndexOfIdUnit);
        final String _tmpIdPieza;
        _tmpIdPieza = _cursor.getString(_cursorIndexOfIdPieza);
        final String _tmpIdPiezaMoodle;
        _tmpIdPiezaMoodle = _cursor.getString(_cursorIndexOfIdPiezaMoodle);
        final boolean _tmpVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        // For example, a stored `visible` of 1 or 2 reads back as `true`, and 0 reads back as
        // `false`.
        _tmpVisible = _tmp != 0;
        _result = new CustomResourceStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpIdPiezaMoodle,_tmpVisible);
        final long _tmpId;
        // The id is applied through `setId` after construction, so the returned entity carries its
        // row id for a later `update`.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when column lookup or row reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomResourceStatePieceDbEntity> getByUnit(final String codUser,
      final String codProduct, final int idCurso, final String idUnit) {
    final String _sql = "SELECT * FROM CustomResourceStatePiece WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (codUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codUser);
    }
    _argIndex = 2;
    if (codProduct == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codProduct);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, idCurso);
    _argIndex = 4;
    if (idUnit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUnit);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfIdPiezaMoodle = CursorUtil.getColumnIndexOrThrow(_cursor, "idPiezaMoodle");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      // The cursor's row count is used as the list's initial capacity, so the list does not need
      // to grow while rows are added.
      final List<CustomResourceStatePieceDbEntity> _result = new ArrayList<CustomResourceStatePieceDbEntity>(_cursor.getCount());
      // `moveToNext` starts from before the first row, so the loop visits every row exactly once,
      // in the order SQLite returns them, which this query does not fix.
      while(_cursor.moveToNext()) {
        final CustomResourceStatePieceDbEntity _item;
        final String _tmpCodUser;
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final int _tmpIdCurso;
        _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        final String _tmpIdUnit;
        _tmpIdUnit = _cursor.getString(_cursorIndexOfIdUnit);
        final String _tmpIdPieza;
        _tmpIdPieza = _cursor.getString(_cursorIndexOfIdPieza);
        final String _tmpIdPiezaMoodle;
        _tmpIdPiezaMoodle = _cursor.getString(_cursorIndexOfIdPiezaMoodle);
        final boolean _tmpVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp != 0;
        _item = new CustomResourceStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpIdPiezaMoodle,_tmpVisible);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
