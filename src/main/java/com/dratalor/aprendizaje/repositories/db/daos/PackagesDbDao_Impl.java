/*
 * Stores and queries package records in the SQLite Packages table, turning each row into a
 * PackageEntity with twelve columns and back. Writes take three routes: entity adapters for
 * whole-row insert and update, shared precompiled statements for the three fixed-column updates,
 * and a statement compiled per call for the list-driven delete. Each write runs in its own
 * transaction that commits only if the statement returned normally. Reads take a pooled
 * RoomSQLiteQuery, bind the arguments, open a cursor and map its columns by name into entities,
 * then close the cursor and release the query in a finally block. The only state shared across
 * calls is the database handle and the reusable adapters and statements built once in the
 * constructor.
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

import com.dratalor.aprendizaje.repositories.db.dbEntities.PackageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect on runtime
 * behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PackagesDbDao_Impl extends PackagesDbDao {
  // Database handle that every method runs against; all transactions, cursors and compiled
  // statements come from it.
  private final RoomDatabase __db;

  // Binds all twelve entity fields into one INSERT OR REPLACE statement; insert and insertAll both
  // go through it, so a single entity and a list are written in the same column order.
  private final EntityInsertionAdapter<PackageEntity> __insertionAdapterOfPackageEntity;

  // Whole-row UPDATE keyed on id; update hands it one entity per call.
  private final EntityDeletionOrUpdateAdapter<PackageEntity> __updateAdapterOfPackageEntity;

  // Reusable statement behind updatePackage, compiled once, handed out by acquire and taken back
  // by release so repeated calls skip recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePackage;

  // Reusable statement behind updatePackageComplete; its SQL copies modificationDate into
  // lastUpdate inside the database instead of taking a bound date.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePackageComplete;

  // Reusable statement behind updatePackageStatus, which writes a lastUpdate value supplied by the
  // caller.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePackageStatus;

  // Builds the adapters and shared statements once per instance; they hold only SQL text and
  // binding logic, so later calls reuse them and do not rebuild query strings.
  public PackagesDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insert and insertAll; for a list it binds and executes the same compiled statement
    // once per element.
    this.__insertionAdapterOfPackageEntity = new EntityInsertionAdapter<PackageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that collides with an existing one on a unique constraint
        // deletes the existing row and keeps the new one, so inserting an entity already stored
        // overwrites it instead of failing. The twelve placeholders are filled by bind below in
        // exactly this column order.
        return "INSERT OR REPLACE INTO `Packages` (`id`,`name`,`urlPacket`,`modificationDate`,`initialPackage`,`nameStorage`,`codProducto`,`stateUnit`,`lastUpdate`,`downloadPercent`,`isDownloaded`,`sizePackage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackageEntity value) {
        // Placeholders are numbered from 1 and must follow the column order of the INSERT above;
        // each String field is bound as SQL NULL when it is null, so absent values are stored as
        // NULL rather than as text.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUrlPacket() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrlPacket());
        }
        if (value.getModificationDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModificationDate());
        }
        final int _tmp;
        // SQLite has no boolean type, so initialPackage is stored as 1 for true and 0 for false;
        // the read methods below turn any non-zero value back into true.
        _tmp = value.getInitialPackage() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getNameStorage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameStorage());
        }
        if (value.getCodProducto() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCodProducto());
        }
        if (value.getStateUnit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStateUnit());
        }
        if (value.getLastUpdate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastUpdate());
        }
        // downloadPercent is bound as a plain number with no range check, so whatever int the
        // entity holds, including negatives or values above 100, is written unchanged.
        stmt.bindLong(10, value.getDownloadPercent());
        final int _tmp_1;
        _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // The read methods fetch this column with getInt, so the size comes back as an int when
        // the row is loaded again.
        stmt.bindLong(12, value.getSizePackage());
      }
    };
    // Used by update; handle binds one entity into the UPDATE below and executes it.
    this.__updateAdapterOfPackageEntity = new EntityDeletionOrUpdateAdapter<PackageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement and throws on a constraint violation, which leaves update's
        // transaction unmarked so nothing is kept. The first twelve placeholders set every column,
        // id included; the thirteenth picks the row by id.
        return "UPDATE OR ABORT `Packages` SET `id` = ?,`name` = ?,`urlPacket` = ?,`modificationDate` = ?,`initialPackage` = ?,`nameStorage` = ?,`codProducto` = ?,`stateUnit` = ?,`lastUpdate` = ?,`downloadPercent` = ?,`isDownloaded` = ?,`sizePackage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackageEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUrlPacket() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrlPacket());
        }
        if (value.getModificationDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModificationDate());
        }
        final int _tmp;
        _tmp = value.getInitialPackage() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getNameStorage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameStorage());
        }
        if (value.getCodProducto() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCodProducto());
        }
        if (value.getStateUnit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStateUnit());
        }
        if (value.getLastUpdate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastUpdate());
        }
        stmt.bindLong(10, value.getDownloadPercent());
        final int _tmp_1;
        _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        stmt.bindLong(12, value.getSizePackage());
        // Placeholder 13 is the WHERE id = ? match and takes the same id as placeholder 1, so the
        // row keeps its key and only its other columns change; a null id binds NULL, which matches
        // no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdatePackage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by name alone, not by codProducto, so every row sharing the given name
        // gets the new date, URL and storage name. The four placeholders follow this SQL order,
        // which differs from the parameter order of updatePackage.
        final String _query = "UPDATE Packages SET modificationDate = ?, urlPacket = ?, nameStorage = ? WHERE " + 
               "name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePackageComplete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // lastUpdate is taken from the row's own modificationDate inside SQLite, so afterwards the
        // two columns are equal and getToUpdatePackageByCodProduct, which looks for lastUpdate !=
        // modificationDate, stops returning the row.
        final String _query = "UPDATE Packages SET isDownloaded = ?, lastUpdate = modificationDate WHERE codProducto = ? AND name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePackageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Picks the row the same way as the complete update, by codProducto plus name, but
        // lastUpdate comes from the caller; a non-null value that differs from modificationDate
        // leaves a downloaded row listed by getToUpdatePackageByCodProduct.
        final String _query = "UPDATE Packages SET isDownloaded = ?, lastUpdate = ? WHERE codProducto = ? AND name = ?";
        return _query;
      }
    };
  }

  // Writes one entity in its own transaction; setTransactionSuccessful is only reached if the
  // insert did not throw, so endTransaction in finally commits on success and rolls back
  // otherwise.
  @Override
  public void insert(final PackageEntity data) {
    // Room's guard against running this blocking call from inside a suspending transaction; it
    // throws there instead of touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPackageEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so either every element is kept or, if one throws,
  // none are. Elements that collide follow INSERT OR REPLACE, so a later element replaces an
  // earlier one it conflicts with; an empty list commits without writing anything.
  @Override
  public void insertAll(final List<? extends PackageEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list and reuses one compiled statement for every element.
      __insertionAdapterOfPackageEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the stored row whose id equals the entity's id; if no row has that
  // id, the statement changes nothing and raises no error.
  @Override
  public void update(final PackageEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but update returns void, so that count is dropped
      // here.
      __updateAdapterOfPackageEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Parameters arrive as name, modification, urlPacket, fileName but are bound in SQL order:
  // modification to 1, urlPacket to 2, fileName to 3 (column nameStorage) and name to 4 in the
  // WHERE clause. For example, updatePackage("u1", "d2", "url", "f.zip") sets modificationDate d2,
  // urlPacket url and nameStorage f.zip on every row named u1.
  @Override
  public void updatePackage(final String name, final String modification, final String urlPacket,
      final String fileName) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a new one if it is already held by another caller;
    // it has to be given back with release, which the finally block does even when the update
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePackage.acquire();
    if (modification == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, modification);
    }
    if (urlPacket == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, urlPacket);
    }
    if (fileName == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, fileName);
    }
    // A null name binds NULL, and name = NULL is never true in SQL, so the update then touches no
    // rows.
    if (name == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, name);
    }
    // Binding happens before the transaction opens; only the execution runs inside it, and the
    // commit depends on executeUpdateDelete returning normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Gives the shared statement back for later calls to reuse; it sits in finally so a failed
      // update still returns it.
      __preparedStmtOfUpdatePackage.release(_stmt);
    }
  }

  // Marks one package, chosen by product code and name, as downloaded or not, and copies
  // modificationDate into lastUpdate in the same statement. true binds 1 and false binds 0,
  // matching the isDownloaded = 1 filters in the read queries.
  @Override
  public void updatePackageComplete(final String codProduct, final String name,
      final boolean isDownloaded) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePackageComplete.acquire();
    // _argIndex is set before each bind, so the three values land in placeholders 1 to 3 in the
    // order the SQL lists them: isDownloaded, codProducto, name.
    int _argIndex = 1;
    final int _tmp;
    _tmp = isDownloaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null product code binds NULL, which makes codProducto = NULL false for every row, so
    // nothing changes.
    if (codProduct == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codProduct);
    }
    _argIndex = 3;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePackageComplete.release(_stmt);
    }
  }

  // Same row choice as updatePackageComplete, with an explicit lastUpdate in placeholder 2.
  // Calling it with lastUpdate equal to the row's modificationDate leaves those two columns as
  // updatePackageComplete would; any other non-null value keeps a downloaded row listed by
  // getToUpdatePackageByCodProduct.
  @Override
  public void updatePackageStatus(final String codProduct, final String name,
      final boolean isDownloaded, final String lastUpdate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePackageStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isDownloaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null lastUpdate stores SQL NULL; such a row is then left out by the lastUpdate !=
    // modificationDate test, because comparing with NULL is never true.
    if (lastUpdate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastUpdate);
    }
    _argIndex = 3;
    if (codProduct == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codProduct);
    }
    // The WHERE values come last, after both SET values, so codProducto takes 3 and name takes 4.
    _argIndex = 4;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePackageStatus.release(_stmt);
    }
  }

  // Returns every row of Packages as entities, or an empty list when the table is empty; row order
  // is whatever SQLite yields, since the query has no ORDER BY.
  @Override
  public List<PackageEntity> getAll() {
    final String _sql = "SELECT * from Packages";
    // The pooled query has zero argument slots and carries only the SQL text; it must be released
    // once the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory first and null passes no cancellation
    // signal; the cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so each row read is a plain
      // index lookup; a missing column throws here instead of filling fields with wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      // getCount sizes the list up front, so adding one entity per row never resizes it.
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and exits at once
      // on an empty cursor.
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        final String _tmpId;
        // getString returns null for a NULL column, so nullable text fields come back as null
        // rather than as an empty string.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        // Any non-zero stored value reads as true: 1 gives true, 0 gives false, and a stored 2
        // would also give true.
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        // Constructor arguments follow the same twelve-column order the insert adapter binds, so
        // writing an entity and reading it back fills the same fields.
        _item = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if mapping a row throws; after
      // release the query object is back in the shared pool and is not touched again here.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists downloaded packages for one product code: rows whose codProducto equals the argument and
  // whose isDownloaded is exactly 1. A row stored with 2 would read as true elsewhere but is not
  // matched here, because the filter compares with 1.
  @Override
  public List<PackageEntity> getAllDownload(final String codProduct) {
    final String _sql = "SELECT * from Packages WHERE codProducto = ? AND isDownloaded = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null codProduct binds NULL, and codProducto = NULL is never true, so the result is then an
    // empty list.
    if (codProduct == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codProduct);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _item = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one initial-package row for the product code whose name contains block anywhere;
  // SQLite's LIKE ignores ASCII case by default, so a name such as Unit_BLOCK_1 matches too. With
  // several matches the row returned depends on SQLite's order, as there is no ORDER BY; with
  // none, the result is null.
  @Override
  public PackageEntity getBlockByCodProduct(final String codProduct) {
    // The LIKE pattern is written into the SQL, so only the product code is bound and the query
    // takes one argument.
    final String _sql = "SELECT * FROM Packages WHERE codProducto = ? AND initialPackage = 1 AND name LIKE '%block%'";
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      final PackageEntity _result;
      // moveToFirst is false on an empty cursor, which leads to the null branch; when true, only
      // that first row is mapped and any others are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _result = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
      } else {
        // No matching row yields null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with the given product code, whatever its download state, or an empty list
  // when none match or the code is null.
  @Override
  public List<PackageEntity> getByCodProduct(final String codProduct) {
    final String _sql = "SELECT * FROM Packages WHERE codProducto = ?";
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      // Sized from getCount so filling it with one entity per matched row never grows the backing
      // array.
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _item = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one package by name and product code; the SQL lists name first, so name is bound to
  // placeholder 1 and codProduct to 2 even though the method takes codProduct first. Returns null
  // when no row matches, and only the first row when several do.
  @Override
  public PackageEntity getByCodUnit(final String codProduct, final String name) {
    final String _sql = "SELECT * FROM Packages WHERE name = ? AND codProducto = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Index 2 is the codProducto placeholder; swapping these two binds would search for the name
    // among product codes.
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      final PackageEntity _result;
      // Only the first row is read; a second row with the same name and product code would be
      // ignored without notice.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _result = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one initial-package row for the product code whose name matches a LIKE pattern, or
  // null when none match. Both placeholders receive the same codProduct value.
  @Override
  public PackageEntity getFirstByCodProduct(final String codProduct) {
    final String _sql = "SELECT * FROM Packages WHERE codProducto = ? AND initialPackage = 1 AND name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (codProduct == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codProduct);
    }
    // Placeholder 2 is the LIKE pattern, so any % or _ characters inside codProduct act as
    // wildcards rather than literal text.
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      final PackageEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _result = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
      } else {
        // An empty cursor gives null, so callers get no entity rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns which of the given ids exist in Packages. The result has one entry per matching row,
  // not per input element, so repeated input ids are not repeated: ["a","b","a"] with only a
  // stored returns ["a"].
  @Override
  public List<String> getPackagesByLstId(final List<String> idLst) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id from Packages WHERE id IN (");
    // The size is read before any query is built, so a null list throws here without touching the
    // database.
    final int _inputSize = idLst.size();
    // appendPlaceholders writes one comma-separated question mark per element, so three ids give
    // IN (?,?,?); the SQL text depends on the list size and is built on every call. An empty list
    // gives IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, giving the pooled query one slot for each
    // placeholder bound below.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : idLst) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Indices advance in list order, so element k of the list fills placeholder k+1.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        // Only id is selected, so it is column 0 in every row of this cursor.
        _item_1 = _cursor.getString(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns downloaded rows, isDownloaded = 1, for one product code, using the same filter as
  // getAllDownload; a null code gives an empty list.
  @Override
  public List<PackageEntity> getDownloadedPackageByCodProduct(final String codProduct) {
    final String _sql = "SELECT * FROM Packages WHERE codProducto = ? AND isDownloaded = 1";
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _item = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose codProducto is any of the given codes, with one placeholder per list
  // element. Repeated codes in the list do not repeat rows, a null element binds NULL and matches
  // nothing, and an empty list matches no row.
  @Override
  public List<PackageEntity> getPackageByCodProduct(final List<String> codProductoList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM Packages WHERE codProducto IN (");
    final int _inputSize = codProductoList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each element is bound in list order; a null element becomes SQL NULL, which no codProducto
    // value equals.
    for (String _item : codProductoList) {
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _item_1 = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns downloaded rows for the given product codes whose lastUpdate differs from
  // modificationDate. A row with lastUpdate d1 and modificationDate d2 is returned; once
  // updatePackageComplete copies d2 into lastUpdate, it drops out. Rows where either column is
  // NULL are never returned, because != with NULL is not true.
  @Override
  public List<PackageEntity> getToUpdatePackageByCodProduct(final List<String> codProductoList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM Packages WHERE codProducto IN (");
    final int _inputSize = codProductoList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The fixed conditions follow the closing parenthesis, so they apply to every listed code; all
    // placeholders sit inside IN, which keeps the argument count equal to the list size.
    _stringBuilder.append(") AND isDownloaded = 1 AND lastUpdate != modificationDate");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding order must match the placeholder order inside IN; since all placeholders there are
    // interchangeable, the list order does not change which rows come back.
    for (String _item : codProductoList) {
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _item_1 = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns downloaded rows whose product code is not in the given list. With an empty list the
  // clause becomes NOT IN (), which SQLite treats as true, so every downloaded row comes back. A
  // null element makes NOT IN give NULL rather than true for codes outside the list, so then no
  // row is returned.
  @Override
  public List<PackageEntity> getCodProductsNotIn(List<String> addedCodProducts) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // NOT IN keeps a row only when its code differs from every listed code; a row whose
    // codProducto is itself NULL is not kept unless the list is empty.
    _stringBuilder.append(" FROM Packages WHERE codProducto NOT IN (");
    final int _inputSize = addedCodProducts.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // isDownloaded = 1 is appended after the list, so only downloaded rows are considered at all.
    _stringBuilder.append(") AND isDownloaded = 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : addedCodProducts) {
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrlPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "urlPacket");
      final int _cursorIndexOfModification = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfIsInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPackage");
      final int _cursorIndexOfZipName = CursorUtil.getColumnIndexOrThrow(_cursor, "nameStorage");
      final int _cursorIndexOfCodProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "codProducto");
      final int _cursorIndexOfStateUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "stateUnit");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfSizePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sizePackage");
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUrlPacket;
        _tmpUrlPacket = _cursor.getString(_cursorIndexOfUrlPacket);
        final String _tmpModification;
        _tmpModification = _cursor.getString(_cursorIndexOfModification);
        final boolean _tmpIsInitial;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInitial);
        _tmpIsInitial = _tmp != 0;
        final String _tmpNameStorage;
        _tmpNameStorage = _cursor.getString(_cursorIndexOfZipName);
        final String _tmpCodProduct;
        _tmpCodProduct = _cursor.getString(_cursorIndexOfCodProduct);
        final String _tmpStateUnit;
        _tmpStateUnit = _cursor.getString(_cursorIndexOfStateUnit);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        final boolean _tmpIsDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_1 != 0;
        final int _tmpSizePackage;
        _tmpSizePackage = _cursor.getInt(_cursorIndexOfSizePackage);
        _item_1 = new PackageEntity(_tmpId,_tmpName,_tmpUrlPacket,_tmpModification,_tmpIsInitial,_tmpNameStorage,_tmpCodProduct,_tmpStateUnit,_tmpLastUpdate,_tmpDownloadProgress,_tmpIsDownloaded,_tmpSizePackage);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every row whose codProducto is in the list, in one transaction that rolls back if the
  // delete throws. An empty list gives IN (), which deletes nothing, and null elements match no
  // row.
  @Override
  public void deleteAllPackagesByCodProduct(final List<String> codProductoList) {
    // Checked before any SQL is built, so a call from inside a suspending transaction fails before
    // a statement is compiled.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Packages WHERE codProducto IN (");
    final int _inputSize = codProductoList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call because the number of placeholders depends on the list size, unlike
    // the fixed updates that reuse shared statements.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Elements fill placeholders 1 to n in list order; n matches the count written by
    // appendPlaceholders above.
    for (String _item : codProductoList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding is done before the transaction opens; only executeUpdateDelete runs inside it, and
    // the commit happens only if it returns normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
