package com.RenbeLix.Subliminal.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.megabit.core.subliminal.model.MessageType
import com.megabit.core.subliminal.model.TextPrime

/**
 * One of the user's messages. A new row is enabled and not yet seen.
 */
@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: MessageType,
    val message: String,
    val isEnabled: Boolean = true,
    val seen: Boolean = false
) {
    fun toTextPrime(entity: MessageEntity): TextPrime = TextPrime(entity.id.toString(), entity.message, entity.isEnabled)
}
