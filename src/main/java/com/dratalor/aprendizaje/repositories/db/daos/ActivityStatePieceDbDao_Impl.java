/*
 * Stores and reads rows of the ActivityStatePieces table, turning each row into an
 * ActivityStatePieceDbEntity and back. Writes take one of four paths: an insert-or-replace
 * adapter, a whole-row update keyed by id, and two partial updates keyed by the five columns
 * codUser, codProduct, idCurso, idUnit and idPieza. Each write runs in its own transaction on the
 * shared database handle. Each read binds its filter values into a pooled query, walks the cursor,
 * rebuilds each entity through its constructor and then sets its id, and closes the cursor and
 * releases the query in a finally block. The isSynchronized flag is stored as 1 or 0, and the
 * getForSynchronize reads select only rows where it is 0, so the flag written by the update
 * methods decides what those reads return.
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

import com.dratalor.aprendizaje.repositories.db.dbEntities.ActivityStatePieceDbEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract DAO against one RoomDatabase. Apart from the final references set in the
 * constructor it keeps no state, so every method works only through the database handle and the
 * four writer objects below.
 */
public final class ActivityStatePieceDbDao_Impl extends ActivityStatePieceDbDao {
  /**
   * The database that every method checks, opens transactions on and queries. All adapters and
   * prepared statements are bound to this same handle in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writer for whole entities, shared by insert and insertAll so both use the same twelve-column
   * SQL and binding order.
   */
  private final EntityInsertionAdapter<ActivityStatePieceDbEntity> __insertionAdapterOfActivityStatePieceDbEntity;

  /**
   * Writer that overwrites every column of the row whose id matches the entity's id. It is used
   * only by update.
   */
  private final EntityDeletionOrUpdateAdapter<ActivityStatePieceDbEntity> __updateAdapterOfActivityStatePieceDbEntity;

  /**
   * Reusable statement for the three-column partial update. It is taken with acquire and must be
   * given back with release after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActivityState;

  /**
   * Reusable statement for the five-column partial update, which also writes comment and grade. It
   * follows the same acquire and release pattern as the three-column statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCompleteActivityState;

  /**
   * Builds all four writers once from the given database. Each anonymous class only defines its
   * SQL and, for the adapters, how an entity's fields map to placeholders.
   */
  public ActivityStatePieceDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityStatePieceDbEntity = new EntityInsertionAdapter<ActivityStatePieceDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order here must match the bind indexes below, from 1 for id to 12 for
        // isSynchronized. nullif(?, 0) turns an id of 0 into NULL, so an entity that has never
        // been stored (id 0) lets SQLite pick the key for an integer primary key column, while an
        // entity with id 7 is written with id 7. OR REPLACE means a row that clashes with a unique
        // or primary key constraint is deleted and replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `ActivityStatePieces` (`id`,`codUser`,`codProduct`,`idCurso`,`idUnit`,`idPieza`,`tipoPieza`,`data`,`timeStamp`,`comment`,`grade`,`isSynchronized`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityStatePieceDbEntity value) {
        // The id is bound as a raw long. The nullif in the SQL, not this code, decides whether 0
        // becomes NULL.
        stmt.bindLong(1, value.getId());
        // Every nullable String field gets this null check because bindString does not accept
        // null. A null field is stored as SQL NULL.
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
        // idCurso is a primitive int, so it is always bound and can never be stored as NULL
        // through this adapter.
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
        if (value.getTipoPieza() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTipoPieza());
        }
        if (value.getData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData());
        }
        // timeStamp is a boxed Long. Null is kept as SQL NULL rather than being turned into 0, and
        // the read methods keep that difference when they load it back.
        if (value.getTimeStamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTimeStamp());
        }
        if (value.getComment() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComment());
        }
        if (value.getGrade() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGrade());
        }
        // Booleans are stored as integers: true is bound as 1 and false as 0. The
        // getForSynchronize queries filter on the literal 0, so they depend on this mapping.
        final int _tmp;
        _tmp = value.isSynchronized() ? 1 : 0;
        stmt.bindLong(12, _tmp);
      }
    };
    this.__updateAdapterOfActivityStatePieceDbEntity = new EntityDeletionOrUpdateAdapter<ActivityStatePieceDbEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint clash fail the statement with an error. That
        // exception leaves update before setTransactionSuccessful, so the change is rolled back.
        // There are thirteen placeholders: twelve in SET and the id again in WHERE.
        return "UPDATE OR ABORT `ActivityStatePieces` SET `id` = ?,`codUser` = ?,`codProduct` = ?,`idCurso` = ?,`idUnit` = ?,`idPieza` = ?,`tipoPieza` = ?,`data` = ?,`timeStamp` = ?,`comment` = ?,`grade` = ?,`isSynchronized` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityStatePieceDbEntity value) {
        // Placeholder 1 sets id to the entity's own id. Because the WHERE clause matches the same
        // value, the key of the row does not change.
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
        if (value.getTipoPieza() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTipoPieza());
        }
        if (value.getData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTimeStamp());
        }
        if (value.getComment() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComment());
        }
        if (value.getGrade() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGrade());
        }
        final int _tmp;
        _tmp = value.isSynchronized() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // Placeholder 13 is the WHERE key. An entity whose id is not in the table, for example 0
        // for a never-inserted entity, matches no row and changes nothing, without any error.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateActivityState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only timeStamp, data and isSynchronized. comment, grade, tipoPieza and the key
        // columns keep their stored values. The row is found by the five key columns, not by id,
        // so every row that matches all five is changed.
        final String _query = "UPDATE ActivityStatePieces SET timeStamp = ?, data = ?, isSynchronized = ? WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ? AND idPieza = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCompleteActivityState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same five-column match as the three-column statement, but it also overwrites comment and
        // grade. Passing null for either clears that column to NULL instead of leaving it
        // unchanged.
        final String _query = "UPDATE ActivityStatePieces SET timeStamp = ?, data = ?, isSynchronized = ?, comment = ?, grade = ? WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ? AND idPieza = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ActivityStatePieceDbEntity statePiece) {
    // The order is assert, begin, write, mark successful, end. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity through the insertion adapter. A clash with an existing row replaces that
      // row instead of failing.
      __insertionAdapterOfActivityStatePieceDbEntity.insert(statePiece);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends ActivityStatePieceDbEntity> statePieces) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the same statement once per element, in list order, so a later
      // element that replaces the same key overwrites an earlier one.
      __insertionAdapterOfActivityStatePieceDbEntity.insert(statePieces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ActivityStatePieceDbEntity statePiece) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, but the count is dropped here. A caller cannot tell
      // whether the id existed.
      __updateAdapterOfActivityStatePieceDbEntity.handle(statePiece);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments are bound in the order their placeholders appear in the SQL, not in the Java
   * parameter order. timeStamp, data and isSynchronized fill 1 to 3 for SET, and codUser,
   * codProduct, idCurso, idUnit and idPieza fill 4 to 8 for WHERE. Reordering either side without
   * the other would write keys into data columns.
   */
  @Override
  public void updateActivityState(final String codUser, final String codProduct, final int idCurso,
      final String idUnit, final String idPieza, final Long timeStamp, final String data,
      final boolean isSynchronized) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. If it is still held by another call, the library hands
    // out a separate one, and either way it must be released.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActivityState.acquire();
    int _argIndex = 1;
    // Index 1 is the new timeStamp. Null stores NULL, so a stored timestamp can be cleared this
    // way.
    if (timeStamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, timeStamp);
    }
    _argIndex = 2;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 3;
    final int _tmp;
    // For example, isSynchronized true binds 1, which keeps the row out of the getForSynchronize
    // results. false binds 0 and puts it back in.
    _tmp = isSynchronized ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    // From index 4 on, the values are match keys. In SQL, "= NULL" is never true, so a null key
    // makes the update match no row at all.
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    _argIndex = 5;
    if (codProduct == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codProduct);
    }
    _argIndex = 6;
    // idCurso is compared as an integer at index 6. Because it is an int, a course number of 0 is
    // a real match value, not an absent one.
    _stmt.bindLong(_argIndex, idCurso);
    _argIndex = 7;
    if (idUnit == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idUnit);
    }
    _argIndex = 8;
    if (idPieza == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idPieza);
    }
    // All binding is done before the transaction begins, so only the execute runs inside it.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is discarded. Zero matches is not treated as an
      // error, so a missing row is not created.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release is in the finally block, so the statement is handed back for reuse even if the
      // execute or the commit throws.
      __preparedStmtOfUpdateActivityState.release(_stmt);
    }
  }

  /**
   * Same flow as updateActivityState, with comment and grade added to the SET list. Here the SQL
   * order is timeStamp 1, data 2, isSynchronized 3, comment 4, grade 5, and then the five keys at
   * 6 to 10.
   */
  @Override
  public void updateCompleteActivityState(final String codUser, final String codProduct,
      final int idCurso, final String idUnit, final String idPieza, final Long timeStamp,
      final String data, final String comment, final String grade, final boolean isSynchronized) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCompleteActivityState.acquire();
    int _argIndex = 1;
    if (timeStamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, timeStamp);
    }
    _argIndex = 2;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 3;
    final int _tmp;
    _tmp = isSynchronized ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // comment and grade come before the keys because they are in the SET clause. This shifts every
    // key two places later than in the three-column update.
    _argIndex = 4;
    if (comment == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, comment);
    }
    _argIndex = 5;
    if (grade == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, grade);
    }
    // Keys start at 6 here, not 4. For example, idCurso is bound at 8 rather than 6.
    _argIndex = 6;
    if (codUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codUser);
    }
    _argIndex = 7;
    if (codProduct == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codProduct);
    }
    _argIndex = 8;
    _stmt.bindLong(_argIndex, idCurso);
    _argIndex = 9;
    if (idUnit == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idUnit);
    }
    _argIndex = 10;
    if (idPieza == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idPieza);
    }
    __db.beginTransaction();
    try {
      // As with the shorter update, rows that do not match are left unchanged, and the
      // affected-row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Gives this method's statement back to its own holder. Mixing up the two holders would
      // return it to the wrong pool of reuse.
      __preparedStmtOfUpdateCompleteActivityState.release(_stmt);
    }
  }

  /**
   * Returns every row of the table with no filter. Without ORDER BY, the row order is whatever
   * SQLite gives.
   */
  @Override
  public List<ActivityStatePieceDbEntity> getAll() {
    final String _sql = "SELECT * FROM ActivityStatePieces";
    // Takes a pooled query object with room for zero bound arguments. It is given back in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is, with no in-memory copy, and null means no cancellation
    // signal. The cursor must therefore be read fully before it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop, so the mapping does not
      // depend on the order in which SELECT * returns columns. A missing column throws here,
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<ActivityStatePieceDbEntity> _result = new ArrayList<ActivityStatePieceDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpCodUser;
        // getString returns null for a NULL column, so nullable text fields come back as null
        // without a check.
        _tmpCodUser = _cursor.getString(_cursorIndexOfCodUser);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final int _tmpIdCurso;
        // getInt gives 0 for a NULL column, so a NULL idCurso would come back as course 0.
        _tmpIdCurso = _cursor.getInt(_cursorIndexOfIdCurso);
        final String _tmpIdUnit;
        _tmpIdUnit = _cursor.getString(_cursorIndexOfIdUnit);
        final String _tmpIdPieza;
        _tmpIdPieza = _cursor.getString(_cursorIndexOfIdPieza);
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        // timeStamp is tested with isNull first because getLong would turn NULL into 0. This keeps
        // "no timestamp" apart from a timestamp of 0.
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        // Any nonzero value counts as true. For example, a stored 1 gives true and a stored 0
        // gives false.
        _tmpIsSynchronized = _tmp != 0;
        final ActivityStatePieceDbEntity _item;
        // The constructor takes every column except id, so the id is applied right after with
        // setId.
        _item = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds one state piece by its five key columns. It returns an entity or null, never an empty
   * placeholder.
   */
  @Override
  public ActivityStatePieceDbEntity get(final String codUser, final String codProduct,
      final int idCurso, final String idUnit, final String idPieza) {
    final String _sql = "SELECT * FROM ActivityStatePieces WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ? AND idPieza = ?";
    // The pooled query is sized for five arguments, bound below at indexes 1 to 5 in the WHERE
    // order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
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
    // idCurso is the third placeholder here, while the partial updates bind it at 6 or 8. Each
    // statement's numbering is separate.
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
    // The suspension check runs after binding but before any read from the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      final ActivityStatePieceDbEntity _result;
      // Only the first row is mapped. If several rows share the same five keys, the rest are
      // ignored, and with no ORDER BY which one comes first is not fixed.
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp != 0;
        _result = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        // No matching row, or a null key (which matches nothing), gives null, and callers must
        // check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of one user, product and course whose isSynchronized is still 0, meaning
   * stored with false.
   */
  @Override
  public List<ActivityStatePieceDbEntity> getForSynchronizeCourse(final String codUser,
      final String codProduct, final int idCurso) {
    // The 0 is written into the SQL itself, so only three arguments are bound and the pooled query
    // is sized to 3.
    final String _sql = "SELECT * FROM ActivityStatePieces WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND isSynchronized = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // When every row of the course is already marked synchronized, the list is empty rather than
      // null.
      final List<ActivityStatePieceDbEntity> _result = new ArrayList<ActivityStatePieceDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp != 0;
        final ActivityStatePieceDbEntity _item;
        _item = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        // The id is the table key, read like the other columns but applied after construction.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Wider than getForSynchronizeCourse: it returns the unsynchronized rows of a user and product
   * across all courses.
   */
  @Override
  public List<ActivityStatePieceDbEntity> getForSynchronizeProduct(final String codUser,
      final String codProduct) {
    final String _sql = "SELECT * FROM ActivityStatePieces WHERE codUser = ? AND codProduct = ? AND isSynchronized = 0";
    // Two arguments are bound, codUser then codProduct, and the sync filter is again a literal 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // The list holds one entity per matching row, in cursor order, and is empty if nothing
      // matches.
      final List<ActivityStatePieceDbEntity> _result = new ArrayList<ActivityStatePieceDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        // A row written with isSynchronized true never reaches this point, because the WHERE
        // clause already removed it. Here the flag is always false.
        _tmpIsSynchronized = _tmp != 0;
        final ActivityStatePieceDbEntity _item;
        _item = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The widest sync read: every unsynchronized row of one user, across all products and courses.
   */
  @Override
  public List<ActivityStatePieceDbEntity> getForSynchronize(final String codUser) {
    final String _sql = "SELECT * FROM ActivityStatePieces WHERE codUser = ? AND isSynchronized = 0";
    // Only codUser is bound. A null user binds NULL, which matches no row, so the result is then
    // empty.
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // The list is sized to the row count, which also makes the cursor count every matching row
      // before the loop starts.
      final List<ActivityStatePieceDbEntity> _result = new ArrayList<ActivityStatePieceDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp != 0;
        final ActivityStatePieceDbEntity _item;
        _item = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        // Set after construction, as in the other reads, because the constructor has no id
        // parameter.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of one unit, whatever its sync state. It narrows by user, product, course
   * and unit, but not by piece.
   */
  @Override
  public List<ActivityStatePieceDbEntity> getStatePiecesUnit(final String codUser,
      final String codProduct, final int idCurso, final String idUnit) {
    final String _sql = "SELECT * FROM ActivityStatePieces WHERE codUser = ? AND codProduct = ? AND idCurso = ? AND idUnit = ?";
    // Four arguments: codUser 1, codProduct 2, idCurso 3 and idUnit 4, in WHERE order.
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
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // One entity per stored piece of the unit. An unknown unit gives an empty list.
      final List<ActivityStatePieceDbEntity> _result = new ArrayList<ActivityStatePieceDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp != 0;
        final ActivityStatePieceDbEntity _item;
        _item = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        // Each entity gets the id of its own row, so it can later be passed to update.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of one course for a user and product, with no sync filter, so synchronized
   * and unsynchronized pieces come back together.
   */
  @Override
  public List<ActivityStatePieceDbEntity> getStatePiecesCourse(final String codUser,
      final String codProduct, final int idCurso) {
    final String _sql = "SELECT * FROM ActivityStatePieces WHERE codUser = ? AND codProduct = ? AND idCurso = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // Empty when the course has no stored pieces. A null codUser or codProduct also gives an
      // empty list, since it never matches.
      final List<ActivityStatePieceDbEntity> _result = new ArrayList<ActivityStatePieceDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp != 0;
        final ActivityStatePieceDbEntity _item;
        _item = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        // The id is filled in last, as in every other mapping loop here.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row for a user and product across all courses and units.
   */
  @Override
  public List<ActivityStatePieceDbEntity> getStatePiecesProduct(final String codUser,
      final String codProduct) {
    final String _sql = "SELECT * FROM ActivityStatePieces WHERE codUser = ? AND codProduct = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // The result can grow with every course and unit of the product, since nothing narrows it
      // further.
      final List<ActivityStatePieceDbEntity> _result = new ArrayList<ActivityStatePieceDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp != 0;
        final ActivityStatePieceDbEntity _item;
        _item = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        // Each entity is complete, with its id set, once it is added to the list.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The broadest filtered read: every row of one user, with no product, course or sync filter.
   */
  @Override
  public List<ActivityStatePieceDbEntity> getStatePiecesUser(final String codUser) {
    final String _sql = "SELECT * FROM ActivityStatePieces WHERE codUser = ?";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodUser = CursorUtil.getColumnIndexOrThrow(_cursor, "codUser");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProduct");
      final int _cursorIndexOfIdCurso = CursorUtil.getColumnIndexOrThrow(_cursor, "idCurso");
      final int _cursorIndexOfIdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "idUnit");
      final int _cursorIndexOfIdPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "idPieza");
      final int _cursorIndexOfTipoPieza = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoPieza");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // An unknown user or a null codUser gives an empty list, never null.
      final List<ActivityStatePieceDbEntity> _result = new ArrayList<ActivityStatePieceDbEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        final String _tmpTipoPieza;
        _tmpTipoPieza = _cursor.getString(_cursorIndexOfTipoPieza);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Long _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final String _tmpGrade;
        _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        final boolean _tmpIsSynchronized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _tmpIsSynchronized = _tmp != 0;
        final ActivityStatePieceDbEntity _item;
        _item = new ActivityStatePieceDbEntity(_tmpCodUser,_tmpCodProduct,_tmpIdCurso,_tmpIdUnit,_tmpIdPieza,_tmpTipoPieza,_tmpData,_tmpTimeStamp,_tmpComment,_tmpGrade,_tmpIsSynchronized);
        // The id comes from the id column, not from the constructor.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in the finally block, as in every read in this
      // class, so a failure during mapping does not leak either one.
      _cursor.close();
      _statement.release();
    }
  }
}
