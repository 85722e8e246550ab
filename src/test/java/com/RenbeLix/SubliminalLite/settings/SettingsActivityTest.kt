/*
 * Drives SettingsActivity under Robolectric against the MBSubliminalSet preferences. Stored values
 * fill the form on start, the close button validates the input, and pause writes valid values back
 * or leaves the stored ones untouched. Further tests cover the alpha bar, the background
 * checkbox's effect on the preview card, the colours button, and stopping and restarting
 * TextPrimeService around the screen.
 */
package com.RenbeLix.SubliminalLite.settings

import android.app.Application
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.RenbeLix.SubliminalLite.R
import com.RenbeLix.SubliminalLite.colors.ui.ColorsActivity
import com.RenbeLix.SubliminalLite.common.TextPrimeService
import com.RenbeLix.SubliminalLite.resetProcessState
import com.RenbeLix.SubliminalLite.settings.ui.SettingsActivity
import com.google.android.material.textfield.TextInputEditText
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @After
    fun tearDown() = resetProcessState()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = app.getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE)
    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup()
    private fun <T : View> SettingsActivity.v(id: Int) = findViewById<T>(id)
    private fun SettingsActivity.field(id: Int) = v<TextInputEditText>(id)
    /**
     * The card's background is cast to ColorDrawable, so the test fails with a ClassCastException
     * if the layout gives it any other drawable.
     */
    private fun SettingsActivity.cardColor() = (v<View>(R.id.card_view).background as ColorDrawable).color

    @Test
    fun showsStoredValues() {
        prefs.edit().putInt("Frequency", 7000).putInt("Duration", 350).putInt("Alpha", 6)
            .putBoolean("Background", false).putBoolean("alwaysCenter", true).commit()
        val a = start().get()
        // Frequency is stored in milliseconds but shown in seconds, so 7000 is shown as "7".
        assertEquals("7", a.field(R.id.editTexFrequency).text.toString())
        assertEquals("350", a.field(R.id.editTextDuration).text.toString())
        // Alpha progress 6 is shown as 60, ten times the bar value.
        assertEquals(a.getString(R.string.alpha, 60), a.v<TextView>(R.id.tvAlpha).text.toString())
        assertEquals(6, a.v<SeekBar>(R.id.sbAlpha).progress)
        assertFalse(a.v<CheckBox>(R.id.cbShowBackground).isChecked)
        assertTrue(a.v<CheckBox>(R.id.cbAlwaysCenter).isChecked)
    }

    @Test
    fun validValuesAreStoredOnPause() {
        val c = start()
        val a = c.get()
        a.field(R.id.editTexFrequency).setText("12")
        a.field(R.id.editTextDuration).setText("500")
        a.v<SeekBar>(R.id.sbAlpha).progress = 3
        a.v<CheckBox>(R.id.cbShowBackground).isChecked = false
        a.v<CheckBox>(R.id.cbAlwaysCenter).isChecked = true
        // With valid input, close finishes the screen, but the prefs are only checked after pause,
        // the step that writes them.
        a.v<View>(R.id.btnClose).performClick()
        assertTrue(a.isFinishing)
        c.pause()
        // A typed value of 12 seconds is stored as 12000 ms.
        assertEquals(12000, prefs.getInt("Frequency", 0))
        assertEquals(500, prefs.getInt("Duration", 0))
        assertEquals(3, prefs.getInt("Alpha", 0))
        assertFalse(prefs.getBoolean("Background", true))
        assertTrue(prefs.getBoolean("alwaysCenter", false))
    }

    @Test
    fun invalidInputShowsFieldErrorAndKeepsStoredValues() {
        prefs.edit().putInt("Frequency", 5000).putInt("Duration", 300).commit()
        // Each case has one bad field: a duration of 19, an empty frequency, or a frequency of
        // 12345. The named field must carry the error, and the screen must stay open.
        for ((duration, frequency, bad) in listOf(
            Triple("19", "5", R.id.editTextDuration),
            Triple("300", "", R.id.editTexFrequency),
            Triple("300", "12345", R.id.editTexFrequency),
        )) {
            val c = start()
            val a = c.get()
            a.field(R.id.editTextDuration).setText(duration)
            a.field(R.id.editTexFrequency).setText(frequency)
            a.v<View>(R.id.btnClose).performClick()
            assertFalse(a.isFinishing)
            assertEquals("Please enter a valid number", a.field(bad).error?.toString())
            // Pausing after rejected input must keep the seeded 5000 and 300.
            c.pause()
            assertEquals(5000, prefs.getInt("Frequency", 0))
            assertEquals(300, prefs.getInt("Duration", 0))
        }
    }

    @Test
    fun alphaBarChangesLabelAndPreview() {
        val a = start().get()
        a.v<SeekBar>(R.id.sbAlpha).progress = 4
        assertEquals(a.getString(R.string.alpha, 40), a.v<TextView>(R.id.tvAlpha).text.toString())
        // Progress 4 gives the label 40 and a preview alpha of 0.4.
        assertEquals(0.4f, a.v<View>(R.id.subContainerPreview).alpha, 0.001f)
    }

    @Test
    fun backgroundCheckboxTogglesPreviewCard() {
        prefs.edit().putString("messageColor", "#ff0000").commit()
        val a = start().get()
        assertEquals(0xffff0000.toInt(), a.cardColor())
        a.v<CheckBox>(R.id.cbShowBackground).isChecked = false
        // Unchecked, the card turns fully transparent white, and checking the box again restores
        // the opaque red stored in messageColor.
        assertEquals(0x00ffffff, a.cardColor())
        a.v<CheckBox>(R.id.cbShowBackground).isChecked = true
        assertEquals(0xffff0000.toInt(), a.cardColor())
    }

    @Test
    fun colorsButtonOpensColorsActivity() {
        val a = start().get()
        a.v<View>(R.id.btnLaunchColorsActivity).performClick()
        assertEquals(ColorsActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun runningServiceIsStoppedOnResumeAndStartedOnPause() {
        // With no service running, a resume and a pause request neither a stop nor a start.
        start().pause()
        assertNull(shadowOf(app).nextStoppedService)
        assertNull(shadowOf(app).nextStartedService)
        val service = Robolectric.buildService(TextPrimeService::class.java).create()
        val c = start()
        // Once the service has been created, resuming the screen requests a stop.
        assertEquals(TextPrimeService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        service.destroy() // what the stop request above does on a device
        c.pause()
        // The pause after the service is destroyed requests a new start.
        assertEquals(TextPrimeService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
