/*
 * Reads and writes rows of the ProductsUser table as ProductUserEntity objects through one Room
 * database handle. Writes take one of three paths: reusable insert and update adapters, two shared
 * delete statements with fixed SQL, or a delete compiled on each call because its IN list changes
 * length. Each write runs in its own transaction, which commits only if the statement returns
 * without throwing. Reads bind their arguments to a pooled query, walk the cursor, rebuild
 * entities column by column, and always close the cursor and return the query to the pool. Every
 * public method asserts that it is not inside a suspending transaction before it queries or
 * writes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratalor.aprendizaje.repositories.db.dbEntities.ProductUserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapters and shared statements are built once in the constructor and reused by every later
 * call on the same instance. They all use the database passed to that constructor.
 */
@SuppressWarnings("unchecked")
public final class ProductsUserDbDao_Impl extends ProductsUserDbDao {
  /**
   * Database handle for every transaction, query and compiled statement here. The adapters and
   * shared statements are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so a single entity and a list are written with the same SQL
   * and the same binding order.
   */
  private final EntityInsertionAdapter<ProductUserEntity> __insertionAdapterOfProductUserEntity;

  /**
   * Used only by update. Its handle call binds the entity and runs the UPDATE keyed on the
   * entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<ProductUserEntity> __updateAdapterOfProductUserEntity;

  /**
   * Reused compiled DELETE for deleteByIdCourse. Each acquire must be paired with a release so the
   * next call can reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdCourse;

  /**
   * Reused compiled DELETE for deleteByCodProduct. It follows the same acquire and release rule as
   * the course delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCodProduct;

  public ProductsUserDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductUserEntity = new EntityInsertionAdapter<ProductUserEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL and any other id unchanged, so an entity that has
        // never been saved does not store 0 as its key. OR REPLACE makes a row that conflicts on a
        // key or unique column replace the existing row instead of failing.
        return "INSERT OR REPLACE INTO `ProductsUser` (`id`,`codProduct`,`codUser`,`idCurso`,`nombreCurso`,`keyGroup`,`nameGroup`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductUserEntity value) {
        // Placeholders 1 to 7 follow the column list in the INSERT, so the id must come first.
        // Each nullable field binds NULL when its getter returns null. The id is bound as a plain
        // long and is never null.
        stmt.bindLong(1, value.getId());
        if (value.getCodProduct() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodProduct());
        }
        if (value.getCodUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCodUser());
        }
        if (value.getIdCurso() == null) {
          stmt.bindNull(4);
        } else {
          // idCurso is an Integer, so it binds as a long when present. This keeps the column
          // numeric, and the readers below depend on that when they call getInt.
          stmt.bindLong(4, value.getIdCurso());
        }
        if (value.getNombreCurso() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNombreCurso());
        }
        if (value.getKeyGroup() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKeyGroup());
        }
        if (value.getNameGroup() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNameGroup());
        }
      }
    };
    this.__updateAdapterOfProductUserEntity = new EntityDeletionOrUpdateAdapter<ProductUserEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so the row whose id equals the entity's id is rewritten
        // with the same id. If no row matches, nothing changes. OR ABORT stops the statement on a
        // constraint violation, and the exception rolls back the enclosing transaction.
        return "UPDATE OR ABORT `ProductsUser` SET `id` = ?,`codProduct` = ?,`codUser` = ?,`idCurso` = ?,`nombreCurso` = ?,`keyGroup` = ?,`nameGroup` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductUserEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getCodProduct() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodProduct());
        }
        if (value.getCodUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCodUser());
        }
        if (value.getIdCurso() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getIdCurso());
        }
        if (value.getNombreCurso() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNombreCurso());
        }
        if (value.getKeyGroup() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKeyGroup());
        }
        if (value.getNameGroup() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNameGroup());
        }
        // Placeholder 8 is the WHERE id. It repeats the value bound at position 1, so the update
        // can only target the entity's own row.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByIdCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // codUser comes first in this SQL. The method that uses it takes the course argument
        // first, so its arguments are bound in reverse order.
        final String _query = "DELETE FROM ProductsUser WHERE codUser =? AND idCurso = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCodProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the course delete, with codProduct in place of idCurso. Again codUser is
        // placeholder 1.
        final String _query = "DELETE FROM ProductsUser WHERE codUser =? AND codProduct = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ProductUserEntity productUserEntity) {
    // The same guard opens every public method before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in the
    // finally block rolls the insert back.
    try {
      __insertionAdapterOfProductUserEntity.insert(productUserEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends ProductUserEntity> productUserEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction. A failure on any element rolls back the elements
      // already written. An empty list writes nothing but still commits.
      __insertionAdapterOfProductUserEntity.insert(productUserEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProductUserEntity productUserEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity to the UPDATE and executes it. Its row count is dropped, so a
      // missing row looks the same to the caller as a successful update.
      __updateAdapterOfProductUserEntity.handle(productUserEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIdCourse(final String idCurso, final String userId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. The release in the finally block below returns it
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdCourse.acquire();
    int _argIndex = 1;
    // userId fills placeholder 1 and idCurso fills placeholder 2, matching the SQL order rather
    // than the parameter order. For example, deleteByIdCourse("7", "u1") runs with codUser = "u1"
    // and idCurso = "7". A null argument binds NULL, and the comparison then matches no row.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (idCurso == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idCurso);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction keeps the statement out of the pool until the transaction
      // has finished.
      __preparedStmtOfDeleteByIdCourse.release(_stmt);
    }
  }

  @Override
  public void deleteByCodProduct(final String codProduct, final String codUser) {
    __db.assertNotSuspendingTransaction();
    // Works the same way as deleteByIdCourse. codUser, the second parameter, is bound to
    // placeholder 1, and codProduct to placeholder 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCodProduct.acquire();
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
      __preparedStmtOfDeleteByCodProduct.release(_stmt);
    }
  }

  @Override
  public List<ProductUserEntity> getAll() {
    final String _sql = "SELECT * from ProductsUser";
    // Borrows a pooled query with zero arguments. The release in the finally block returns it to
    // the pool, so it must not be used after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfNombreCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreCurso");
      final int _cursorIndexOfKeyGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "keyGroup");
      final int _cursorIndexOfNameGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGroup");
      // The list is sized to the row count, so the method returns an empty list, never null, when
      // the table has no rows.
      final List<ProductUserEntity> _result = new ArrayList<ProductUserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductUserEntity _item;
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpCodUser;
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final Integer _tmpIdCurso;
        // idCurso is read through an isNull check because getInt returns 0 for NULL. Without the
        // check a stored NULL would come back as course 0. The String columns need no check
        // because getString already returns null for NULL.
        if (_cursor.isNull(_cursorIndexOfIdCurso)) {
          _tmpIdCurso = null;
        } else {
          _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        }
        final String _tmpNombreCurso;
        _tmpNombreCurso = _cursor.getString(_cursorIndexOfNombreCurso);
        final String _tmpKeyGroup;
        _tmpKeyGroup = _cursor.getString(_cursorIndexOfKeyGroup);
        final String _tmpNameGroup;
        _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        // The constructor takes every field except id. The key is set afterwards through setId,
        // read as a long from the id column.
        _item = new ProductUserEntity(_tmpCodProduct,_tmpCodUser,_tmpIdCurso,_tmpNombreCurso,_tmpKeyGroup,_tmpNameGroup);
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

  @Override
  public List<ProductUserEntity> getByCodUser(final String userId) {
    final String _sql = "SELECT * FROM ProductsUser WHERE codUser = ?";
    // Pooled query with one argument. A null userId binds NULL, so the equality matches no row and
    // the method returns an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfNombreCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreCurso");
      final int _cursorIndexOfKeyGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "keyGroup");
      final int _cursorIndexOfNameGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGroup");
      final List<ProductUserEntity> _result = new ArrayList<ProductUserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductUserEntity _item;
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpCodUser;
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final Integer _tmpIdCurso;
        if (_cursor.isNull(_cursorIndexOfIdCurso)) {
          _tmpIdCurso = null;
        } else {
          _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        }
        final String _tmpNombreCurso;
        _tmpNombreCurso = _cursor.getString(_cursorIndexOfNombreCurso);
        final String _tmpKeyGroup;
        _tmpKeyGroup = _cursor.getString(_cursorIndexOfKeyGroup);
        final String _tmpNameGroup;
        _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        _item = new ProductUserEntity(_tmpCodProduct,_tmpCodUser,_tmpIdCurso,_tmpNombreCurso,_tmpKeyGroup,_tmpNameGroup);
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

  @Override
  public List<ProductUserEntity> getByCodProduct(final String codProduct) {
    final String _sql = "SELECT * FROM ProductsUser WHERE codProduct = ?";
    // Same read pattern as getByCodUser, filtered on codProduct instead. It returns every row for
    // that product across all users.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codProduct == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codProduct);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfNombreCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreCurso");
      final int _cursorIndexOfKeyGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "keyGroup");
      final int _cursorIndexOfNameGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGroup");
      final List<ProductUserEntity> _result = new ArrayList<ProductUserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductUserEntity _item;
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpCodUser;
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final Integer _tmpIdCurso;
        if (_cursor.isNull(_cursorIndexOfIdCurso)) {
          _tmpIdCurso = null;
        } else {
          _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        }
        final String _tmpNombreCurso;
        _tmpNombreCurso = _cursor.getString(_cursorIndexOfNombreCurso);
        final String _tmpKeyGroup;
        _tmpKeyGroup = _cursor.getString(_cursorIndexOfKeyGroup);
        final String _tmpNameGroup;
        _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        _item = new ProductUserEntity(_tmpCodProduct,_tmpCodUser,_tmpIdCurso,_tmpNombreCurso,_tmpKeyGroup,_tmpNameGroup);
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

  @Override
  public List<ProductUserEntity> getByCodUserAndCodProduct(final String userId,
      final String codProduct) {
    final String _sql = "SELECT * FROM ProductsUser WHERE codUser = ? AND codProduct = ?";
    // userId goes to placeholder 1 and codProduct to placeholder 2, following the order of the
    // WHERE clause. Several rows can match, for example one per course, so the method returns a
    // list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (codProduct == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codProduct);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfNombreCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreCurso");
      final int _cursorIndexOfKeyGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "keyGroup");
      final int _cursorIndexOfNameGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGroup");
      final List<ProductUserEntity> _result = new ArrayList<ProductUserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductUserEntity _item;
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpCodUser;
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final Integer _tmpIdCurso;
        if (_cursor.isNull(_cursorIndexOfIdCurso)) {
          _tmpIdCurso = null;
        } else {
          _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        }
        final String _tmpNombreCurso;
        _tmpNombreCurso = _cursor.getString(_cursorIndexOfNombreCurso);
        final String _tmpKeyGroup;
        _tmpKeyGroup = _cursor.getString(_cursorIndexOfKeyGroup);
        final String _tmpNameGroup;
        _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        _item = new ProductUserEntity(_tmpCodProduct,_tmpCodUser,_tmpIdCurso,_tmpNombreCurso,_tmpKeyGroup,_tmpNameGroup);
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

  @Override
  public List<ProductUserEntity> getByCodUserAndListCodProduct(final String codUser,
      List<String> codProducts) {
    // The SQL is built at call time because the number of IN placeholders depends on the list
    // size. A null list throws on size() before any query runs.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ProductsUser WHERE codProduct IN (");
    final int _inputSize = codProducts.size();
    // Appends one placeholder per element, separated by commas. With codProducts ["A","B"] the SQL
    // becomes "SELECT * FROM ProductsUser WHERE codProduct IN (?,?) AND codUser = ?". An empty
    // list adds none, and the SQL then contains an empty IN list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND codUser = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Product codes take positions 1 to n and codUser takes n+1. With ["A","B"], "A" binds to 1,
    // "B" to 2 and codUser to 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : codProducts) {
      // A null element binds NULL. In SQL, NULL equals nothing, so that element matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Recomputed rather than taken from the loop counter. After n iterations the counter already
    // equals n+1, so both give the slot that follows the IN list.
    _argIndex = 1 + _inputSize;
    if (codUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codUser);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfNombreCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreCurso");
      final int _cursorIndexOfKeyGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "keyGroup");
      final int _cursorIndexOfNameGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGroup");
      final List<ProductUserEntity> _result = new ArrayList<ProductUserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable over codProducts in this
        // method's scope.
        final ProductUserEntity _item_1;
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpCodUser;
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final Integer _tmpIdCurso;
        if (_cursor.isNull(_cursorIndexOfIdCurso)) {
          _tmpIdCurso = null;
        } else {
          _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        }
        final String _tmpNombreCurso;
        _tmpNombreCurso = _cursor.getString(_cursorIndexOfNombreCurso);
        final String _tmpKeyGroup;
        _tmpKeyGroup = _cursor.getString(_cursorIndexOfKeyGroup);
        final String _tmpNameGroup;
        _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        _item_1 = new ProductUserEntity(_tmpCodProduct,_tmpCodUser,_tmpIdCurso,_tmpNombreCurso,_tmpKeyGroup,_tmpNameGroup);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ProductUserEntity getByCodUserAndCodProductAndIdCurso(final String cod, final String prod,
      final Integer idCurso) {
    final String _sql = "SELECT * FROM ProductsUser WHERE codUser = ? AND codProduct = ? AND idCurso = ?";
    // Three arguments in WHERE order: cod, prod and idCurso. idCurso binds as a long when present.
    // A null idCurso binds NULL, and idCurso = NULL matches no row, so the method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (cod == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cod);
    }
    _argIndex = 2;
    if (prod == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, prod);
    }
    _argIndex = 3;
    if (idCurso == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idCurso);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfNombreCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreCurso");
      final int _cursorIndexOfKeyGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "keyGroup");
      final int _cursorIndexOfNameGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGroup");
      final ProductUserEntity _result;
      // Only the first row is read. If several rows match, the rest are ignored. No matching row
      // gives null, not an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpCodUser;
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final Integer _tmpIdCurso;
        if (_cursor.isNull(_cursorIndexOfIdCurso)) {
          _tmpIdCurso = null;
        } else {
          _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        }
        final String _tmpNombreCurso;
        _tmpNombreCurso = _cursor.getString(_cursorIndexOfNombreCurso);
        final String _tmpKeyGroup;
        _tmpKeyGroup = _cursor.getString(_cursorIndexOfKeyGroup);
        final String _tmpNameGroup;
        _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        _result = new ProductUserEntity(_tmpCodProduct,_tmpCodUser,_tmpIdCurso,_tmpNombreCurso,_tmpKeyGroup,_tmpNameGroup);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public List<String> getProductsByLstCodUser(List<String> lstCodUser) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects only codProduct, so every result row has a single column, read below at index 0.
    _stringBuilder.append("SELECT codProduct  from ProductsUser WHERE codUser IN (");
    final int _inputSize = lstCodUser.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Here the argument count equals the list size because the user codes are the only
    // placeholders. For ["u1","u2"] the SQL ends in IN (?,?) with two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : lstCodUser) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      // The method adds one string per matching row and does not remove duplicates. A product held
      // by two of the given users, or held in two courses, appears more than once. A NULL
      // codProduct is added as null.
      while(_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getCodProductsNotIn(Set<String> codProducts, String codUser) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The user is placeholder 1, ahead of the list, which is the reverse of
    // getByCodUserAndListCodProduct. The set elements therefore start at position 2.
    _stringBuilder.append("SELECT codProduct FROM ProductsUser WHERE codUser =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND codProduct NOT IN (");
    final int _inputSize = codProducts.size();
    // With codProducts {"A","B"} the SQL becomes "... WHERE codUser =? AND codProduct NOT IN
    // (?,?)" with three arguments. The set's iteration order decides which element fills which
    // placeholder, which does not change the outcome of NOT IN.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (codUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codUser);
    }
    _argIndex = 2;
    for (String _item : codProducts) {
      // A NULL inside NOT IN makes the test NULL for every row, so a single null element leaves
      // the result empty.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      // Returns the codes this user holds outside the given set, one entry per row. For example,
      // stored A, B and C with the set {"A"} gives B and C.
      while(_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteProductsIn(List<String> codProducts, String codUser) {
    // Unlike the fixed deletes, this one cannot reuse a shared statement because the placeholder
    // count varies. It compiles a fresh statement on each call.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // codUser is placeholder 1 and the products follow from position 2. With codProducts ["A","B"]
    // the SQL reads "DELETE FROM ProductsUser WHERE codUser =? AND codProduct IN (?,?)".
    _stringBuilder.append("DELETE FROM ProductsUser WHERE codUser =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND codProduct IN (");
    final int _inputSize = codProducts.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    _argIndex = 2;
    // The binding loop starts at 2 to leave slot 1 for codUser. Each element takes the next slot,
    // so the last one lands on position n+1.
    for (String _item : codProducts) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The delete runs inside its own transaction. An exception skips setTransactionSuccessful,
      // and endTransaction then rolls the delete back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
