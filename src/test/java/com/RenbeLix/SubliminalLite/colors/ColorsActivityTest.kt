/*
 * Tests for the colour screen, where radio buttons choose whether touches on the picker set the
 * preview's text colour or its background. The picker views stay hidden until a target is chosen,
 * and a touch applies a colour to the chosen target only. Save writes both colours as strings to
 * the MBSubliminalSet preferences and finishes; the last test opens the screen with the exact
 * intent SettingsActivity starts and checks that the settings card shows the saved colours after a
 * pause and resume.
 */
package com.RenbeLix.SubliminalLite.colors

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.RenbeLix.SubliminalLite.R
import com.RenbeLix.SubliminalLite.colors.ui.ColorsActivity
import com.RenbeLix.SubliminalLite.resetProcessState
import com.RenbeLix.SubliminalLite.settings.ui.SettingsActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ColorsActivityTest {
    @After
    fun tearDown() = resetProcessState()

    private fun start() = Robolectric.buildActivity(ColorsActivity::class.java).setup().get()
    /**
     * Idling the main looper first gives the newly shown picker a layout and size; the ACTION_DOWN
     * is in the picker's own coordinates.
     */
    private fun ColorsActivity.touchPicker(x: Float, y: Float) {
        shadowOf(getMainLooper()).idle() // lays the shown picker out
        findViewById<View>(R.id.colorPicker).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    }
    /**
     * Assumes the background is a ColorDrawable; any other background makes the cast throw.
     */
    private fun TextView.bg() = (background as ColorDrawable).color

    @Test
    fun choosingTargetShowsPicker() {
        val a = start()
        val picker = listOf(R.id.pickerLabel, R.id.colorPicker, R.id.lightnessSlider).map { a.findViewById<View>(it) }
        assertTrue(picker.all { it.visibility == View.GONE })
        a.findViewById<View>(R.id.radioButtonMessageBackground).performClick()
        assertTrue(picker.all { it.visibility == View.VISIBLE })
    }

    @Test
    fun touchOnPickerColoursChosenTarget() {
        val a = start()
        val preview = a.findViewById<TextView>(R.id.previewText)
        a.findViewById<View>(R.id.radioButtonMsgTextColor).performClick()
        a.touchPicker(1f, 1f)
        // With the text target chosen, a touch at (1, 1) changes the text colour away from black
        // and leaves the background white.
        assertNotEquals(Color.BLACK, preview.currentTextColor)
        assertEquals(Color.WHITE, preview.bg())
        a.findViewById<View>(R.id.radioButtonMessageBackground).performClick()
        // After switching to the background target, a touch at x = 100 changes the background away
        // from white.
        a.touchPicker(100f, 1f)
        assertNotEquals(Color.WHITE, preview.bg())
    }

    @Test
    fun saveStoresBothColoursAndSettingsShowsThem() {
        // The controller is kept so the settings screen can be paused and resumed after the
        // colours are saved.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settings.get().findViewById<View>(R.id.btnLaunchColorsActivity).performClick()
        val intent = shadowOf(settings.get()).nextStartedActivity
        val a = Robolectric.buildActivity(ColorsActivity::class.java, intent).setup().get()
        a.findViewById<View>(R.id.radioButtonMessageBackground).performClick()
        a.touchPicker(100f, 1f)
        a.findViewById<View>(R.id.radioButtonMsgTextColor).performClick()
        a.touchPicker(1f, 1f)
        val preview = a.findViewById<TextView>(R.id.previewText)
        a.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(a.isFinishing)
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE)
        // The saved strings must parse back to the same colour ints the preview shows.
        assertEquals(preview.bg(), Color.parseColor(prefs.getString("messageColor", null)))
        assertEquals(preview.currentTextColor, Color.parseColor(prefs.getString("messageTextColor", null)))
        // Pausing and resuming the settings screen makes it show the colours saved while it was in
        // the background.
        settings.pause().resume()
        val s = settings.get()
        assertEquals(preview.bg(), (s.findViewById<View>(R.id.card_view).background as ColorDrawable).color)
        assertEquals(preview.currentTextColor, s.findViewById<TextView>(R.id.subMessageTextSetting).currentTextColor)
    }
}
