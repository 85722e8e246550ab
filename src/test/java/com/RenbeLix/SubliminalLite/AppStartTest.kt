package com.RenbeLix.SubliminalLite

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.lifecycle.Lifecycle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android does: MyApplication, then the manifest's launcher activity. Also the
 * README's start command, which leaves a picture of the main screen in target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @After
    fun tearDown() = resetProcessState()

    @Test
    fun appStartsWithOneInstallId() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val prefs = app.getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE)
        val uuid = prefs.getString("uuid", null)!!
        assertEquals(36, uuid.length)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(launcher, launch).setup()
        val activity = controller.get() as androidx.appcompat.app.AppCompatActivity
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("screenshot.dir", "target"), "main-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(png.length() > 0)

        // A second start reads the stored id back instead of making a new one.
        app.onCreate()
        assertEquals(uuid, prefs.getString("uuid", null))
    }
}
