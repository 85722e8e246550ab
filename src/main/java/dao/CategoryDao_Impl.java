/*
 * Reads the library's messages table into MessageEntity objects, either every row or one
 * category's rows. Both methods build a statement and hand it to query. query maps rows by column
 * name, then always closes the cursor and releases the statement.
 */
package dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.RenbeLix.SubliminalLite.data.db.library.MessageEntity;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class CategoryDao_Impl implements CategoryDao {
    private final RoomDatabase __db;

    public CategoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<MessageEntity> getAll() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM messages", 0);
        return query(statement);
    }

    @Override
    public List<MessageEntity> getByCategory(String category) {
        // The category is bound as parameter 1 (indices start at 1), never pasted into the SQL, so
        // quotes in it need no escaping.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE category = ?", 1);
        statement.bindString(1, category);
        return query(statement);
    }

    // maps each row to an entity; the text is read from column "message"
    private List<MessageEntity> query(RoomSQLiteQuery statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // Throws if the result lacks the column, so a table without id, message or category
            // fails here before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            List<MessageEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new MessageEntity(cursor.getInt(idIndex), cursor.getString(messageIndex), cursor.getString(categoryIndex)));
            }
            return result;
        } finally {
            // Runs even when mapping throws; the released statement goes back to Room's pool and
            // must not be used again.
            cursor.close();
            statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
