/*
 * Robolectric tests for the backup screen that seed the message table through the DAO, start
 * BackupActivity, wait for its count label and then drive backup, restore, failure and share with
 * clicks and shadowed activity results. The activity loads and writes on IO coroutines but updates
 * its views through the main looper, so every wait goes through waitFor, which alternates a short
 * real sleep with advancing the main looper. Storage permissions are granted before each test so
 * the backup can be written to the public Downloads folder. Rows go in through add and are read
 * back through stored.
 */
package com.RenbeLix.SubliminalLite.backup

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import com.RenbeLix.SubliminalLite.R
import com.RenbeLix.SubliminalLite.backup.ui.BackupActivity
import com.RenbeLix.SubliminalLite.resetProcessState
import com.megabit.core.subliminal.model.MessageType
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileNotFoundException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {
    @After
    fun tearDown() = resetProcessState()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use asks AppDatabase.getInstance again; the !! makes the test fail at once
     * if no database is returned.
     */
    private val dao get() = AppDatabase.getInstance(app)!!.messageDao()
    /**
     * Blocks the test thread until the query on Dispatchers.IO returns, and keeps only the message
     * texts in getAll order.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { dao.getAll() }.map { it.message }
    /**
     * One insert per text, in argument order, each as an enabled-by-default BACKGROUND_TEXT row.
     */
    private fun add(vararg texts: String) = runBlocking(Dispatchers.IO) {
        texts.forEach { dao.insert(MessageEntity(type = MessageType.BACKGROUND_TEXT, message = it)) }
    }
    private fun <T : View> Activity.v(id: Int) = findViewById<T>(id)
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()

    // Runs the main looper (and its delayed posts) while coroutines work on IO threads.
    private fun waitFor(check: () -> Boolean) {
        // Up to 300 rounds: check, sleep 10 ms so IO threads can progress, then move the main
        // looper's clock 100 ms so delayed posts fire. That is about 3 s of real time and 30 s of
        // looper time before the final assert fails.
        repeat(300) { if (check()) return; Thread.sleep(10); shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(check())
    }

    /**
     * setup runs create, start and resume; the wait on the formatted count label (for example
     * count 2 gives the "you have 2" string) shows the activity has finished reading the table.
     */
    private fun start(count: Int) = Robolectric.buildActivity(BackupActivity::class.java).setup().get().also { a ->
        waitFor { a.text(R.id.messageCountText) == a.getString(R.string.you_have_d_subliminal_messages, count) }
    }

    /**
     * Stores two rows and backs them up. The progress bar must be visible straight after the
     * click, before any waiting; the share button appearing marks the end of the backup.
     */
    private fun backUp(): Pair<BackupActivity, File> {
        add("first", "second")
        val a = start(2)
        // mkdirs makes sure the folder exists, otherwise listFiles returns null and the !! below
        // throws.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        a.v<View>(R.id.backupButton).performClick()
        assertEquals(View.VISIBLE, a.v<View>(R.id.progressBar).visibility)
        waitFor { a.v<View>(R.id.shareButton).visibility == View.VISIBLE }
        // single fails unless the backup left exactly one file in Downloads.
        return a to downloads.listFiles()!!.single()
    }

    @Before
    fun setUp() {
        // Granted on the shadowed application before every test, so BackupActivity sees both
        // storage permissions as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun labelShowsStoredCountAndBackupNeedsMessages() {
        // With no rows the backup button stays disabled; a fresh activity started after three
        // inserts enables it.
        assertFalse(start(0).v<View>(R.id.backupButton).isEnabled)
        add("one", "two", "three")
        assertTrue(start(3).v<View>(R.id.backupButton).isEnabled)
    }

    @Test
    fun backupWritesEachTextFollowedBySemicolon() {
        val (a, file) = backUp()
        assertTrue(file.name.matches(Regex("subliminal_lite_\\d+\\.txt")))
        // Each text is written with a trailing semicolon in stored order, so "first" and "second"
        // give "first;second;".
        assertEquals("first;second;", file.readText())
        assertEquals(a.getString(R.string.successfully_created_backup_file, file.name), a.text(R.id.resultText))
        assertTrue(a.v<View>(R.id.backupButton).isEnabled)
    }

    @Test
    fun restoreAddsEntriesUpToTheCap() {
        add("one", "two", "three")
        val a = start(3)
        // Plays the part of a document picker: registers the content under a content URI, clicks
        // restore, then answers the intent the activity started for a result with RESULT_OK and
        // that URI.
        fun restore(content: String) {
            val uri = Uri.parse("content://picked/backup.txt")
            shadowOf(a.contentResolver).registerInputStream(uri, content.byteInputStream())
            a.v<View>(R.id.restoreButton).performClick()
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        // Per the expected result, neither the empty entry between ";;" nor the one-letter entries
        // x and y are added, so the count is 0.
        restore("x;;y;")
        waitFor { a.text(R.id.resultText) == a.getString(R.string.restored_zero, 0) }
        // Three rows are stored and the cap is 10, leaving room for 7. "a" is dropped like x, bb
        // through hh fill the 7 places, and ii, jj and kk are left out; "dd" is expected without
        // the line break in front of it.
        restore("a;bb;ccc;\ndd;ee;ff;gg;hh;ii;jj;kk;")
        waitFor { a.text(R.id.resultText) == a.getString(R.string.successfully_restored, 7) }
        waitFor { stored().size == 10 }
        // Sorted, because the order of the stored rows is not part of what is checked.
        assertEquals(listOf("bb", "ccc", "dd", "ee", "ff", "gg", "hh", "one", "three", "two"), stored().sorted())
    }

    @Test
    fun aFailedBackupOrRestoreIsToastedAndTheButtonsComeBack() {
        add("first")
        val a = start(1)
        // Waits until both buttons are enabled again, then checks the idle state of the screen.
        // Resetting the toast keeps the next call from passing on the previous failure's toast.
        fun failedAndBack() {
            waitFor { a.v<View>(R.id.backupButton).isEnabled && a.v<View>(R.id.restoreButton).isEnabled }
            assertEquals(View.INVISIBLE, a.v<View>(R.id.progressBar).visibility)
            assertEquals(View.GONE, a.v<View>(R.id.shareButton).visibility)
            assertNotNull(ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
        }
        // Downloads is a plain file here, so no backup file can be made in it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { deleteRecursively(); writeText("") }
        a.v<View>(R.id.backupButton).performClick()
        failedAndBack()

        // The picked document can no longer be read.
        val uri = Uri.parse("content://picked/gone.txt")
        // Opening this URI throws FileNotFoundException, so the restore fails while reading.
        shadowOf(a.contentResolver).registerInputStreamSupplier(uri) { throw FileNotFoundException(uri.toString()) }
        a.v<View>(R.id.restoreButton).performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The restore button is disabled as soon as the result is delivered, before the failure
        // path enables it again.
        assertFalse(a.v<View>(R.id.restoreButton).isEnabled)
        failedAndBack()
        // The failed restore leaves the single stored row unchanged.
        assertEquals(listOf("first"), stored())
    }

    @Test
    fun shareStartsChooserWithBackupFile() {
        val (a, file) = backUp()
        a.v<View>(R.id.shareButton).performClick()
        // Sharing wraps the send intent in a chooser; the inner ACTION_SEND carries the backup
        // file as a file URI in EXTRA_STREAM.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.fromFile(file), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
