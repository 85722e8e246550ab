/*
 * Copies messages read through the legacy MessageHelper into the database as background-text
 * entries, then tells the helper the data changed and closes the screen after a delay. onCreate
 * loads the whole list first and then starts the copy in the lifecycle scope, inserting one entry
 * per message on the IO dispatcher.
 */
package com.RenbeLix.SubliminalLite.migrate.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.R
import com.RenbeLix.Subliminal.db.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import legacy.MessageHelper
import com.megabit.core.subliminal.model.MessageType
import java.util.Timer
import java.util.TimerTask

class MigrationActivity : AppCompatActivity() {

    private lateinit var messages: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_migration)
        messages = ArrayList<String>()
        val messageHelper = MessageHelper(this)
        messages = messageHelper.selectMessages()
        saveMessages()
    }

    private fun saveMessages() {
        lifecycleScope.launch {
            val database = AppDatabase.getInstance(this@MigrationActivity)
            withContext(Dispatchers.IO) {
                for (msg in messages) {
                    val message = MessageEntity(
                        type = MessageType.BACKGROUND_TEXT,
                        message = msg
                    )
                    database?.messageDao()?.insert(message)
                }
                val messageHelper = MessageHelper(this@MigrationActivity)
                // Runs only after every insert in the loop has returned.
                messageHelper.notifyChanged()
                // Close the screen a few seconds after the migration is done.
                val migrationFinishTimer = Timer("a", false)
                // The timer fires once, 5000 ms later, on its own non-daemon thread, and finishes
                // the activity from that thread.
                migrationFinishTimer.schedule(FinishTimerTask(this@MigrationActivity), 5000)
            }
        }
    }

    /**
     * A nested class rather than an inner one, so the activity to finish is passed in explicitly.
     */
    class FinishTimerTask(private val activity: MigrationActivity) : TimerTask() {
        override fun run() {
            activity.finish()
        }
    }
}
