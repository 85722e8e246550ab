/*
 * Tests for the edit screen. Before each test one row "old" is stored and EditActivity is started
 * with it as a TextPrime under "textPrime". Saving writes the new text and finishes, unchecking
 * the toggle disables the row at once without closing, and cancel finishes and writes nothing. The
 * writes land on IO threads, so checks poll through waitFor, which idles the main looper between
 * tries.
 */
package com.RenbeLix.SubliminalLite.edit

import android.app.Application
import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.Button
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import com.RenbeLix.SubliminalLite.edit.ui.EditActivity
import com.RenbeLix.SubliminalLite.resetProcessState
import com.google.android.material.textfield.TextInputEditText
import com.megabit.core.subliminal.model.MessageType
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import views.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {
    @After
    fun tearDown() = resetProcessState()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val dao get() = AppDatabase.getInstance(app)!!.messageDao()
    /**
     * single fails unless the table holds exactly one row, so edits must update the row rather
     * than add one.
     */
    private fun row() = runBlocking(Dispatchers.IO) { dao.getAll().single() }
    private lateinit var activity: EditActivity

    // Started as MainActivity opens a row: the stored message as a TextPrime under "textPrime".
    @Before
    fun start() {
        runBlocking(Dispatchers.IO) { dao.insert(MessageEntity(type = MessageType.BACKGROUND_TEXT, message = "old")) }
        // The row is converted and passed the same way the home screen passes a tapped row.
        val intent = Intent(app, EditActivity::class.java).putExtra("textPrime", row().let { it.toTextPrime(it) })
        activity = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
    }

    private fun waitFor(check: () -> Boolean) {
        // Up to 300 rounds of check, 10 ms sleep and a main looper idle that does not move its
        // clock; the final assert fails after about 3 s.
        repeat(300) { if (check()) return; Thread.sleep(10); shadowOf(getMainLooper()).idle() }
        assertTrue(check())
    }

    private val input get() = activity.findViewById<TextInputEditText>(ViewIds.textInput)
    private val toggle get() = activity.findViewById<CheckBox>(ViewIds.toggle)

    @Test
    fun showsTheMessageTextAndEnabledState() {
        assertEquals("old", input.text.toString())
        assertTrue(toggle.isChecked)
    }

    @Test
    fun saveStoresTheNewTextAndFinishes() {
        input.setText("new")
        activity.findViewById<Button>(ViewIds.saveButton).performClick()
        // Finishing can come after the save completes off the main thread, so it is polled.
        waitFor { activity.isFinishing }
        assertEquals("new", row().message)
    }

    @Test
    fun uncheckingTheToggleDisablesTheMessageAtOnce() {
        toggle.performClick()
        waitFor { !row().isEnabled }
        // Toggling stores the change but does not close the screen.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun cancelFinishesAndChangesNothing() {
        input.setText("new")
        activity.findViewById<Button>(ViewIds.cancelButton).performClick()
        assertTrue(activity.isFinishing)
        waitFor { true }
        // Both the text and the enabled state are still as inserted.
        assertEquals(listOf("old", true), row().let { listOf(it.message, it.isEnabled) })
    }
}
