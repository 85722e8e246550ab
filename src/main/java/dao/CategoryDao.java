package dao;

import java.util.List;

import com.RenbeLix.SubliminalLite.data.db.library.MessageEntity;

/**
 * Library messages, all of them or one category's.
 */
public interface CategoryDao {
    List<MessageEntity> getAll();

    List<MessageEntity> getByCategory(String category);
}
