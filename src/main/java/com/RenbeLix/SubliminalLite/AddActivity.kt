/*
 * A screen for adding background text messages, saving them in the app database up to a limit read
 * from BalanceRepository. refreshBalance counts the stored messages off the main thread, then
 * shows the balance and the remaining slots. The add button and the keyboard Done action both go
 * to attemptAddMessage. It saves through saveMessage, which then refreshes the counts, shows a
 * confirmation that hides after three seconds and clears the input. onResume stops
 * TextPrimeService while the screen is visible, and onPause starts it again if this screen stopped
 * it.
 */
package com.RenbeLix.SubliminalLite

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import com.RenbeLix.SubliminalLite.util.BalanceRepository
import com.RenbeLix.SubliminalLite.util.TextPrimeService
import com.google.firebase.analytics.FirebaseAnalytics
import com.megabit.core.subliminal.model.MessageType

import kotlinx.android.synthetic.main.activity_add.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AddActivity : Activity(), View.OnClickListener {
    /**
     * Set only when onResume stops a running TextPrimeService, so onPause restarts only a service
     * this screen stopped.
     */
    private var serviceStopped = false
    /**
     * Number of BACKGROUND_TEXT rows, written from background coroutines and compared against
     * messageLimit before each add.
     */
    private var messageCount = 0
    private lateinit var handler: Handler
    private lateinit var hideInfoTask: Runnable
    /**
     * Starts at 10 and is replaced by the stored balance whenever refreshBalance runs.
     */
    private var messageLimit = 10

    private fun refreshMessageCount(): Int {
        GlobalScope.launch {
            val database = AppDatabase.getDatabase(this@AddActivity)
            runBlocking {
                // The !! throws if the database or the count comes back null.
                messageCount = database?.messageDao()?.countByType(MessageType.BACKGROUND_TEXT)!!
            }
        }
        // Returns the field as it stands when called, while the launched count updates it for
        // later reads.
        return messageCount
    }

    private fun saveMessage(message: String) {
        GlobalScope.launch {
            val database = AppDatabase.getDatabase(this@AddActivity)
            runBlocking {
                database?.messageDao()?.insert(MessageEntity(
                    null,
                    MessageType.BACKGROUND_TEXT,
                    message,
                    null,
                    0,
                    false
                ))
            }
            runOnUiThread {
                // Recounting after the insert lets the next attemptAddMessage see the new total.
                refreshBalance()
                showAddedInfo()
                editTextMessageAdd.setText("")
            }
        }
    }

    private fun reportLimitReached() {
        val date = System.currentTimeMillis()
        // Milliseconds become whole seconds, so 5500 ms gives 5.
        val timestamp = date / 1000
        val bundle = Bundle()
        bundle.putLong("timestamp", timestamp)
        bundle.putString("type", "text")
        // The limit key carries messageCount, which here is at or above messageLimit.
        bundle.putInt("limit", messageCount)

        FirebaseAnalytics.getInstance(this).logEvent("message_limit", bundle)
    }

    private fun trackMessageAdded(length: Int) {
        val date = System.currentTimeMillis()
        val timestamp = date / 1000
        val bundle = Bundle()
        bundle.putLong("timestamp", timestamp)
        bundle.putString("type", "text")
        bundle.putInt("length", length)

        FirebaseAnalytics.getInstance(this).logEvent("message_add", bundle)
    }

    private fun attemptAddMessage() {
        val editText = findViewById<EditText>(R.id.editTextMessageAdd)
        val message = editText.text.toString()
        // A message needs two or more characters and a free slot. With a limit of 10, a count of 9
        // saves and a count of 10 shows the toast. A one-character message under the limit does
        // nothing.
        if (message != "" && message.length > 1 && messageCount < messageLimit) {
            saveMessage(message)
            trackMessageAdded(message.length)
        } else if (messageCount >= messageLimit) {
            Toast.makeText(baseContext, R.string.toast_limit_reached, Toast.LENGTH_LONG).show()
            reportLimitReached()
        }
    }

    private fun showAddedInfo() {
        val info = getString(R.string.message_added)
        textViewInfoAdded.text = info
        textViewInfoAdded.visibility = View.VISIBLE
        // After 3000 ms, hideInfoTask makes the confirmation invisible again.
        handler.postDelayed(hideInfoTask, 3000)
        editTextMessageAdd.setText("")
    }

    private fun refreshBalance() {
        GlobalScope.launch {
            val database = AppDatabase.getDatabase(this@AddActivity)
            runBlocking {
                messageCount = database?.messageDao()?.countByType(MessageType.BACKGROUND_TEXT)!!
            }
            runOnUiThread {
                messageLimit = BalanceRepository.getBalance(this@AddActivity)
                findViewById<TextView>(R.id.textViewBalance).text = messageLimit.toString()
                // Remaining is the limit minus the count, so a balance of 10 with 4 messages shows
                // 6.
                findViewById<TextView>(R.id.textViewRemaining).text = (messageLimit - messageCount).toString()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnAdd -> attemptAddMessage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add)
        // Loads the count and the stored limit early, so the limit check does not rely only on the
        // default of 10.
        refreshBalance()

        btnAdd.setOnClickListener(this)

        // info layout
        val myFont = Typeface.createFromAsset(assets, "Roboto-Light.ttf")
        textViewInfoAdded.typeface = myFont

        // Created in onCreate, so it posts hideInfoTask to the main thread.
        handler = Handler()
        hideInfoTask = Runnable { textViewInfoAdded.visibility = View.INVISIBLE }

        editTextMessageAdd.imeOptions = EditorInfo.IME_ACTION_DONE
        editTextMessageAdd.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptAddMessage()
                }
            // Returning false also leaves the Done action to the default handling.
            return false
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (TextPrimeService.isRunning()) {
            stopService(Intent(applicationContext, TextPrimeService::class.java))
            serviceStopped = true
        }
    }

    override fun onPause() {
        // Restarts only if the service is not running, this screen stopped it, and the count read
        // is above zero.
        if (!TextPrimeService.isRunning() && serviceStopped)
            try {
                if (refreshMessageCount() > 0)
                    startService(Intent(applicationContext, TextPrimeService::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        // The next onResume decides again.
        serviceStopped = false
        super.onPause()
    }
}
