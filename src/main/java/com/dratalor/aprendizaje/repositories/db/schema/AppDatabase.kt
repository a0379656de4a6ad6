/*
 * Defines the app's Room database over seven entity tables, hands out its DAOs, and keeps one
 * shared instance in the companion object. getInstance lazily builds the file-backed database
 * under double-checked locking and upgrades old files through two hand-written migrations.
 * getMemoryInstance fills the same slot with an in-memory database, and destroyInstance empties
 * it. Whichever getter runs first while the slot is empty decides which kind of database every
 * later caller gets.
 */
package com.dratalor.aprendizaje.repositories.db.schema

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dratalor.aprendizaje.helpers.ConvertersHelper
import com.dratalor.aprendizaje.repositories.db.daos.ActivityStatePieceDbDao
import com.dratalor.aprendizaje.repositories.db.daos.CustomResourceStatePieceDbDao
import com.dratalor.aprendizaje.repositories.db.daos.ItemAprendizajeDbDao
import com.dratalor.aprendizaje.repositories.db.daos.NotificationsDbDao
import com.dratalor.aprendizaje.repositories.db.daos.PackagesDbDao
import com.dratalor.aprendizaje.repositories.db.daos.ProductsUserDbDao
import com.dratalor.aprendizaje.repositories.db.daos.UsersDbDao
import com.dratalor.aprendizaje.repositories.db.dbEntities.ActivityStatePieceDbEntity
import com.dratalor.aprendizaje.repositories.db.dbEntities.CustomResourceStatePieceDbEntity
import com.dratalor.aprendizaje.repositories.db.dbEntities.ItemAprendizajeDbEntity
import com.dratalor.aprendizaje.repositories.db.dbEntities.NotificationEntity
import com.dratalor.aprendizaje.repositories.db.dbEntities.PackageEntity
import com.dratalor.aprendizaje.repositories.db.dbEntities.ProductUserEntity
import com.dratalor.aprendizaje.repositories.db.dbEntities.UserEntity

/**
 * Version 3 is the highest target of the registered migrations. Raising it needs a matching
 * Migration, or Room falls back to wiping the data.
 */
@Database(
    entities = [
        UserEntity::class,
        NotificationEntity::class,
        ItemAprendizajeDbEntity::class,
        ActivityStatePieceDbEntity::class,
        CustomResourceStatePieceDbEntity::class,
        ProductUserEntity::class,
        PackageEntity::class
    ],
    version = 3,
    exportSchema = true
)

/**
 * ConvertersHelper supplies the conversions Room applies to field and parameter types it cannot
 * store directly.
 */
@TypeConverters(ConvertersHelper::class)
abstract class AppDatabase : RoomDatabase() {
    //Methods DAOS
    abstract fun itemAprendizajeDbDao(): ItemAprendizajeDbDao
    abstract fun notificationDao(): NotificationsDbDao
    abstract fun activityStatePieceDbDao(): ActivityStatePieceDbDao
    abstract fun customResourceStatePieceDbDao(): CustomResourceStatePieceDbDao
    abstract fun productsDao(): ProductsUserDbDao
    abstract fun packagesDao(): PackagesDbDao
    abstract fun usersDao(): UsersDbDao
    companion object {
        //Attributes
        private const val DATABASE_NAME = "aprendizajeApp.db"
        /**
         * Volatile makes a write by one thread visible to other threads doing the unlocked null
         * check in the getters.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        //Singleton
        fun getInstance(context: Context): AppDatabase {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    // The second null check inside the lock stops two threads that both passed the
                    // outer check from each building a database. The registered migrations upgrade
                    // 1→2→3 step by step. The destructive fallback applies only when no migration
                    // path exists, such as a downgrade, and then drops all tables.
                    INSTANCE = INSTANCE ?: Room
                        .databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            DATABASE_NAME
                        )
                        .fallbackToDestructiveMigration()
                        .addMigrations(
                            MIGRATION_1_2,
                            MIGRATION_2_3
                        )
                        .build()
                }
            }
            return INSTANCE!!
        }
        //Methods
        fun getMemoryInstance(context: Context): AppDatabase? {
            // The in-memory database goes into the same shared slot, so a later getInstance
            // returns it rather than opening the file. If the slot already holds a database, that
            // one is returned unchanged.
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    INSTANCE = Room
                        .inMemoryDatabaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java
                        ).build()
                }
            }
            return INSTANCE
        }
        fun destroyInstance() {
            // Only drops the shared reference; the next getter call builds a new database.
            INSTANCE = null
        }
        //Migrations
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get the column defaults: null for comment and grade, 0 for the two
                // Users integers and an empty string for charDecimal. After migrating, Room checks
                // the tables against the entity definitions, so these columns must match the
                // entity fields.
                database.execSQL("ALTER TABLE ActivityStatePieces ADD COLUMN comment TEXT DEFAULT null")
                database.execSQL("ALTER TABLE ActivityStatePieces ADD COLUMN grade TEXT DEFAULT null")
                database.execSQL("ALTER TABLE Users ADD COLUMN baseDecimal INT DEFAULT 0")
                database.execSQL("ALTER TABLE Users ADD COLUMN numDecimales INT DEFAULT 0")
                database.execSQL("ALTER TABLE Users ADD COLUMN charDecimal TEXT DEFAULT ''")
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing users get a null codSchool.
                database.execSQL("ALTER TABLE Users ADD COLUMN codSchool INT DEFAULT null")
            }
        }
    }
}
