/*
 * Opens the SQLite file messages.db and creates its messages table of id and text on first open.
 * It reads from that table the row count and every text in id order. notifyChanged only signals
 * the backup service.
 */
package legacy

import android.app.backup.BackupManager
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The older app's own store of message texts, read once to migrate them.
 */
class MessageHelper(private val context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun count(): Int = DatabaseUtils.queryNumEntries(readableDatabase, TABLE).toInt()

    fun selectMessages(): ArrayList<String> {
        val messages = ArrayList<String>()
        // use closes the cursor even on error. Column 0 is text, the only column selected, and id
        // order is insertion order because AUTOINCREMENT ids only grow.
        readableDatabase.rawQuery("SELECT text FROM $TABLE ORDER BY id", null).use { cursor ->
            while (cursor.moveToNext()) messages.add(cursor.getString(0))
        }
        return messages
    }

    /** Tells Android's backup service that the data changed. */
    fun notifyChanged() {
        BackupManager(context).dataChanged()
    }

    companion object {
        private const val DB_NAME = "messages.db"
        private const val TABLE = "messages"
    }
}
