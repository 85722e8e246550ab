package com.RenbeLix.SubliminalLite.data.db.library;

/**
 * A row of the library's "messages" table: the text is kept in column "message".
 */
public class MessageEntity {
    public final int id;
    public final String text;
    public final String category;

    public MessageEntity(int id, String text, String category) {
        this.id = id;
        this.text = text;
        this.category = category;
    }
}
