/*
 * Room statements over the messages table. None is suspending, so each runs on the calling thread,
 * which must not be the main thread unless the database allows it.
 */
package com.RenbeLix.Subliminal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.megabit.core.subliminal.model.MessageType

@Dao
interface MessageDao {
    @Query("SELECT * FROM messages")
    fun getAll(): List<MessageEntity>

    @Insert
    fun insert(entity: MessageEntity)

    /**
     * Matches by exact text, so every row with that text is deleted, duplicates included.
     */
    @Query("DELETE FROM messages WHERE message = :messageText")
    fun delete(messageText: String)

    @Query("DELETE FROM messages")
    fun deleteAll()

    @Query("UPDATE messages SET seen = 1 WHERE id = :id")
    fun markSeen(id: String)

    @Query("UPDATE messages SET message = :text WHERE id = :id")
    fun updateText(text: String, id: String)

    @Query("UPDATE messages SET isEnabled = :enabled WHERE id = :id")
    fun updateToggle(id: String, enabled: Boolean)

    @Query("SELECT COUNT(*) FROM messages WHERE type = :type")
    fun countByType(type: MessageType): Int
}
