/*
 * Seeds the legacy messages table, launches MigrationActivity and checks what lands in the app's
 * message DAO and how long the screen stays open. Each test ends with resetProcessState, so
 * database and other process state do not carry into the next test.
 */
package com.RenbeLix.SubliminalLite.migrate

import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.os.Looper.getMainLooper
import androidx.test.core.app.ApplicationProvider
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.migrate.ui.MigrationActivity
import com.RenbeLix.SubliminalLite.resetProcessState
import com.megabit.core.subliminal.model.MessageType
import legacy.MessageHelper
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class MigrationActivityTest {
    @After
    fun tearDown() = resetProcessState()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The DAO is looked up again on every access rather than kept in a field.
     */
    private val dao get() = AppDatabase.getInstance(app)!!.messageDao()

    // Starts the screen as MainActivity does and waits (real time, the Timer's) until it finishes.
    private fun migrate(): Long {
        val started = System.currentTimeMillis()
        val activity = Robolectric.buildActivity(MigrationActivity::class.java, Intent(app, MigrationActivity::class.java)).setup().get()
        // The loop makes at most 700 passes of 10 ms, about 7 s of wall time, and returns the
        // elapsed milliseconds. Idling the main looper on each pass runs whatever the activity has
        // posted, so the finish can be seen.
        repeat(700) { if (activity.isFinishing) return System.currentTimeMillis() - started; Thread.sleep(10); shadowOf(getMainLooper()).idle() }
        fail("not finished after 7 s")
        return 0
    }

    @Test
    fun legacyMessagesBecomeEnabledBackgroundTextRowsThenTheScreenCloses() {
        MessageHelper(app).writableDatabase.use { db -> listOf("one", "two").forEach { db.insert("messages", null, ContentValues().apply { put("text", it) }) } }
        // Both tests require the screen to stay open at least 4900 ms, whether or not there are
        // rows to copy.
        assertTrue(migrate() >= 4900)
        // The read runs on the IO dispatcher, off the test thread.
        val rows = runBlocking(Dispatchers.IO) { dao.getAll() }
        assertEquals(listOf("one", "two"), rows.map { it.message })
        assertTrue(rows.all { it.type == MessageType.BACKGROUND_TEXT && it.isEnabled })
    }

    @Test
    fun withNoLegacyMessagesNothingIsStoredAndTheScreenStillCloses() {
        assertTrue(migrate() >= 4900)
        assertEquals(0, runBlocking(Dispatchers.IO) { dao.getAll() }.size)
    }
}
