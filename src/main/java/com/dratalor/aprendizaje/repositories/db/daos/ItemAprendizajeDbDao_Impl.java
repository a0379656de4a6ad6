/*
 * Stores and reads learning-item rows in the ItemsAprendizaje table of a Room database. Rows are
 * scoped by user, product, course and unit. The constructor builds one insert adapter, one update
 * adapter and four shared delete statements, all tied to the same RoomDatabase. The public methods
 * bind their arguments into these, or into pooled RoomSQLiteQuery objects, and run them. Each
 * write runs in its own transaction, which commits only if the statement finishes without
 * throwing. Each read rebuilds entities column by column from a cursor, and every method first
 * calls assertNotSuspendingTransaction.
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

import com.dratalor.aprendizaje.repositories.db.dbEntities.ItemAprendizajeDbEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ItemAprendizajeDbDao_Impl extends ItemAprendizajeDbDao {
  /**
   * Database handle shared by every adapter and statement below; all transactions in this class
   * begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose statement uses INSERT OR REPLACE, so a row that conflicts on a unique
   * constraint is replaced instead of making the insert fail.
   */
  private final EntityInsertionAdapter<ItemAprendizajeDbEntity> __insertionAdapterOfItemAprendizajeDbEntity;

  /**
   * Update adapter that locates the row by id and rewrites all ten columns from the entity.
   */
  private final EntityDeletionOrUpdateAdapter<ItemAprendizajeDbEntity> __updateAdapterOfItemAprendizajeDbEntity;

  /**
   * Delete statements are compiled once and shared; each call acquires one, binds it, runs it and
   * releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUnit;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCurso;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ItemAprendizajeDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemAprendizajeDbEntity = new EntityInsertionAdapter<ItemAprendizajeDbEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that was never saved is inserted
        // without an explicit id. A nonzero id is written as given and, with OR REPLACE,
        // overwrites the row already holding it. Example: id 0 binds NULL; id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `ItemsAprendizaje` (`id`,`codUser`,`codProduct`,`idCurso`,`idUnit`,`idPieza`,`idPiezaMoodle`,`tipoPieza`,`nombrePieza`,`seccion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemAprendizajeDbEntity value) {
        // Bind positions must follow the column list in createQuery: 1 is id and 10 is seccion.
        // Each nullable string is bound as NULL explicitly instead of being passed to bindString.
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
        // idCurso is bound without a null check, so this column always receives a number.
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
        if (value.getTipoPieza() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTipoPieza());
        }
        if (value.getNombrePieza() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNombrePieza());
        }
        if (value.getSeccion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSeccion());
        }
      }
    };
    this.__updateAdapterOfItemAprendizajeDbEntity = new EntityDeletionOrUpdateAdapter<ItemAprendizajeDbEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: once as the new value (position 1) and once in the WHERE clause
        // (position 11), so the row keeps its key. OR ABORT makes a constraint violation throw.
        // setTransactionSuccessful is then skipped, and the transaction rolls back.
        return "UPDATE OR ABORT `ItemsAprendizaje` SET `id` = ?,`codUser` = ?,`codProduct` = ?,`idCurso` = ?,`idUnit` = ?,`idPieza` = ?,`idPiezaMoodle` = ?,`tipoPieza` = ?,`nombrePieza` = ?,`seccion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemAprendizajeDbEntity value) {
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
        if (value.getTipoPieza() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTipoPieza());
        }
        if (value.getNombrePieza() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNombrePieza());
        }
        if (value.getSeccion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSeccion());
        }
        // Position 11 feeds the WHERE clause. An entity whose id matches no row updates nothing
        // and raises no error.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByUnit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The four delete queries narrow from this one outward, each dropping the last condition:
        // unit, then course, then product, leaving only the user.
        final String _query = "DELETE FROM ItemsAprendizaje WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCurso = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ItemsAprendizaje WHERE codUser = ? AND codProduct = ? AND idCurso = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ItemsAprendizaje WHERE codUser = ? AND codProduct = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one user, not the whole table.
        final String _query = "DELETE FROM ItemsAprendizaje WHERE codUser = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ItemAprendizajeDbEntity itemAprendizajeDb) {
    // A single insert still gets its own transaction, so a failure leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItemAprendizajeDbEntity.insert(itemAprendizajeDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends ItemAprendizajeDbEntity> itemAprendizajeDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If any entity throws, nothing from the list
      // is committed; an empty list commits nothing.
      __insertionAdapterOfItemAprendizajeDbEntity.insert(itemAprendizajeDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ItemAprendizajeDbEntity itemAprendizajeDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; which row changes depends only on its id.
      __updateAdapterOfItemAprendizajeDbEntity.handle(itemAprendizajeDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUnit(final String codUser, final String codProduct, final int idCurso,
      final String idUnit) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a fresh one if another caller holds it.
    // The release in the finally block hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUnit.acquire();
    int _argIndex = 1;
    // A null argument binds SQL NULL, and `codUser = NULL` is never true in SQL. So a null key
    // deletes nothing rather than matching rows with a NULL column.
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
    // The transaction starts only after binding. If executeUpdateDelete throws, endTransaction
    // runs without setTransactionSuccessful and rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, on success and on failure alike, so
      // it is never left checked out.
      __preparedStmtOfDeleteByUnit.release(_stmt);
    }
  }

  @Override
  public void deleteByCurso(final String codUser, final String codProduct, final int idCurso) {
    __db.assertNotSuspendingTransaction();
    // Same flow as deleteByUnit without the unit condition, so every unit of the course for this
    // user and product is removed.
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
    // Removes every course and unit of one product for one user; binding and transaction work as
    // in deleteByUnit.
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
    // Only codUser is bound. A null user matches no row, so nothing is deleted.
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

  @Override
  public ItemAprendizajeDbEntity get(final String codUser, final String codProduct,
      final int idCurso, final String idUnit, final String idPieza, final String idPiezaMoodle) {
    // Looks up one item by six keys and returns null when no row matches. The tipoPieza,
    // nombrePieza and seccion columns are not part of the lookup.
    final String _sql = "SELECT * FROM ItemsAprendizaje WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ? AND idPieza = ? AND idPiezaMoodle = ?";
    // The query object comes from Room's pool sized for 6 arguments; the finally block releases it
    // back.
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
    // Column positions are looked up by name. A missing column throws, and the order of the SELECT
    // * columns does not matter.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfIdPiezaMoodle = CursorUtil.getColumnIndexOrThrow(_cursor, "idPiezaMoodle");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfNombrePieza = CursorUtil.getColumnIndexOrThrow(_cursor, "nombrePieza");
      final int _cursorIndexOfSeccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seccion");
      final ItemAprendizajeDbEntity _result;
      // Only the first row is read. If several rows share all six keys, the others are ignored and
      // which one comes first is not fixed by the query.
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpNombrePieza;
        _tmpNombrePieza = _cursor.getString(_cursorIndexOfNombrePieza);
        final String _tmpSeccion;
        _tmpSeccion = _cursor.getString(_cursorIndexOfSeccion);
        // id is not a constructor argument, so it is set after the entity is built.
        _result = new ItemAprendizajeDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpIdPiezaMoodle,_tmpTipoPieza,_tmpNombrePieza,_tmpSeccion);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ItemAprendizajeDbEntity> getByUnit(final String codUser, final String codProduct,
      final int idCurso, final String idUnit) {
    // Returns every item of one unit for a user, product and course. The result is an empty list,
    // never null, when none match.
    final String _sql = "SELECT * FROM ItemsAprendizaje WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ?";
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
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfNombrePieza = CursorUtil.getColumnIndexOrThrow(_cursor, "nombrePieza");
      final int _cursorIndexOfSeccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seccion");
      // The list is presized to the cursor's row count, so filling it never grows the backing
      // array.
      final List<ItemAprendizajeDbEntity> _result = new ArrayList<ItemAprendizajeDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ItemAprendizajeDbEntity _item;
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpNombrePieza;
        _tmpNombrePieza = _cursor.getString(_cursorIndexOfNombrePieza);
        final String _tmpSeccion;
        _tmpSeccion = _cursor.getString(_cursorIndexOfSeccion);
        _item = new ItemAprendizajeDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpIdPiezaMoodle,_tmpTipoPieza,_tmpNombrePieza,_tmpSeccion);
        // As in get, the id is set after construction because the constructor does not take it.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
