/*
 * Message kinds kept in each stored row's type column; one exists.
 */
package com.megabit.core.subliminal.model

enum class MessageType {
    BACKGROUND_TEXT
}
