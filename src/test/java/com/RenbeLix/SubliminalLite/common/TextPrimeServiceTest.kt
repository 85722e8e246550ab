/*
 * Tests for the overlay service. It reads enabled messages from the database, posts a foreground
 * notification, adds one popup at a time to the WindowManager, hides it after "Duration" ms and
 * shows another after "Frequency" ms. Shown messages are marked seen only while the screen is
 * interactive, and destroy clears the running state and removes popups. Preferences are written
 * before the service is created, popups are read from the shadow WindowManager's view list, and
 * time is moved with the main looper's idleFor.
 */
package com.RenbeLix.SubliminalLite.common

import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.os.PowerManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerImpl
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import com.RenbeLix.SubliminalLite.R
import com.RenbeLix.SubliminalLite.resetProcessState
import com.megabit.core.subliminal.model.MessageType
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration

// Android refuses an overlay window without the "display over other apps" grant.
@Implements(WindowManagerImpl::class, isInAndroidSdk = false)
class RefusingWindowManager : ShadowWindowManagerImpl() {
    @Implementation
    override fun addView(view: View, params: ViewGroup.LayoutParams): Unit = throw WindowManager.BadTokenException("permission denied")
}

@RunWith(RobolectricTestRunner::class)
class TextPrimeServiceTest {
    @After
    fun tearDown() = resetProcessState()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val dao get() = AppDatabase.getInstance(app)!!.messageDao()
    private val prefs get() = app.getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE)
    private val looper get() = shadowOf(getMainLooper())

    /**
     * Rows are enabled unless enabled = false is passed.
     */
    private fun store(text: String, enabled: Boolean = true) =
        runBlocking(Dispatchers.IO) { dao.insert(MessageEntity(type = MessageType.BACKGROUND_TEXT, message = text, isEnabled = enabled)) }
    /**
     * Texts of rows marked seen, in getAll order.
     */
    private fun seen() = runBlocking(Dispatchers.IO) { dao.getAll().filter { it.seen }.map { it.message } }
    /**
     * The views currently added to the application's WindowManager, as tracked by the shadow.
     */
    private fun popups() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
    /**
     * single fails unless exactly one popup is up.
     */
    private fun popupText() = popups().single().findViewById<TextView>(R.id.primeTextView).text.toString()
    /**
     * Polls with real sleeps only, without moving the looper, for up to about 3 s, and returns
     * quietly on timeout, so callers assert after it.
     */
    private fun until(check: () -> Boolean) { for (i in 0 until 300) if (check()) return else Thread.sleep(10) }
    /**
     * Each value is stored by its type: Int and Boolean directly, anything else cast to String, so
     * another type would throw ClassCastException. The service is then created and the main looper
     * idled, so what create posts runs before the caller checks.
     */
    private fun create(vararg settings: Pair<String, Any>) = prefs.edit().apply {
        settings.forEach { (k, v) -> if (v is Int) putInt(k, v) else if (v is Boolean) putBoolean(k, v) else putString(k, v as String) }
    }.apply().let { Robolectric.buildService(TextPrimeService::class.java).create().also { looper.idle() } }

    @Test
    fun showsEnabledMessagesInCyclesAndMarksThemSeenThenStopsOnDestroy() {
        store("alpha"); store("beta"); store("gamma", enabled = false)
        // Shown for 500 ms, hidden for 3000 ms.
        val controller = create("Duration" to 500, "Frequency" to 3000)
        val note = shadowOf(controller.get()).lastForegroundNotification
        assertEquals("Subliminal Lite is active", note.extras.getString(Notification.EXTRA_TITLE))
        // Only the two enabled rows are counted; gamma is disabled.
        assertEquals("Showing 2 messages", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(prefs.getBoolean("Running", false) && prefs.getBoolean("was_running", false) && TextPrimeService.isRunning())

        val first = popupText()
        assertTrue(first in listOf("alpha", "beta"))
        // Seen is marked off the main thread, hence the polling.
        until { seen() == listOf(first) }
        assertEquals(listOf(first), seen())
        // Each pass starts at most 100 ms after a show: shown for 500 ms, then hidden for 3000 ms.
        repeat(6) {
            // Within a pass: at 300 ms the popup is still up, at 600 ms it has gone after its 500
            // ms, at 3300 ms nothing is shown yet, and at 3500 ms the next show has happened.
            looper.idleFor(Duration.ofMillis(300))
            assertEquals(1, popups().size)
            looper.idleFor(Duration.ofMillis(300))
            assertEquals(0, popups().size)
            looper.idleFor(Duration.ofMillis(2700))
            assertEquals(0, popups().size)
            looper.idleFor(Duration.ofMillis(200))
            // The disabled gamma is never picked.
            assertNotEquals("gamma", popupText())
        }

        controller.destroy()
        looper.idle()
        // Destroy clears Running and isRunning but leaves was_running true, the flag
        // PrimeReviveWorkerTest shows the worker acting on.
        assertFalse(prefs.getBoolean("Running", true) || TextPrimeService.isRunning())
        assertTrue(prefs.getBoolean("was_running", false))
        assertEquals(0, popups().size)
        // Ten seconds later still nothing shows, so no show is left pending after destroy.
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(0, popups().size)
    }

    @Test
    @Config(shadows = [RefusingWindowManager::class])
    fun withoutTheOverlayGrantEachShowToastsAndTheCycleGoesOn() {
        store("alpha")
        val controller = create("Duration" to 500, "Frequency" to 3000)
        val error = "Subliminal Error: Please allow displaying over other apps"
        // The first attempt, made during create, already toasts the error.
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // The hide step finds no popup to remove, then the next show tries again.
        looper.idleFor(Duration.ofMillis(3600))
        // The next cycle's show fails and toasts again.
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        controller.destroy()
    }

    @Test
    fun withTheScreenOffNothingIsMarkedSeen() {
        store("alpha")
        // The power manager now reports the screen as not interactive.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        val controller = create()
        // The popup is still shown with the screen off.
        assertEquals("alpha", popupText())
        // Real time for marking to run off the main thread; nothing may be marked.
        Thread.sleep(300)
        assertEquals(emptyList<String>(), seen())
        controller.destroy()
    }

    @Test
    fun placesAndColoursThePopupAsStored() {
        store("alpha")
        val card = { (popups().single().findViewById<View>(R.id.card_view).background as ColorDrawable).color }
        // Centred, no background, a stored text colour, and Alpha 5.
        var service = create("alwaysCenter" to true, "Background" to false, "messageTextColor" to "#123456", "Alpha" to 5)
        var popup = popups().single()
        assertEquals(Gravity.CENTER, (popup.layoutParams as WindowManager.LayoutParams).gravity)
        // With Background false the card is fully transparent white.
        assertEquals(Color.parseColor("#00ffffff"), card())
        assertEquals(Color.parseColor("#123456"), popup.findViewById<TextView>(R.id.primeTextView).currentTextColor)
        // An Alpha of 5 gives the popup view an alpha of 0.5.
        assertEquals(0.5f, popup.alpha)
        // Destroyed before the next create, so single() below finds only the new popup.
        service.destroy()

        service = create("alwaysCenter" to false, "Background" to true, "messageColor" to "#654321")
        popup = popups().single()
        val params = popup.layoutParams as WindowManager.LayoutParams
        val screen = app.resources.displayMetrics
        // Without alwaysCenter the popup is placed from the top-left, with x and y from 10 up to
        // the screen's width and height.
        assertEquals(Gravity.START or Gravity.TOP, params.gravity)
        assertTrue(params.x in 10 until screen.widthPixels && params.y in 10 until screen.heightPixels)
        assertEquals(Color.parseColor("#654321"), card())
        service.destroy()
    }
}
