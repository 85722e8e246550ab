package com.RenbeLix.SubliminalLite.data.db.library;

/**
 * A row of the library's "categories" table: the name is kept in column "category".
 */
public class CategoryEntity {
    public final int id;
    public final String name;
    public final boolean special;

    public CategoryEntity(int id, String name, boolean special) {
        this.id = id;
        this.name = name;
        this.special = special;
    }
}
