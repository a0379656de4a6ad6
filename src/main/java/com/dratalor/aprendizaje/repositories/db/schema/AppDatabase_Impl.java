/*
 * Sets up the app's local SQLite database through Room. It creates eight tables when the file is
 * new, compares the tables on disk with the expected columns when Room asks for a schema check,
 * and gives out one data-access object per table group. createOpenHelper hands a RoomOpenHelper
 * delegate to the open-helper factory from the configuration, and that delegate's callbacks
 * create, drop, validate and open the database. onOpen stores the connection and starts the
 * invalidation tracker over the same eight table names listed in createInvalidationTracker.
 * clearAllTables empties every table in one transaction, and the DAO getters build their objects
 * lazily under a shared lock.
 */
package com.dratalor.aprendizaje.repositories.db.schema;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dratalor.aprendizaje.repositories.db.daos.ActivityStatePieceDbDao;
import com.dratalor.aprendizaje.repositories.db.daos.ActivityStatePieceDbDao_Impl;
import com.dratalor.aprendizaje.repositories.db.daos.CustomResourceStatePieceDbDao;
import com.dratalor.aprendizaje.repositories.db.daos.CustomResourceStatePieceDbDao_Impl;
import com.dratalor.aprendizaje.repositories.db.daos.ItemAprendizajeDbDao;
import com.dratalor.aprendizaje.repositories.db.daos.ItemAprendizajeDbDao_Impl;
import com.dratalor.aprendizaje.repositories.db.daos.NotificationsDbDao;
import com.dratalor.aprendizaje.repositories.db.daos.NotificationsDbDao_Impl;
import com.dratalor.aprendizaje.repositories.db.daos.PackagesDbDao;
import com.dratalor.aprendizaje.repositories.db.daos.PackagesDbDao_Impl;
import com.dratalor.aprendizaje.repositories.db.daos.ProductsUserDbDao;
import com.dratalor.aprendizaje.repositories.db.daos.ProductsUserDbDao_Impl;
import com.dratalor.aprendizaje.repositories.db.daos.UsersDbDao;
import com.dratalor.aprendizaje.repositories.db.daos.UsersDbDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class whose schema lives in the SQL strings and TableInfo expectations below.
 * Each table appears in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a change to one table must be made in all of
 * these places.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once by its getter. The field is volatile so
  // that a DAO written inside the synchronized block is visible to threads that read it on the
  // getter's unlocked fast path.
  private volatile ProductsUserDbDao _productsUserDbDao;

  private volatile PackagesDbDao _packagesDbDao;

  private volatile NotificationsDbDao _notificationsDbDao;

  private volatile UsersDbDao _usersDbDao;

  private volatile ActivityStatePieceDbDao _activityStatePieceDbDao;

  private volatile ItemAprendizajeDbDao _itemAprendizajeDbDao;

  private volatile CustomResourceStatePieceDbDao _customResourceStatePieceDbDao;

  // Only assembles the helper. The database file is not opened here, and the delegate callbacks
  // below run later, when the helper first opens a connection.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 passed to the delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file to decide between creating, migrating or opening. The two strings
    // after the delegate are the expected identity hashes that it checks against
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Uses CREATE TABLE IF NOT EXISTS, so a table that is already there is left alone.
        // AUTOINCREMENT makes SQLite keep a per-table counter, so ids of deleted rows are not
        // handed out again. Here idCurso is nullable, unlike the piece tables further down.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductsUser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `codProduct` TEXT NOT NULL, `codUser` TEXT NOT NULL, `idCurso` INTEGER, `nombreCurso` TEXT, `keyGroup` TEXT, `nameGroup` TEXT)");
        // The column names, types and NOT NULL flags must match the expectations built for
        // Notification in onValidateSchema, or the schema check fails on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT NOT NULL, `seen` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
        // Keyed by the text codUser with no autoincrement. Inserting a second row with an existing
        // codUser breaks the primary key, unless the DAO chooses a conflict strategy that replaces
        // or ignores the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`codUser` TEXT NOT NULL, `codCountry` TEXT NOT NULL, `idRol` INTEGER NOT NULL, `isUserEducamos` INTEGER NOT NULL, `codSchool` INTEGER, `name` TEXT, `surnames` TEXT, `jwt` TEXT, `urlBase` TEXT NOT NULL, `geographicalArea` TEXT NOT NULL, `user` TEXT NOT NULL, `pass` TEXT, `language` TEXT, `baseDecimal` INTEGER, `numDecimales` INTEGER, `charDecimal` TEXT, `lastOnlineLoginDate` INTEGER, `isLogged` INTEGER NOT NULL, PRIMARY KEY(`codUser`))");
        // The primary key is codProduct alone, so the table can hold at most one Units row per
        // codProduct value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Units` (`codProduct` TEXT NOT NULL, `Titulo` TEXT NOT NULL, `NumUnidad` INTEGER NOT NULL, `IdUnidad` TEXT NOT NULL, `Posicion` INTEGER NOT NULL, `Miniatura` TEXT NOT NULL, `isDownloaded` INTEGER NOT NULL, `nameStorage` TEXT NOT NULL, PRIMARY KEY(`codProduct`))");
        // Keyed by the text id. Dates such as modificationDate and lastUpdate are stored as TEXT
        // here, while other tables store their time values as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Packages` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `urlPacket` TEXT NOT NULL, `modificationDate` TEXT NOT NULL, `initialPackage` INTEGER NOT NULL, `nameStorage` TEXT NOT NULL, `codProducto` TEXT NOT NULL, `stateUnit` TEXT NOT NULL, `lastUpdate` TEXT NOT NULL, `downloadPercent` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `sizePackage` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Has its own autoincrement id and no unique constraint on codUser, codProduct or idPieza.
        // The schema therefore allows several rows for the same piece, and any de-duplication must
        // happen in DAO queries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityStatePieces` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `codUser` TEXT NOT NULL, `codProduct` TEXT NOT NULL, `idCurso` INTEGER NOT NULL, `idUnit` TEXT NOT NULL, `idPieza` TEXT NOT NULL, `tipoPieza` TEXT NOT NULL, `data` TEXT, `timeStamp` INTEGER, `comment` TEXT, `grade` TEXT, `isSynchronized` INTEGER NOT NULL)");
        // Same key layout as ActivityStatePieces. All ten columns are NOT NULL, so every insert
        // must supply a value for each of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemsAprendizaje` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `codUser` TEXT NOT NULL, `codProduct` TEXT NOT NULL, `idCurso` INTEGER NOT NULL, `idUnit` TEXT NOT NULL, `idPieza` TEXT NOT NULL, `idPiezaMoodle` TEXT NOT NULL, `tipoPieza` TEXT NOT NULL, `nombrePieza` TEXT NOT NULL, `seccion` TEXT NOT NULL)");
        // No foreign keys link this table or any other to Users or ProductsUser. Deleting a user
        // or product leaves its piece rows in place unless a DAO removes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomResourceStatePiece` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `codUser` TEXT NOT NULL, `codProduct` TEXT NOT NULL, `idCurso` INTEGER NOT NULL, `idUnit` TEXT NOT NULL, `idPieza` TEXT NOT NULL, `idPiezaMoodle` TEXT NOT NULL, `visible` INTEGER NOT NULL)");
        // Room's bookkeeping table. dropAllTables does not drop it and clearAllTables does not
        // clear it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row. The stored hash must equal the
        // expected identity hash given to the delegate; if a later open finds a different value,
        // RoomOpenHelper refuses to use the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7365cab849fd0c03f2448f7a71f8125c')");
      }

      // Runs when Room falls back to a destructive migration. No foreign keys exist, so the order
      // of the drops does not matter. The registered callbacks are told only after all eight
      // tables are gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ProductsUser`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `Users`");
        _db.execSQL("DROP TABLE IF EXISTS `Units`");
        _db.execSQL("DROP TABLE IF EXISTS `Packages`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityStatePieces`");
        _db.execSQL("DROP TABLE IF EXISTS `ItemsAprendizaje`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomResourceStatePiece`");
        // mCallbacks stays null when no callbacks were added to the builder, so the loop is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file. It only forwards the event, so any seed
      // data has to come from a registered callback.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned and the invalidation tracker is set up before any user callback
      // runs. A callback that queries or observes tables in onOpen therefore finds the connection
      // and the tracker ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text-search sync triggers before migrations alter tables. No FTS tables are
      // declared here, which is why onPostMigrate has nothing to rebuild.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each of the eight tables, builds the expected TableInfo, reads the real one from the
      // open database and compares them. It returns at the first mismatch, so tables after a
      // failing one are not checked in that pass. The failure message names the table, the entity
      // class, the expected layout and the layout found.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity matches the column count, which is seven for ProductsUser.
        final HashMap<String, TableInfo.Column> _columnsProductsUser = new HashMap<String, TableInfo.Column>(7);
        // The Column arguments are name, declared type, notNull, primary-key position, default
        // value and where the definition came from. Key columns carry position 1 and all other
        // columns 0; for example, id here is position 1 while codProduct is 0.
        _columnsProductsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsUser.put("codProduct", new TableInfo.Column("codProduct", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsUser.put("codUser", new TableInfo.Column("codUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false for idCurso to match the nullable column in the CREATE statement.
        // Flipping either the SQL or this flag alone makes validation fail.
        _columnsProductsUser.put("idCurso", new TableInfo.Column("idCurso", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsUser.put("nombreCurso", new TableInfo.Column("nombreCurso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsUser.put("keyGroup", new TableInfo.Column("keyGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsUser.put("nameGroup", new TableInfo.Column("nameGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices. Both sets are empty but not null,
        // so the comparison includes them.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductsUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductsUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductsUser = new TableInfo("ProductsUser", _columnsProductsUser, _foreignKeysProductsUser, _indicesProductsUser);
        // Reads the current column, foreign-key and index layout of ProductsUser from the database
        // being opened.
        final TableInfo _existingProductsUser = TableInfo.read(_db, "ProductsUser");
        // Fails on any difference in the compared parts, such as a column's type, nullability or
        // primary-key position. It also fails when a column is missing or an extra one is present.
        if (! _infoProductsUser.equals(_existingProductsUser)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductsUser(com.dratalor.aprendizaje.repositories.db.dbEntities.ProductUserEntity).\n"
                  + " Expected:\n" + _infoProductsUser + "\n"
                  + " Found:\n" + _existingProductsUser);
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(4);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(com.dratalor.aprendizaje.repositories.db.dbEntities.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // Users is checked with 18 columns, and codUser is the only key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(18);
        _columnsUsers.put("codUser", new TableInfo.Column("codUser", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("codCountry", new TableInfo.Column("codCountry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("idRol", new TableInfo.Column("idRol", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isUserEducamos", new TableInfo.Column("isUserEducamos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("codSchool", new TableInfo.Column("codSchool", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("surnames", new TableInfo.Column("surnames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("jwt", new TableInfo.Column("jwt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("urlBase", new TableInfo.Column("urlBase", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("geographicalArea", new TableInfo.Column("geographicalArea", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("pass", new TableInfo.Column("pass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("baseDecimal", new TableInfo.Column("baseDecimal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("numDecimales", new TableInfo.Column("numDecimales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("charDecimal", new TableInfo.Column("charDecimal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("lastOnlineLoginDate", new TableInfo.Column("lastOnlineLoginDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isLogged", new TableInfo.Column("isLogged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "Users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "Users(com.dratalor.aprendizaje.repositories.db.dbEntities.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // For Units, codProduct is the key at position 1, matching the PRIMARY KEY(codProduct)
        // clause in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsUnits = new HashMap<String, TableInfo.Column>(8);
        _columnsUnits.put("codProduct", new TableInfo.Column("codProduct", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("Titulo", new TableInfo.Column("Titulo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("NumUnidad", new TableInfo.Column("NumUnidad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("IdUnidad", new TableInfo.Column("IdUnidad", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("Posicion", new TableInfo.Column("Posicion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("Miniatura", new TableInfo.Column("Miniatura", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("nameStorage", new TableInfo.Column("nameStorage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnits = new TableInfo("Units", _columnsUnits, _foreignKeysUnits, _indicesUnits);
        final TableInfo _existingUnits = TableInfo.read(_db, "Units");
        if (! _infoUnits.equals(_existingUnits)) {
          return new RoomOpenHelper.ValidationResult(false, "Units(com.dratalor.aprendizaje.repositories.db.dbEntities.UnitEntity).\n"
                  + " Expected:\n" + _infoUnits + "\n"
                  + " Found:\n" + _existingUnits);
        }
        // For Packages, id is declared TEXT with key position 1. It is the only table here whose
        // key is a text column named id.
        final HashMap<String, TableInfo.Column> _columnsPackages = new HashMap<String, TableInfo.Column>(12);
        _columnsPackages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("urlPacket", new TableInfo.Column("urlPacket", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("modificationDate", new TableInfo.Column("modificationDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("initialPackage", new TableInfo.Column("initialPackage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("nameStorage", new TableInfo.Column("nameStorage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("codProducto", new TableInfo.Column("codProducto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("stateUnit", new TableInfo.Column("stateUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("lastUpdate", new TableInfo.Column("lastUpdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("downloadPercent", new TableInfo.Column("downloadPercent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackages.put("sizePackage", new TableInfo.Column("sizePackage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPackages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPackages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPackages = new TableInfo("Packages", _columnsPackages, _foreignKeysPackages, _indicesPackages);
        final TableInfo _existingPackages = TableInfo.read(_db, "Packages");
        if (! _infoPackages.equals(_existingPackages)) {
          return new RoomOpenHelper.ValidationResult(false, "Packages(com.dratalor.aprendizaje.repositories.db.dbEntities.PackageEntity).\n"
                  + " Expected:\n" + _infoPackages + "\n"
                  + " Found:\n" + _existingPackages);
        }
        // ActivityStatePieces expects twelve columns. Only data, timeStamp, comment and grade may
        // be null.
        final HashMap<String, TableInfo.Column> _columnsActivityStatePieces = new HashMap<String, TableInfo.Column>(12);
        _columnsActivityStatePieces.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("codUser", new TableInfo.Column("codUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("codProduct", new TableInfo.Column("codProduct", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("idCurso", new TableInfo.Column("idCurso", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("idUnit", new TableInfo.Column("idUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("idPieza", new TableInfo.Column("idPieza", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("tipoPieza", new TableInfo.Column("tipoPieza", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("grade", new TableInfo.Column("grade", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityStatePieces.put("isSynchronized", new TableInfo.Column("isSynchronized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityStatePieces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityStatePieces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityStatePieces = new TableInfo("ActivityStatePieces", _columnsActivityStatePieces, _foreignKeysActivityStatePieces, _indicesActivityStatePieces);
        final TableInfo _existingActivityStatePieces = TableInfo.read(_db, "ActivityStatePieces");
        if (! _infoActivityStatePieces.equals(_existingActivityStatePieces)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityStatePieces(com.dratalor.aprendizaje.repositories.db.dbEntities.ActivityStatePieceDbEntity).\n"
                  + " Expected:\n" + _infoActivityStatePieces + "\n"
                  + " Found:\n" + _existingActivityStatePieces);
        }
        // ItemsAprendizaje expects ten columns, all NOT NULL, with id as the autoincrement key.
        final HashMap<String, TableInfo.Column> _columnsItemsAprendizaje = new HashMap<String, TableInfo.Column>(10);
        _columnsItemsAprendizaje.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("codUser", new TableInfo.Column("codUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("codProduct", new TableInfo.Column("codProduct", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("idCurso", new TableInfo.Column("idCurso", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("idUnit", new TableInfo.Column("idUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("idPieza", new TableInfo.Column("idPieza", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("idPiezaMoodle", new TableInfo.Column("idPiezaMoodle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("tipoPieza", new TableInfo.Column("tipoPieza", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("nombrePieza", new TableInfo.Column("nombrePieza", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsAprendizaje.put("seccion", new TableInfo.Column("seccion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemsAprendizaje = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemsAprendizaje = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemsAprendizaje = new TableInfo("ItemsAprendizaje", _columnsItemsAprendizaje, _foreignKeysItemsAprendizaje, _indicesItemsAprendizaje);
        final TableInfo _existingItemsAprendizaje = TableInfo.read(_db, "ItemsAprendizaje");
        if (! _infoItemsAprendizaje.equals(_existingItemsAprendizaje)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemsAprendizaje(com.dratalor.aprendizaje.repositories.db.dbEntities.ItemAprendizajeDbEntity).\n"
                  + " Expected:\n" + _infoItemsAprendizaje + "\n"
                  + " Found:\n" + _existingItemsAprendizaje);
        }
        // CustomResourceStatePiece expects eight columns. Its visible column is INTEGER and NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsCustomResourceStatePiece = new HashMap<String, TableInfo.Column>(8);
        _columnsCustomResourceStatePiece.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomResourceStatePiece.put("codUser", new TableInfo.Column("codUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomResourceStatePiece.put("codProduct", new TableInfo.Column("codProduct", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomResourceStatePiece.put("idCurso", new TableInfo.Column("idCurso", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomResourceStatePiece.put("idUnit", new TableInfo.Column("idUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomResourceStatePiece.put("idPieza", new TableInfo.Column("idPieza", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomResourceStatePiece.put("idPiezaMoodle", new TableInfo.Column("idPiezaMoodle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomResourceStatePiece.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomResourceStatePiece = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomResourceStatePiece = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomResourceStatePiece = new TableInfo("CustomResourceStatePiece", _columnsCustomResourceStatePiece, _foreignKeysCustomResourceStatePiece, _indicesCustomResourceStatePiece);
        final TableInfo _existingCustomResourceStatePiece = TableInfo.read(_db, "CustomResourceStatePiece");
        if (! _infoCustomResourceStatePiece.equals(_existingCustomResourceStatePiece)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomResourceStatePiece(com.dratalor.aprendizaje.repositories.db.dbEntities.CustomResourceStatePieceDbEntity).\n"
                  + " Expected:\n" + _infoCustomResourceStatePiece + "\n"
                  + " Found:\n" + _existingCustomResourceStatePiece);
        }
        // Reached only when all eight tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7365cab849fd0c03f2448f7a71f8125c", "3c7ca02a4f80018803f32aa66138383c");
    // The file name and the delegate-backed callback go into the open-helper configuration. The
    // callback is what links the SQLite open lifecycle to the create, validate and open methods
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the helper implementation is chosen by
    // whoever built the database, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Has no shadow tables and no views, so both maps are empty. The table names listed must be the
  // tables created above, because the tracker rejects observers of a table name it was not given.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ProductsUser","Notification","Users","Units","Packages","ActivityStatePieces","ItemsAprendizaje","CustomResourceStatePiece");
  }

  // Empties all eight entity tables but keeps their structure and the room_master_table row.
  // DELETE does not reset the AUTOINCREMENT counters; for example, if ProductsUser last issued id
  // 5, the first insert after clearing gets 6.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries. Deleting every table and vacuuming can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction, so a failure part way through rolls back every table
      // rather than leaving some tables emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ProductsUser`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `Users`");
      _db.execSQL("DELETE FROM `Units`");
      _db.execSQL("DELETE FROM `Packages`");
      _db.execSQL("DELETE FROM `ActivityStatePieces`");
      _db.execSQL("DELETE FROM `ItemsAprendizaje`");
      _db.execSQL("DELETE FROM `CustomResourceStatePiece`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not the deletes succeeded. Without
      // setTransactionSuccessful it rolls back. The checkpoint and VACUUM that follow run in
      // either case.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller has an outer transaction still open,
      // the file is not compacted, but the deletes still stand once that transaction commits.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. If two threads call this while the field is null, both miss the
  // fast path, and the first to take the lock builds the DAO. The second then sees it non-null and
  // returns the same object. Later calls return it without locking. The DAO receives this
  // database, so its queries and observers go through this instance.
  @Override
  public ProductsUserDbDao productsDao() {
    if (_productsUserDbDao != null) {
      return _productsUserDbDao;
    } else {
      // Every DAO getter locks on the database object itself, so creating one DAO briefly blocks
      // the creation of any other.
      synchronized(this) {
        if(_productsUserDbDao == null) {
          _productsUserDbDao = new ProductsUserDbDao_Impl(this);
        }
        return _productsUserDbDao;
      }
    }
  }

  // Same lazy pattern as productsDao, giving one PackagesDbDao per database instance.
  @Override
  public PackagesDbDao packagesDao() {
    if (_packagesDbDao != null) {
      return _packagesDbDao;
    } else {
      synchronized(this) {
        if(_packagesDbDao == null) {
          _packagesDbDao = new PackagesDbDao_Impl(this);
        }
        return _packagesDbDao;
      }
    }
  }

  // Same lazy pattern, giving one NotificationsDbDao per database instance.
  @Override
  public NotificationsDbDao notificationDao() {
    if (_notificationsDbDao != null) {
      return _notificationsDbDao;
    } else {
      synchronized(this) {
        if(_notificationsDbDao == null) {
          _notificationsDbDao = new NotificationsDbDao_Impl(this);
        }
        return _notificationsDbDao;
      }
    }
  }

  // Same lazy pattern, giving one UsersDbDao per database instance.
  @Override
  public UsersDbDao usersDao() {
    if (_usersDbDao != null) {
      return _usersDbDao;
    } else {
      synchronized(this) {
        if(_usersDbDao == null) {
          _usersDbDao = new UsersDbDao_Impl(this);
        }
        return _usersDbDao;
      }
    }
  }

  // Same lazy pattern, giving one ActivityStatePieceDbDao per database instance.
  @Override
  public ActivityStatePieceDbDao activityStatePieceDbDao() {
    if (_activityStatePieceDbDao != null) {
      return _activityStatePieceDbDao;
    } else {
      synchronized(this) {
        if(_activityStatePieceDbDao == null) {
          _activityStatePieceDbDao = new ActivityStatePieceDbDao_Impl(this);
        }
        return _activityStatePieceDbDao;
      }
    }
  }

  // Same lazy pattern, giving one ItemAprendizajeDbDao per database instance.
  @Override
  public ItemAprendizajeDbDao itemAprendizajeDbDao() {
    if (_itemAprendizajeDbDao != null) {
      return _itemAprendizajeDbDao;
    } else {
      synchronized(this) {
        if(_itemAprendizajeDbDao == null) {
          _itemAprendizajeDbDao = new ItemAprendizajeDbDao_Impl(this);
        }
        return _itemAprendizajeDbDao;
      }
    }
  }

  // Same lazy pattern, giving one CustomResourceStatePieceDbDao per database instance.
  @Override
  public CustomResourceStatePieceDbDao customResourceStatePieceDbDao() {
    if (_customResourceStatePieceDbDao != null) {
      return _customResourceStatePieceDbDao;
    } else {
      synchronized(this) {
        if(_customResourceStatePieceDbDao == null) {
          _customResourceStatePieceDbDao = new CustomResourceStatePieceDbDao_Impl(this);
        }
        return _customResourceStatePieceDbDao;
      }
    }
  }
}
