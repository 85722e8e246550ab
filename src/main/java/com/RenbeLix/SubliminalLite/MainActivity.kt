/*
 * Main screen that lists the stored background-text messages, lets the user add, edit or delete
 * them, and starts or stops the priming service from the bottom bar menu. On each resume,
 * purgeNewMessages trims the list and then refreshState reads the service status and reloads the
 * rows from the database into textPrimes, the same list the adapter draws from. All database work
 * goes through the single-thread dbDispatcher, so a reload queued after deletes sees their result.
 * Starting needs at least one message and, on API 23 and later, the overlay permission, which is
 * obtained through a dialog, the system settings screen and onActivityResult.
 */
package com.RenbeLix.SubliminalLite

import android.app.ActivityOptions
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.RenbeLix.Subliminal.db.TextPrimeEntity
import com.RenbeLix.SubliminalLite.legacy.LegacyCounter
import com.RenbeLix.SubliminalLite.util.MyJobService
import com.RenbeLix.SubliminalLite.util.TextPrimeService
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.RetryStrategy
import com.firebase.jobdispatcher.Trigger
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.megabit.core.subliminal.model.MessageType
import com.megabit.core.subliminal.model.TextPrime

import app.ui.adapters.messages.MessageAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity(), MessageAdapter.OnItemClickListener {
    /**
     * Set from ensureOverlayPermission in onCreate and on the start click, and again in
     * onActivityResult after the settings screen returns; startPriming refuses to run while it is
     * false.
     */
    private var overlayGranted = false
    private lateinit var recyclerAdapter: MessageAdapter
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Copy of TextPrimeService.isRunning() taken at the last updateStatusUi, used by
     * onCreateOptionsMenu to choose between the start and stop items; false until the first
     * onResume.
     */
    private var running = false
    /**
     * The same instance is handed to MessageAdapter in setupRecycler, so changes here appear after
     * notifyDataSetChanged, and adapter positions index straight into it.
     */
    private val textPrimes: ArrayList<TextPrime> = ArrayList()


    /**
     * Stateless listener shared by the cancel button of the delete dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Starts the service, turns the status banner on and schedules the periodic job; the menu swap
     * is left to the caller.
     */
    private fun startPriming() {

        if (textPrimes.size > 0 && overlayGranted) {
            // start background service
            val intent = Intent(applicationContext, TextPrimeService::class.java)
            // From API 26 a service started this way must call startForeground soon after, which
            // the platform requires for work started while the app may be in the background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                startForegroundService(intent)
            else
                startService(intent)
            findViewById<FrameLayout>(R.id.frameStatus).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_start))
            val title = findViewById<TextView>(R.id.textViewTitle)
            title.text = getString(R.string.title_on)
            scheduleJob()
        } else {
            Toast.makeText(baseContext, R.string.toast_no_msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fire-and-forget delete by id on dbDispatcher; the caller updates textPrimes and the adapter
     * itself, and if the database or DAO is null nothing is deleted.
     */
    private fun deleteMessage(id: String) {
        GlobalScope.launch(dbDispatcher) {
            val db = com.RenbeLix.Subliminal.db.AppDatabase(context = this@MainActivity)
            withContext(dbDispatcher) {
                db?.textPrimeDao()?.delete(id)
            }
        }
    }

    /**
     * The position is captured when the dialog is built and used only if the user confirms.
     */
    private fun showDeleteDialog(position: Int) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.delete_title))
        dialogBuilder.setMessage(getString(R.string.delete_body))
        dialogBuilder.setPositiveButton(getString(R.string.delete), DialogInterface.OnClickListener { dialog, which ->
            deleteMessage(textPrimes[position].id)
            textPrimes.removeAt(position)
            recyclerAdapter.notifyDataSetChanged()
            // Deleting the last message stops the service and resets the status, as startPriming
            // would refuse an empty list anyway.
            if (textPrimes.size == 0)
                stopPriming()
            dialog.dismiss()
        })
        dialogBuilder.setNegativeButton(getString(R.string.cancel), DismissListener)
        dialogBuilder.show()
    }

    private fun logMessageCount() {
        val analytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        // Count at the moment of the start click, whether or not the service actually starts.
        bundle.putInt("count", textPrimes.size)
        analytics.logEvent("messages_count", bundle)
    }

    private fun logServiceStart() {
        // Integer division drops the milliseconds, so 5999 ms becomes 5 s.
        val currentTimestamp = System.currentTimeMillis() / 1000
        val analytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putLong("timestamp", currentTimestamp)
        analytics.logEvent("service_start", bundle)
    }

    /**
     * Sends the tapped message to EditActivity as an extra; from Lollipop the tapped view is
     * animated as the shared element named "textArea".
     */
    override fun onItemClick(v: View, position: Int) {
        val textPrime = textPrimes[position]
        val intent = Intent(applicationContext, EditActivity::class.java)
        intent.putExtra("textPrime", textPrime)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(this, v, "textArea").toBundle()
            )
        else
            startActivity(intent)

    }

    override fun onDeleteRequested(position: Int) {
        // Deletion always goes through the confirmation dialog.
        showDeleteDialog(position)
    }

    /**
     * Below API 23 the permission is granted at install, so the result is true. Otherwise a
     * missing permission opens the explanation dialog and returns false at once; the real answer
     * arrives later in onActivityResult.
     */
    private fun ensureOverlayPermission(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                if(Settings.canDrawOverlays(this)) true else {
                    requestOverlayPermission()
                    false
                }
            }
            else -> true
        }
    }

    private fun startMigrationIfNeeded() {
        // Counted on every onCreate, even when the flag below is already set.
        val legacyCounter = LegacyCounter(this).count()
        // The flag is written only when the migration screen is launched, so with zero legacy
        // items this check repeats on each onCreate.
        if (!sharedPreferences.contains("Migrated")) {
            if (legacyCounter > 0) {
                startActivity(Intent(this, MigrationActivity::class.java))
                val editor = sharedPreferences.edit()
                editor.putBoolean("Migrated", true)
                editor.apply()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code used in requestOverlayPermission; the permission is read again
        // directly instead of trusting resultCode.
        if (requestCode == 10101)
            overlayGranted = Settings.canDrawOverlays(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bottomAppBar = findViewById<BottomAppBar>(R.id.bottom_app_bar)
        setSupportActionBar(bottomAppBar)

        // Must be assigned before startMigrationIfNeeded, which reads it; the lateinit field would
        // throw otherwise.
        sharedPreferences = getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE)

        overlayGranted = ensureOverlayPermission()
        startMigrationIfNeeded()

        // Adapter is attached here while the list is still empty; rows are loaded in onResume.
        setupRecycler()

        val fab = findViewById<FloatingActionButton>(R.id.fab_new)
        fab.setOnClickListener { view ->
            val intent = Intent(baseContext, AddActivity::class.java)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                startActivity(
                    intent,
                    ActivityOptions.makeSceneTransitionAnimation(this, view, "ButtonAdd").toBundle()
                )
            else
                startActivity(intent)
        }

        // The key is absent only before the first write; onDestroy sets it to false but keeps it,
        // so these defaults are written once per install.
        if (!sharedPreferences.contains("FU")) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("FU", true)
            editor.putBoolean("v2", true)
            // Same value as the fallback in getCoreVersion.
            editor.putInt(CORE_VERSION, 34070)
            editor.apply()
        }
    }

    private fun updateStatusUi() {
        if (TextPrimeService.isRunning()) {
            running = true
            val title = findViewById<TextView>(R.id.textViewTitle)
            title.text = getString(R.string.title_on)
            findViewById<FrameLayout>(R.id.frameStatus).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_start))
        } else {
            running = false
            val title = findViewById<TextView>(R.id.textViewTitle)
            title.text = getString(R.string.title_off)
            findViewById<FrameLayout>(R.id.frameStatus).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_stop))
        }
        // Rebuilds the menu so onCreateOptionsMenu shows the item that matches the new running
        // value.
        invalidateOptionsMenu()
    }

    private fun getTextMessages() {
        // The list is changed on the main thread only, cleared and refilled in one step once the
        // database read finishes.
        GlobalScope.launch(Dispatchers.Main) {
            val db = com.RenbeLix.Subliminal.db.AppDatabase(context = this@MainActivity)
            var resultEntities: List<TextPrimeEntity>? = null
            // Queued on dbDispatcher behind any deletes issued earlier, so removed rows are not
            // read back.
            resultEntities = withContext(dbDispatcher) {
                db?.textPrimeDao()?.getAll()
            }
            textPrimes.clear()
            resultEntities?.forEach {
                // Only background-text messages are shown; other types stay in the database.
                if (it.type == MessageType.BACKGROUND_TEXT) textPrimes.add(
                    (it.toTextPrime(
                        it
                    ))
                )
            }
            // Uses TextPrime's own ordering, which also fixes which messages purgeNewMessages
            // treats as extra.
            textPrimes.sort()
            runOnUiThread { recyclerAdapter.notifyDataSetChanged() }
        }
    }

    private fun getCoreVersion(): Int = sharedPreferences.getInt(CORE_VERSION, 34070)

    /**
     * Column count comes from a resource integer, so it can change with the device configuration.
     */
    private fun setupRecycler() {
        recyclerAdapter = MessageAdapter(this, textPrimes)
        recyclerAdapter
            .setOnItemClickListener(this)
        val numberOfColumns = resources.getInteger(R.integer.list_message_column_count)
        val recyclerViewSlm = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewMessages)
            recyclerViewSlm
            .adapter = recyclerAdapter
        recyclerViewSlm
            .setHasFixedSize(false)
        val layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(
            numberOfColumns,
            androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL
        )
        recyclerViewSlm.layoutManager = layoutManager
    }

    /**
     * Keeps only the first messages up to a limit taken from the stored core version. With the
     * default 34070 the limit is 34070 - 34060 = 10; with 12 messages, indices 10 and 11 are
     * deleted. It works on the list as loaded at the last refresh.
     */
    private fun purgeNewMessages() {
        val msgCount = textPrimes.size
        val coreVerMessages = getCoreVersion() - 34060

        if (msgCount > coreVerMessages) {
            for (i in coreVerMessages until msgCount) {
                deleteMessage(textPrimes[i].id)
            }
            // The reload runs on dbDispatcher after the deletes queued above.
            refreshState()
        }
    }

    /**
     * Status first, then an asynchronous reload of the list.
     */
    private fun refreshState() {
        updateStatusUi()
        getTextMessages()
    }

    private fun scheduleJob() {
        val dispatcher = FirebaseJobDispatcher(
            GooglePlayDriver(this)
        )

        val myJob = dispatcher.newJobBuilder()
        // 3600 seconds; the trigger window below is 3600 to 3660 seconds from scheduling.
        val interval = TimeUnit.HOURS.toSeconds(1).toInt()
        val window = TimeUnit.MINUTES.toSeconds(1).toInt()
        myJob.setService(MyJobService::class.java)
            .setTag("subliminal-job-tag")
            .setTrigger(Trigger.executionWindow(interval, window + interval))
            .setLifetime(Lifetime.FOREVER)
            .a(true)
            .b(true)
            .setRetryStrategy(RetryStrategy.e)

        dispatcher.a(myJob.build())
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out; it opens the overlay settings
     * page for this package and the answer comes back in onActivityResult with code 10101.
     */
    private fun requestOverlayPermission() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.welcome_title))
        dialogBuilder.setMessage(getString(R.string.disable_doze_dialog_text))
        dialogBuilder.setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialog, which ->
            val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                android.net.Uri.parse("package:$packageName"))
            startActivityForResult(intent, 10101)
            dialog.dismiss()
        })
        val alertDialog = dialogBuilder.setCancelable(false)
        alertDialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.bottom_navigation_items, menu)
        val startItem = menu.findItem(R.id.nav_start)
        val stopItem = menu.findItem(R.id.nav_stop)
        startItem.actionView.setOnClickListener {
            // A click while the service runs does nothing here; on API 23 and later the permission
            // is checked again and the dialog may open.
            if (!TextPrimeService.isRunning()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    overlayGranted = ensureOverlayPermission()
                    if (overlayGranted) {
                        startPriming()
                    }
                } else startPriming()
                logMessageCount()
                logServiceStart()
            }
            // The menu swaps only when the service is running or was just started.
            if (TextPrimeService.isRunning() || (textPrimes.size > 0 && overlayGranted)) {
                startItem.setVisible(false)
                stopItem.setVisible(true)
            }
        }

        // Stops the service and sets the banner to off directly; unlike stopPriming it neither
        // reloads the list nor clears "Running".
        stopItem.actionView.setOnClickListener {
            startItem.setVisible(true)
            stopItem.setVisible(false)
            stopService(Intent(applicationContext, TextPrimeService::class.java))
            val editor = sharedPreferences.edit()
            editor.putBoolean("was_running", false)
            editor.apply()
            val title = findViewById<TextView>(R.id.textViewTitle)
            title.text = getString(R.string.title_off)
            findViewById<FrameLayout>(R.id.frameStatus)!!.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_stop))
        }
        // Initial visibility follows the last updateStatusUi; the menu is rebuilt whenever that
        // runs.
        startItem.setVisible(!running)
        stopItem.setVisible(running)
        return true
    }

    /**
     * Clears both saved running flags, then refreshState recomputes the status from the service
     * and reloads the list.
     */
    private fun stopPriming() {
        stopService(Intent(applicationContext, TextPrimeService::class.java))
        val editor = sharedPreferences.edit()
        editor.putBoolean("Running", false)
        editor.putBoolean("was_running", false)
        editor.apply()
        val title = findViewById<TextView>(R.id.textViewTitle)
        title.text = getString(R.string.title_off)
        findViewById<FrameLayout>(R.id.frameStatus).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_stop))
        refreshState()
    }

    /**
     * Leaves the "FU" key in place with value false, so the first-run block in onCreate does not
     * run again.
     */
    override fun onDestroy() {
        if (sharedPreferences.contains("FU")) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("FU", false)
            editor.apply()
        }
        super.onDestroy()
    }

    /**
     * Only the navigation button is handled, by showing NavFragment as a cancelable dialog; every
     * selection is reported as consumed and the menu is rebuilt.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val navFragment = NavFragment()
                navFragment.setCancelable(true)
                navFragment.setShowsDialog(true)
                navFragment.show(supportFragmentManager, "NavFragment")
            }
        }
        invalidateOptionsMenu()
        return true
    }

    /**
     * Runs on each return from AddActivity or EditActivity, so new or edited messages are trimmed
     * and reloaded; the purge is queued before the reload.
     */
    override fun onResume() {
        super.onResume()
        purgeNewMessages()
        refreshState()
    }

    companion object {
        /**
         * Name of the private preferences file for all flags used here.
         */
        private const val APP_SETTINGS = "MBSubliminalSet"
        private const val CORE_VERSION = "core_version"
        // One database task at a time, in call order, so a reload reads after the deletes before it.
        private val dbDispatcher = Dispatchers.IO.limitedParallelism(1)
    }
}
