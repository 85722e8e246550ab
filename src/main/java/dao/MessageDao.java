/*
 * Declares the one read of every row of the library's categories table.
 */
package dao;

import java.util.List;

import com.RenbeLix.SubliminalLite.data.db.library.CategoryEntity;

/**
 * The library's categories.
 */
public interface MessageDao {
    List<CategoryEntity> getAllCategories();
}
