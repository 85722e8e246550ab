/*
 * Runs as a foreground service that cycles enabled background-text messages from the database
 * through a floating overlay window drawn over other apps. onCreate loads the messages, posts the
 * notification, reads the settings, inflates and styles the popup, and sets its position, in that
 * order. When at least one message exists, a main-looper Handler alternates two runnables:
 * showRunnable attaches the popup with a random message, and hideRunnable detaches it and
 * schedules the next show. The companion functions read and change this instance's fields through
 * the service passed to them.
 */
package com.RenbeLix.SubliminalLite.common

import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.R
import com.megabit.core.subliminal.model.TextPrime

import com.megabit.core.subliminal.model.MessageType

import notification.NotificationHelper
import prefs.PreferenceStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import java.util.ArrayList
import java.util.Random

class TextPrimeService : Service() {
    private lateinit var sharedPreferences: SharedPreferences
    private var handler: Handler? = null
    private var frequency = 0
    private var duration = 0
    /**
     * Divided by 10 to give the view alpha, so 10 gives 1.0 (opaque) and 5 gives 0.5.
     */
    private var alpha = 10
    private var background = true
    private lateinit var messageColor: String
    private lateinit var messageTextColor: String
    private var alwaysCenter = false
    private var primeText: TextView? = null
    private lateinit var layoutParams: WindowManager.LayoutParams
    private var windowManager: WindowManager? = null
    private var popupView: View? = null
    private lateinit var indexRandom: Random
    private lateinit var xRandom: Random
    private lateinit var yRandom: Random
    private var currentIndex = 0
    private var offsetX = 0
    private var offsetY = 0
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Filled once by loadTextPrimes and read by showPrime on every cycle.
     */
    private var primes = ArrayList<TextPrime>()

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        PreferenceStore.init(applicationContext)
        // Must run before startForegroundNotification, which reports primes.size in its text.
        loadTextPrimes()
        startForegroundNotification()
        // Must run before applyAlpha, applyColors and initLayoutParams, which read the values
        // loaded here.
        loadPreferences()
        initViews()
        applyAlpha()
        applyColors()
        initLayoutParams()

        // indexRandom is assigned and the timer started only when there is at least one message.
        // With an empty list, nothing is ever shown.
        if (primes.size > 0) {
            indexRandom = Random()
            // Sets a first text before the timer starts; showPrime picks a new random index anyway
            // before each display.
            currentIndex = indexRandom.nextInt(primes.size)
            primeText?.text = primes[currentIndex].text
            startTimer()
        }
    }

    override fun onDestroy() {
        running = false
        // Writes Running false to the same file that loadPreferences set to true, so the stored
        // flag matches the companion's running field; was_running is left true.
        sharedPreferences = getSharedPreferences("MBSubliminalSet", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("Running", false)
        editor.apply()
        try {
            // windowToken is non-null only while the popup is attached, and removeView on a
            // detached view throws.
            if (popupView?.windowToken != null) {
                windowManager?.removeView(popupView) //Remove the view
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Remove callbacks so the popup is no longer shown or hidden
        handler?.removeCallbacks(showRunnable)
        handler?.removeCallbacks(hideRunnable)
        // Call the superclass onDestroy()
        super.onDestroy()
    }

    private fun startTimer() {
        // Get a handler that can be used to post to the main thread
        handler = Handler(Looper.getMainLooper())
        handler?.post(showRunnable)
    }

    /**
     * Kept as fields so the instances posted by the show and hide loop are the same ones onDestroy
     * passes to removeCallbacks.
     */
    private val showRunnable = // Create an instance of the Runnable class
            Runnable { showPrime(this@TextPrimeService) }
    private val hideRunnable = // Create an instance of the Runnable class
            Runnable { hidePrime(this@TextPrimeService) }

    private fun loadPreferences() {
        sharedPreferences = getSharedPreferences("MBSubliminalSet", MODE_PRIVATE)
        // These strings are later given to Color.parseColor, which throws on a value it cannot
        // parse.
        messageColor = sharedPreferences.getString("messageColor", "#ffffff")!!
        messageTextColor = sharedPreferences.getString("messageTextColor", "#000000")!!

        val editor = sharedPreferences.edit()
        editor.putBoolean("was_running", true)
        editor.putBoolean("Running", true)
        editor.apply()
        running = true
        // Both are used as postDelayed delays in milliseconds: by default the popup stays up for
        // 200 ms and is hidden for 40000 ms.
        frequency = sharedPreferences.getInt("Frequency", 40000)
        duration = sharedPreferences.getInt("Duration", 200)
        alpha = sharedPreferences.getInt("Alpha", 10)
        background = sharedPreferences.getBoolean("Background", true)
        alwaysCenter = sharedPreferences.getBoolean("alwaysCenter", false)
    }

    private fun loadTextPrimes() {
        // runBlocking holds onCreate until the IO query returns, so primes is complete before the
        // notification count and the timer use it.
        runBlocking {
            primes.clear()

            val db = AppDatabase.getInstance(this@TextPrimeService)
            val messages = withContext(Dispatchers.IO) {
                db?.messageDao()?.getAll()
            }
            // Only enabled BACKGROUND_TEXT entries are kept; a null database or DAO leaves primes
            // empty.
            messages?.forEach { entity ->
                if (entity.type == MessageType.BACKGROUND_TEXT && entity.isEnabled) {
                    primes.add(entity.toTextPrime(entity))
                }
            }
        }
    }

    private fun initViews() {
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // Inflate the layout that will be used as the popup
        val inflater = baseContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent because the view becomes the root of its own overlay window.
        popupView = inflater.inflate(R.layout.popup, null)
        primeText = popupView?.findViewById(R.id.primeTextView)
    }

    private fun isScreenOn(): Boolean {
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        return pm.isInteractive
    }

    private fun applyAlpha() {
        // On API M and lower, alpha goes on the cardFrame inside the popup; on newer versions it
        // goes on the whole popup view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val layout = popupView ?.rootView?.findViewById<FrameLayout>(R.id.cardFrame)
            layout?.alpha = alpha.toFloat() / 10
        } else {
            popupView?.alpha = alpha.toFloat() / 10
        }
    }

    private fun applyColors() {
        primeText?.setTextColor(Color.parseColor(messageTextColor))
        // With the background turned off, a color with zero alpha makes the card transparent and
        // leaves only the text.
        if (!background) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                popupView?.findViewById<View>(R.id.cardFrame)
                    ?.setBackgroundColor(Color.parseColor("#00ffffff"))
            else popupView?.findViewById<View>(R.id.card_view)
                ?.setBackgroundColor(Color.parseColor("#00ffffff"))
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) popupView?.findViewById<View>(R.id.cardFrame)
                ?.setBackgroundColor(Color.parseColor(messageColor))
            else popupView?.findViewById<View>(R.id.card_view)
                ?.setBackgroundColor(Color.parseColor(messageColor))
        }
    }

    private fun initLayoutParams() {
        val displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        xRandom = Random()
        yRandom = Random()
        // nextInt(screenWidth - 10) returns 0 to screenWidth - 11, so adding 10 gives 10 to
        // screenWidth - 1; on a 1080-pixel-wide screen that is 10 to 1079.
        offsetX = xRandom.nextInt(screenWidth - 10) + 10
        offsetY = yRandom.nextInt(screenHeight - 10) + 10

        // TYPE_APPLICATION_OVERLAY is the overlay type for API O and later, and TYPE_PHONE for
        // older versions. The two flags let touches and focus pass through to the app underneath.
        layoutParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )
        } else {
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )
        }
        // Center is the default. Otherwise top-start gravity makes x and y offsets from the
        // top-left corner.
        layoutParams.gravity = Gravity.CENTER
        if (!alwaysCenter) {
            layoutParams.gravity = Gravity.START or Gravity.TOP
            layoutParams.x = offsetX
            layoutParams.y = offsetY
        }
    }

    private fun markSeen(id: String) {
        // Fire-and-forget, so showPrime on the main thread does not wait for the database write.
        GlobalScope.launch {
            val db = AppDatabase.getInstance(this@TextPrimeService)
            withContext(Dispatchers.IO) {
                db?.messageDao()?.markSeen(id)
            }
        }
    }

    private fun startForegroundNotification() {
        val count = primes.size
        val notificationHelper = NotificationHelper(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nb = notificationHelper.createNotificationBuilder(
                getString(R.string.app_name) + " is active",
                "Showing $count messages"
            )
            // The same id is used for startForeground and notify, so notify replaces the
            // foreground notification and does not add a second one.
            startForeground(
                101,
                nb.build()
            )
            val manager = notificationHelper.notificationManager()
            manager.notify(
                101,
                nb.build()
            )
        } else {
            val nbc = notificationHelper.createCompatBuilder(
                getString(R.string.app_name) + " is active",
                "Showing $count messages"
            )
            startForeground(
                101,
                nbc?.build()
            )
        }
    }

    /**
     * With START_STICKY the system may recreate the service after killing it, which runs onCreate
     * again and reloads the messages and settings.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int { // This mService should be left running
        // until it is explicitly stopped
        return START_STICKY
    }

    companion object {
        /**
         * Process-wide flag: set by loadPreferences, cleared by onDestroy and read through
         * isRunning.
         */
        private var running = false

        fun isRunning(): Boolean {
            return running
        }

        /**
         * A companion member can access the private fields of the instance passed to it.
         */
        private fun showPrime(context: TextPrimeService) {
            if (context.primes.size == 0) return
            // Each pick is independent, so the same message can appear twice in a row.
            context.currentIndex = context.indexRandom.nextInt(context.primes.size)
            context.primeText?.text = context.primes[context.currentIndex].text

            // Only displays made while the device is interactive are recorded as seen.
            if (context.isScreenOn()) context.markSeen(context.primes[context.currentIndex].id)

            // Each display gets a fresh random position in the same 10-to-edge range as
            // initLayoutParams.
            context.offsetX = context.xRandom.nextInt(context.screenWidth - 10) + 10
            context.offsetY = context.yRandom.nextInt(context.screenHeight - 10) + 10
            context.layoutParams.gravity = Gravity.CENTER
            if (!context.alwaysCenter) {
                context.layoutParams.gravity = Gravity.START or Gravity.TOP
                context.layoutParams.x = context.offsetX
                context.layoutParams.y = context.offsetY
            }
            // When addView fails, for example without overlay permission, a toast is shown, but
            // the hide is still scheduled below, so the loop keeps running.
            try {
                context.windowManager?.addView(
                    context.popupView,
                    context.layoutParams
                )
            } catch (e: Exception) {
                val msg = "Subliminal Error: Please allow displaying over other apps"
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            }
            // Removes the popup after duration ms; with 200 it is visible for about 200 ms.
            context.handler?.postDelayed(context.hideRunnable, context.duration.toLong())
        }

        private fun hidePrime(context: TextPrimeService) {
            // Only an attached popup is removed: when addView failed, removeView would throw.
            context.popupView?.let { if (it.windowToken != null) context.windowManager?.removeView(it) }
            // The next show comes frequency ms after the hide, so one full cycle is duration +
            // frequency, for example 200 + 40000 = 40200 ms.
            context.handler?.postDelayed(context.showRunnable, context.frequency.toLong())
        }
    }
}
