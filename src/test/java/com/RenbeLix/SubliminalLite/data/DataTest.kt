/*
 * Tests for the data layer: the Room message DAO with its insert, update, delete and count
 * queries, TextPrime parceling and ordering, the library database opened from a bundled asset,
 * PreferenceStore's message cap and paired string writes, and the older SQLite helper's message
 * store. DAO calls run inside io, which blocks the test thread on Dispatchers.IO.
 */
package com.RenbeLix.SubliminalLite.data

import android.content.Context
import android.os.Parcel
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import com.RenbeLix.SubliminalLite.data.db.library.LibraryDatabase
import com.RenbeLix.SubliminalLite.resetProcessState
import com.megabit.core.subliminal.model.MessageType.BACKGROUND_TEXT
import com.megabit.core.subliminal.model.TextPrime
import legacy.MessageHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = resetProcessState()

    // Room refuses queries on the main thread, which is the test thread under Robolectric.
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun appDaoStoresUpdatesAndDeletesMessages() = io {
        val dao = AppDatabase.getInstance(context)!!.messageDao()
        dao.insert(MessageEntity(type = BACKGROUND_TEXT, message = "first"))
        dao.insert(MessageEntity(type = BACKGROUND_TEXT, message = "second"))
        val rows = dao.getAll()
        assertEquals(listOf("first", "second"), rows.map { it.message })
        // New rows default to enabled, unseen and the inserted type.
        assertTrue(rows.all { it.isEnabled && !it.seen && it.type == BACKGROUND_TEXT })
        assertEquals(2, dao.countByType(BACKGROUND_TEXT))

        // The DAO's update calls take the id as a String.
        val id = rows[0].id.toString()
        dao.markSeen(id)
        dao.updateText("edited", id)
        dao.updateToggle(id, false)
        val first = dao.getAll()[0]
        // markSeen, updateText and updateToggle all change the first row; the second row is left
        // as inserted.
        assertEquals(listOf("edited", false, true), listOf(first.message, first.isEnabled, first.seen))
        assertTrue(dao.getAll()[1].let { it.isEnabled && !it.seen && it.message == "second" })

        val prime = first.toTextPrime(first)
        // The parcel is rewound to 0 after writing, otherwise createFromParcel would read from the
        // end.
        val parcel = Parcel.obtain().apply { prime.writeToParcel(this, 0); setDataPosition(0) }
        val copy = TextPrime.CREATOR.createFromParcel(parcel)
        // Id, text and enabled state survive the parcel round trip.
        assertEquals(listOf(id, "edited", false), listOf(copy.id, copy.text, copy.isEnabled))
        // Oldest first by numeric id, not by the id's text.
        val sorted = listOf(TextPrime("10", "b", true), TextPrime("9", "a", true)).sorted()
        assertEquals(listOf("9", "10"), sorted.map { it.id })

        // delete is keyed by message text, not by id.
        dao.delete("second")
        assertEquals(listOf("edited"), dao.getAll().map { it.message })
        dao.deleteAll()
        assertEquals(0, dao.countByType(BACKGROUND_TEXT))
    }

    @Test
    fun libraryDatabaseOpensFromTheAsset() = io {
        val db = (LibraryDatabase.Companion).getDatabase(context)
        // messageDao().getAllCategories() returns the three names in this order, while
        // categoryDao().getAll() returns nine rows.
        assertEquals(listOf("calm", "focus", "confidence"), db.messageDao().getAllCategories().map { it.name })
        assertEquals(9, db.categoryDao().getAll().size)
        assertEquals(listOf("i breathe slowly", "my mind is quiet", "i am at ease"),
            db.categoryDao().getByCategory("calm").map { it.text })
    }

    @Test
    fun preferencesHoldTheCapAndPairedStrings() {
        // The cap is 10 even before init has run.
        assertEquals(10, PreferenceStore.getMessageLimit(context))
        PreferenceStore.init(context)
        // init stores this core_version in MBSubliminalSet.
        assertEquals(34070, context.getSharedPreferences("MBSubliminalSet", 0).getInt("core_version", 0))
        assertEquals(10, PreferenceStore.getMessageLimit(context))

        // Keys and values are paired by index.
        PreferenceStore.putStrings(context, arrayOf("messageColor", "messageTextColor"), arrayOf("#111111", "#222222"))
        assertEquals("#222222", PreferenceStore.getString(context, "messageTextColor", "#000000"))
        // A key that is missing returns the given default.
        assertEquals("#000000", PreferenceStore.getString(context, "missing", "#000000"))
    }

    @Test
    fun legacyStoreReadsBackItsMessages() {
        val helper = MessageHelper(context)
        assertEquals(0, helper.count())
        // Rows are inserted with raw SQL on the helper's own database, so count and selectMessages
        // read rows they did not write.
        helper.writableDatabase.execSQL("INSERT INTO messages (text) VALUES (?), (?)", arrayOf("old one", "old two"))
        assertEquals(2, helper.count())
        // selectMessages returns the texts in insertion order.
        assertEquals(arrayListOf("old one", "old two"), helper.selectMessages())
        helper.notifyChanged()
        helper.close()
    }
}
