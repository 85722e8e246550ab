/*
 * Tests for the home screen's message list, its empty view and its actions: starting and stopping
 * TextPrimeService with the revive work, deleting through dialogs, opening the edit, add,
 * settings, backup and migration screens, and trimming rows past the cap on resume. Rows are
 * inserted through the DAO, and until idles the main looper before each check so list updates
 * posted from IO loads are applied. The overlay grant is reported as given before each test.
 */
package com.RenbeLix.SubliminalLite.home

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import com.RenbeLix.SubliminalLite.R
import com.RenbeLix.SubliminalLite.add.ui.AddActivity
import com.RenbeLix.SubliminalLite.backup.ui.BackupActivity
import com.RenbeLix.SubliminalLite.common.TextPrimeService
import com.RenbeLix.SubliminalLite.edit.ui.EditActivity
import com.RenbeLix.SubliminalLite.home.ui.MainActivity
import com.RenbeLix.SubliminalLite.migrate.ui.MigrationActivity
import com.RenbeLix.SubliminalLite.resetProcessState
import com.RenbeLix.SubliminalLite.settings.ui.SettingsActivity
import com.google.android.material.bottomappbar.BottomAppBar
import com.megabit.core.subliminal.model.MessageType
import com.megabit.core.subliminal.model.TextPrime
import legacy.MessageHelper
import navigation.NavigationFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = resetProcessState()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val dao get() = AppDatabase.getInstance(app)!!.messageDao()
    private val prefs get() = app.getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE)

    @Before
    fun setUp() = ShadowSettings.setCanDrawOverlays(true)

    private fun store(vararg texts: String) = runBlocking(Dispatchers.IO) { texts.forEach { dao.insert(MessageEntity(type = MessageType.BACKGROUND_TEXT, message = it)) } }
    private fun stored() = runBlocking(Dispatchers.IO) { dao.getAll().map { it.message } }
    private fun until(check: () -> Boolean) {
        // Idles the main looper before each check, sleeps 10 ms after a failed one, and fails with
        // a message after 300 rounds.
        repeat(300) { shadowOf(getMainLooper()).idle(); if (check()) return; Thread.sleep(10) }
        fail("condition not met")
    }
    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.text_message_recycler)
    /**
     * Reads only the row views the RecyclerView has laid out.
     */
    private fun MainActivity.rows() = (0 until list().childCount).map { list().getChildAt(it).findViewById<TextView>(R.id.prime_text).text.toString() }
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
    // Starts the screen and waits until it shows the given count of rows.
    private fun start(count: Int) = launch().get().also { a -> until { if (count == 0) a.list().visibility == View.GONE else a.rows().size == count } }
    /**
     * Clicks go to the menu item's action view; the !! fails if the item has none.
     */
    private fun MainActivity.action(id: Int) = findViewById<BottomAppBar>(R.id.bar).menu.findItem(id).actionView!!
    /**
     * Clicks the positive button of the most recently shown dialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    /**
     * Takes the next started activity off the shadow's queue, or null when none was started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun listsStoredMessagesOldestFirstOrTheEmptyView() {
        val empty = start(0)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.empty_message).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.delete_all).visibility)
        store("b", "c", "a")
        val a = start(3)
        // Rows follow insertion order, b, c, a, not alphabetical order.
        assertEquals(listOf("b", "c", "a"), a.rows())
        assertEquals(View.GONE, a.findViewById<View>(R.id.empty_message).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.delete_all).visibility)
    }

    @Test
    fun startStartsTheServiceAndEnqueuesTheReviveWorkStopStopsIt() {
        // Sets up the androidx startup provider under the app's authority so
        // WorkManager.getInstance can be used below.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.RenbeLix.SubliminalLite.androidx-startup")
        store("one")
        val a = start(1)
        a.action(R.id.nav_start).performClick()
        assertEquals(TextPrimeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Exactly one work item is enqueued under the unique name.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("subliminal-job-tag").get().size)
        assertEquals(a.getString(R.string.title_on), a.findViewById<TextView>(R.id.service_text).text)

        // Set beforehand so the stop can be seen clearing it.
        prefs.edit().putBoolean("was_running", true).apply()
        a.action(R.id.nav_stop).performClick()
        assertEquals(TextPrimeService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Stop clears was_running, the flag that otherwise lets the revive worker start the
        // service again.
        assertFalse(prefs.getBoolean("was_running", true))
        assertEquals(a.getString(R.string.title_off), a.findViewById<TextView>(R.id.service_text).text)
    }

    @Test
    fun deletesOneAndThenAllThroughTheirDialogs() {
        store("one", "two", "three")
        val a = start(3)
        // Deletes the middle row, "two".
        a.list().getChildAt(1).findViewById<View>(R.id.prime_delete).performClick()
        confirm()
        // Both the table and the shown list must drop the row.
        until { stored() == listOf("one", "three") && a.rows() == listOf("one", "three") }
        a.findViewById<View>(R.id.delete_all).performClick()
        confirm()
        until { stored().isEmpty() && a.findViewById<View>(R.id.empty_message).visibility == View.VISIBLE }
    }

    @Test
    fun rowClickOpensEditActivityWithThePrime() {
        store("one", "two")
        start(2).list().getChildAt(1).performClick()
        // Peeked first, because nextStarted below takes the intent off the queue.
        val intent = shadowOf(app).peekNextStartedActivity()
        assertEquals(EditActivity::class.java.name, nextStarted())
        assertEquals("two", intent.getParcelableExtra<TextPrime>("textPrime")!!.text)
    }

    @Test
    fun fabOpensAddActivity() {
        start(0).findViewById<View>(R.id.add_message).performClick()
        assertEquals(AddActivity::class.java.name, nextStarted())
    }

    @Test
    fun homeButtonOpensTheSheetWhoseEntriesOpenSettingsAndBackup() {
        val a = start(0)
        // Each round reopens the sheet and clicks one entry.
        for ((entry, screen) in listOf(R.id.nav_settings to SettingsActivity::class.java, R.id.nav_backup to BackupActivity::class.java)) {
            val nav = ArrayList<View>()
            // The bar's navigation button is found by its content description.
            a.findViewById<BottomAppBar>(R.id.bar).findViewsWithText(nav, a.getString(R.string.menu), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            nav.single().performClick()
            // Lets the sheet fragment be added before it is looked up by tag.
            shadowOf(getMainLooper()).idle()
            val sheet = a.supportFragmentManager.findFragmentByTag("NavFragment") as NavigationFragment
            sheet.requireView().findViewById<View>(entry).performClick()
            assertEquals(screen.name, nextStarted())
            // Runs what the entry click posted before the next round.
            shadowOf(getMainLooper()).idle()
        }
    }

    @Test
    fun legacyMessagesOpenMigrationOnlyOnTheFirstStart() {
        // A legacy row inserted straight into the helper's database; use closes it afterwards.
        MessageHelper(app).writableDatabase.use { it.insert("messages", null, ContentValues().apply { put("text", "old") }) }
        start(0)
        assertEquals(MigrationActivity::class.java.name, nextStarted())
        // The first start sets Migrated, so a later start opens nothing.
        assertTrue(prefs.getBoolean("Migrated", false))
        start(0)
        assertNull(nextStarted())
    }

    @Test
    fun messagesPastTheCapAreDeletedOnResume() {
        // Thirteen messages, m0 to m12, against a cap of 10.
        val texts = (0..12).map { "m$it" }
        store(*texts.toTypedArray())
        val controller = launch()
        until { controller.get().rows().isNotEmpty() }
        // The trim runs on resume.
        controller.pause().resume()
        // The first ten, m0 to m9, are kept and m10 to m12 are deleted.
        until { stored() == texts.take(10) }
        // The trim's reload and the resume's reload, after the deletes, leave each kept row once.
        repeat(30) { shadowOf(getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(10, controller.get().list().adapter!!.itemCount)
    }
}
