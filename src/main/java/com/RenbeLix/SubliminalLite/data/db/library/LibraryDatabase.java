/*
 * Room database for the message library, filled on first creation from a packaged asset file. Each
 * process holds at most one instance, built lazily by Companion.getDatabase with double-checked
 * locking on the class. The instance exposes one DAO for categories and one for messages.
 */
package com.RenbeLix.SubliminalLite.data.db.library;

import android.content.Context;

import dao.CategoryDao;
import dao.MessageDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class LibraryDatabase extends RoomDatabase {
    /**
     * volatile lets a thread that reads it outside the lock see a fully built database.
     */
    private static volatile LibraryDatabase instance;
    public static final Companion Companion = new Companion();
    private static final String DB_NAME = "primes.db";

    public static final class Companion {
        private Companion() {
        }

        public final LibraryDatabase getDatabase(Context context) {
            if (getInstance() == null) {
                // Builders run one at a time under the class lock, and only the first one builds.
                synchronized (LibraryDatabase.class) {
                    // Checking again inside the lock stops a second thread that waited on the lock
                    // from building another database.
                    if (getInstance() != null) return getInstance();
                    // Uses the application context so the database never holds on to an activity;
                    // createFromAsset copies the packaged file only when no database file exists
                    // yet.
                    LibraryDatabase database = Room.databaseBuilder(context.getApplicationContext(), LibraryDatabase.class, LibraryDatabase.DB_NAME).createFromAsset("database/primes.db").build();
                    setDatabase(database);
                }
            }
            return getInstance();
        }

        public final LibraryDatabase getInstance() {
            return LibraryDatabase.getInstance();
        }

        public final void setDatabase(LibraryDatabase libraryDatabase) {
            LibraryDatabase.setInstance(libraryDatabase);
        }
    }

    public static final LibraryDatabase getInstance() {
        return instance;
    }

    /**
     * Replaces the instance without taking the class lock.
     */
    public static final void setInstance(LibraryDatabase libraryDatabase) {
        instance = libraryDatabase;
    }

    public abstract CategoryDao categoryDao();

    public abstract MessageDao messageDao();
}
