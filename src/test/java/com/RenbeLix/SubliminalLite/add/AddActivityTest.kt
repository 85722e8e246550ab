/*
 * Robolectric tests of AddActivity that drive its binding directly and read results back from the
 * Room database, the chip group, the list adapter and shadowed intents. They cover the minimum
 * length and the cap on adding, and the red label and upgrade snackbar at the cap. They also cover
 * category chips filtering the library list, filling the input from the list or the random image,
 * when the review prompt shows, and stopping and restarting a running service. Database and view
 * model work happens off the main thread, so checks poll through await. tearDown resets static
 * state between tests.
 */
package com.RenbeLix.SubliminalLite.add

import adapter.MessagesAdapter
import android.app.Application
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.add.viewmodel.AddMessageViewModel
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import com.RenbeLix.SubliminalLite.add.ui.AddActivity
import com.RenbeLix.SubliminalLite.common.TextPrimeService
import com.RenbeLix.SubliminalLite.resetProcessState
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.megabit.core.subliminal.model.MessageType
import databinding.ActivityAddBinding
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AddActivityTest {
    @After
    fun tearDown() = resetProcessState()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val dao get() = AppDatabase.getInstance(app)!!.messageDao()
    /**
     * Room queries go through IO because they may not run on the main thread; only the texts are
     * returned.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { dao.getAll() }.map { it.message }
    /**
     * Inserts n rows named from zero: store(3) adds m0, m1 and m2.
     */
    private fun store(n: Int) = runBlocking(Dispatchers.IO) { repeat(n) { dao.insert(MessageEntity(type = MessageType.BACKGROUND_TEXT, message = "m$it")) } }
    /**
     * Nine texts; the filter checks use the first three for Calm and the next three for Focus.
     */
    private val library = listOf("i breathe slowly", "my mind is quiet", "i am at ease", "one thing at a time",
        "i finish what i start", "my attention is steady", "i trust myself", "i speak clearly", "i can do this")

    // Runs the main looper (posts, layout frames) while the view model works on IO threads.
    private fun <T> await(expected: T, actual: () -> T) {
        // Up to 200 rounds of a 10 ms sleep and 20 ms of looper time, about 2 s real and 4 s of
        // looper time in all; the final assert reports the last value seen.
        repeat(200) { if (actual() == expected) return; Thread.sleep(10); shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)) }
        assertEquals(expected, actual())
    }

    private fun start(count: Int = 0): Pair<AddActivity, ActivityAddBinding> {
        val activity = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        val b = AddActivity.getBinding(activity)
        // Ready once the label reads count/10 and the list holds all nine library texts: start(10)
        // waits for "10/10 9".
        await("$count/10 9") { "${b.textCount.text} ${b.listMessages.adapter!!.itemCount}" }
        return activity to b
    }

    private fun submit(b: ActivityAddBinding, text: String) {
        b.editMessage.setText(text)
        b.btnAdd.performClick()
    }

    // Every row the list's adapter holds, bound as the list binds it.
    private fun rows(b: ActivityAddBinding) = (b.listMessages.adapter as MessagesAdapter).let { a ->
        (0 until a.itemCount).map { i -> a.onCreateViewHolder(b.listMessages, 0).also { a.onBindViewHolder(it, i) }.textView.text.toString() }
    }

    /**
     * Walks the view tree depth first and collects every SnackbarLayout.
     */
    private fun snackbars(v: View): List<Snackbar.SnackbarLayout> = when (v) {
        is Snackbar.SnackbarLayout -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { snackbars(v.getChildAt(it)) }
        else -> listOf()
    }

    @Test
    fun addStoresTwoOrMoreCharactersUnderTheCap() {
        val (_, b) = start()
        // A single character is refused: the input keeps it and nothing is stored. Then "hi" is
        // stored and the input is cleared.
        submit(b, "x")
        await("x") { b.editMessage.text.toString() }
        assertEquals(listOf<String>(), stored())

        submit(b, "hi")
        assertEquals("", b.editMessage.text.toString())
        await("1/10") { b.textCount.text.toString() }
        assertEquals(listOf("hi"), stored())
    }

    @Test
    fun atTheCapNothingIsStoredTheLabelIsRedAndTheSnackbarShows() {
        // Ten rows fill the cap of 10 shown on the label, so the screen opens with a red label and
        // a snackbar.
        store(10)
        val (activity, b) = start(10)
        assertEquals(Color.RED, b.textCount.currentTextColor)
        val shown = snackbars(b.layoutRoot.rootView).single()
        submit(b, "one more")
        // The refused add shows a new snackbar in place of the first one.
        await(true) { snackbars(b.layoutRoot.rootView).let { it.size == 1 && it[0] !== shown } }
        assertEquals(10, stored().size)
        // The snackbar's action starts a market intent for the upgrade package.
        snackbars(b.layoutRoot.rootView).single().findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals("market://details?id=com.example.upgrade", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun chipsAreTheLibraryCategoriesAndFilterTheList() {
        val (_, b) = start()
        await(listOf("Calm", "Focus", "Confidence")) { (0 until b.chipGroup.childCount).map { (b.chipGroup.getChildAt(it) as Chip).text.toString() } }
        val focus = b.chipGroup.getChildAt(1) as Chip
        // Checking Focus limits the list to the Focus texts.
        focus.isChecked = true
        await(library.subList(3, 6)) { rows(b) }
        // Two checked, then one unchecked: the list ends on the one still checked.
        val calm = b.chipGroup.getChildAt(0) as Chip
        calm.isChecked = true
        focus.isChecked = false
        await(library.subList(0, 3)) { rows(b) }
        // Waiting again and draining the looper checks that no late Focus result overwrites the
        // Calm list.
        Thread.sleep(100)
        shadowOf(getMainLooper()).idle()
        assertEquals(library.subList(0, 3), rows(b))
        calm.isChecked = false
        // With no chip checked, the whole library is shown again.
        await(library) { rows(b) }
    }

    @Test
    fun aLibraryMessageOrTheRandomImageFillsTheInput() {
        val (_, b) = start()
        await(library) { rows(b) }
        // Child 1 is the second row on screen, which is library[1] while the list is unfiltered
        // and unscrolled.
        b.listMessages.getChildAt(1).performClick()
        assertEquals(library[1], b.editMessage.text.toString())

        b.imageRandom.performClick()
        // The pick is random, so the test checks only that the text is in the library.
        assertTrue(b.editMessage.text.toString() in library)
    }

    @Test
    fun reviewPromptOnlyOnALaterCallOnceTheStoredDateHasPassed() {
        val viewModel = ViewModelProvider(start().first)[AddMessageViewModel::class.java]
        val prefs = viewModel.getApplication<Application>().getSharedPreferences("MBSubliminalSet", 0)
        // Clearing the stored date makes the next call the first one.
        prefs.edit().remove("date_next_prompt").commit()
        assertFalse(viewModel.shouldShowPrompt())
        // The first call stored a date a week ahead.
        assertFalse(viewModel.shouldShowPrompt())
        // A date just past makes the next call return true.
        prefs.edit().putLong("date_next_prompt", System.currentTimeMillis() - 1).commit()
        assertTrue(viewModel.shouldShowPrompt())
        // The next one waits 90 days.
        assertFalse(viewModel.shouldShowPrompt())
    }

    @Test
    fun aRunningServiceIsStoppedOnOpenAndRestartedOnLeaving() {
        // One row is stored, so the label later reads 1/10.
        store(1)
        val service = Robolectric.buildService(TextPrimeService::class.java).create()
        assertTrue(TextPrimeService.isRunning())
        val controller = Robolectric.buildActivity(AddActivity::class.java).setup()
        // Opening the screen sends a stop for the running service.
        assertEquals(TextPrimeService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Android destroys the stopped service.
        service.destroy()
        await("1/10") { AddActivity.getBinding(controller.get()).textCount.text.toString() }
        controller.pause()
        // Pausing the screen starts the service again.
        assertEquals(TextPrimeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Back in front without a new create: the restarted service is paused again.
        val restarted = Robolectric.buildService(TextPrimeService::class.java).create()
        controller.resume()
        // Resuming stops it again, even though onCreate did not run.
        assertEquals(TextPrimeService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        restarted.destroy()
    }
}
