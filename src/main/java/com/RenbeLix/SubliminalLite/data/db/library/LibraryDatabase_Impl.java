/*
 * Concrete Room database holding the tables messages and categories, at schema version 1.
 * createOpenHelper hands Room a delegate that creates or drops the tables, checks the live schema
 * against the expected columns, and keeps the connection once it is open. The DAO getters build
 * each DAO lazily, once per database, with double-checked locking on this instance. clearAllTables
 * empties both tables inside one transaction.
 */
package com.RenbeLix.SubliminalLite.data.db.library;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.CategoryDao;
import dao.CategoryDao_Impl;
import dao.MessageDao;
import dao.MessageDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class LibraryDatabase_Impl extends LibraryDatabase {
    /**
     * volatile so the unlocked fast path in the getters sees a DAO only once it is fully built.
     */
    private volatile CategoryDao _categoryDao;
    private volatile MessageDao _messageDao;

    @Override
    public CategoryDao categoryDao() {
        CategoryDao categoryDao;
        // Fast path without locking; the second check inside the lock makes sure only one
        // CategoryDao_Impl is ever built.
        if (this._categoryDao != null) {
            return this._categoryDao;
        }
        synchronized (this) {
            if (this._categoryDao == null) {
                this._categoryDao = new CategoryDao_Impl(this);
            }
            categoryDao = this._categoryDao;
        }
        return categoryDao;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Two empty maps mean there are no shadow tables and no views; only the two table names
        // are watched for invalidation.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "messages", "categories");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash passed to RoomOpenHelper must equal the identity hash that
        // createAllTables writes; Room compares the two on open to detect a schema mismatch.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // creates the tables and the identity record
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `message` TEXT NOT NULL, `category` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `category` TEXT NOT NULL, `special` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must match the first hash passed to RoomOpenHelper in
                // createOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bed73f36faef6f9b3b8d2d163c0a286')");
            }

            // drops the tables and notifies the registered callbacks
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `messages`");
                db.execSQL("DROP TABLE IF EXISTS `categories`");
                // mCallbacks is null when no callbacks were registered, so the null check is
                // needed before the loop.
                if (LibraryDatabase_Impl.this.mCallbacks != null) {
                    int size = LibraryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) LibraryDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (LibraryDatabase_Impl.this.mCallbacks != null) {
                    int size = LibraryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) LibraryDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            // keeps the opened database and notifies the registered callbacks
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored and the invalidation tracker is started before user
                // callbacks run, so those callbacks see a working database.
                LibraryDatabase_Impl.this.mDatabase = db;
                LibraryDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (LibraryDatabase_Impl.this.mCallbacks != null) {
                    int size = LibraryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) LibraryDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Clears FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // checks that the existing tables match the expected schema
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap messageColumns = new HashMap(3);
                // Each column is given as its name, SQL type, NOT NULL, primary-key position (1
                // for id, 0 for every other column) and no default value.
                messageColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                messageColumns.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                messageColumns.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                // Both empty sets mean no foreign keys and no indices are expected.
                TableInfo expectedMessages = new TableInfo("messages", messageColumns, new HashSet(0), new HashSet(0));
                TableInfo foundMessages = TableInfo.read(db, "messages");
                // On a mismatch the result carries the expected and the found table text, and the
                // categories check is skipped.
                if (!expectedMessages.equals(foundMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages(com.RenbeLix.SubliminalLite.data.db.library.MessageEntity).\n Expected:\n" + expectedMessages + "\n Found:\n" + foundMessages);
                }
                HashMap categoryColumns = new HashMap(3);
                categoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                categoryColumns.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                categoryColumns.put("special", new TableInfo.Column("special", "INTEGER", true, 0, null, 1));
                TableInfo expectedCategories = new TableInfo("categories", categoryColumns, new HashSet(0), new HashSet(0));
                TableInfo foundCategories = TableInfo.read(db, "categories");
                if (!expectedCategories.equals(foundCategories)) {
                    return new RoomOpenHelper.ValidationResult(false, "categories(com.RenbeLix.SubliminalLite.data.db.library.CategoryEntity).\n Expected:\n" + expectedCategories + "\n Found:\n" + foundCategories);
                }
                // Reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4bed73f36faef6f9b3b8d2d163c0a286", "2d803c5d0f3bca64bbbe1037f88eedef")).build());
    }

    // RoomDatabase requires it; empties both tables in one transaction
    @Override
    public void clearAllTables() {
        // The writable database is opened before the transaction starts; beginTransaction works on
        // this same helper.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `messages`");
            db.execSQL("DELETE FROM `categories`");
            // Without this call, endTransaction in the finally block rolls both deletes back, for
            // example when the first DELETE throws.
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are defined, so the list is empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO reports the type converters it needs, keyed by its interface class.
        HashMap hashMap = new HashMap();
        hashMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
        hashMap.put(CategoryDao.class, CategoryDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public MessageDao messageDao() {
        MessageDao messageDao;
        if (this._messageDao != null) {
            return this._messageDao;
        }
        synchronized (this) {
            // Same double-checked pattern as categoryDao; both getters lock on this instance, so
            // they never build DAOs at the same time.
            if (this._messageDao == null) {
                this._messageDao = new MessageDao_Impl(this);
            }
            messageDao = this._messageDao;
        }
        return messageDao;
    }
}
