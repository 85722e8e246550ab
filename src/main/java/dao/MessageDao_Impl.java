/*
 * Reads every row of the library's categories table into CategoryEntity objects. Columns are
 * looked up by name, and the cursor is closed and the statement released in all cases.
 */
package dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.RenbeLix.SubliminalLite.data.db.library.CategoryEntity;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class MessageDao_Impl implements MessageDao {
    private final RoomDatabase __db;

    public MessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<CategoryEntity> getAllCategories() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM categories", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // the name is read from column "category"
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int specialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "special");
            List<CategoryEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // special is stored as an integer: 0 gives false and any other value, such as 1,
                // gives true.
                result.add(new CategoryEntity(cursor.getInt(idIndex), cursor.getString(categoryIndex), cursor.getInt(specialIndex) != 0));
            }
            return result;
        } finally {
            // Cleanup sits in finally, so a missing column or a failed read still frees the cursor
            // and the pooled statement.
            cursor.close();
            statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
