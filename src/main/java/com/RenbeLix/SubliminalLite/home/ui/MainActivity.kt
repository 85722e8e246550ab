/*
 * Shows the stored background-text messages in a staggered grid and lets the user add, edit,
 * delete and clear them, and start or stop the foreground service that displays them. onCreate
 * wires views and preferences once. Each onResume trims the list, then refreshState re-reads the
 * service state and reloads rows off the main thread into the textPrimes list that the adapter
 * draws. Deletes and reloads of single rows go through one serial dispatcher, so a reload sees the
 * deletes queued before it. A named preferences file carries the migration, running and version
 * flags across launches, and each successful start also enqueues hourly revive work.
 */
package com.RenbeLix.SubliminalLite.home.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.R
import com.RenbeLix.SubliminalLite.add.ui.AddActivity
import com.RenbeLix.SubliminalLite.common.PrimeReviveWorker
import com.RenbeLix.SubliminalLite.common.TextPrimeService
import com.RenbeLix.SubliminalLite.edit.ui.EditActivity
import com.RenbeLix.SubliminalLite.migrate.ui.MigrationActivity
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.megabit.core.subliminal.model.TextPrime

import adapter.TextPrimeAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import legacy.MessageHelper

import com.megabit.core.subliminal.model.MessageType

import navigation.NavigationFragment

import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity(), TextPrimeAdapter.Listener {
    /**
     * Holds the result of the last checkServiceRunning call; onCreateOptionsMenu reads it to
     * choose whether the start or the stop item is visible.
     */
    private var isServiceRunning = false

    /**
     * Set in onCreate, when the settings screen returns and on each start tap on API 23 and later;
     * it stays true below API 23, where checkOverlayPermission never asks.
     * startTextPrimeServiceIfNeeded will not start without it.
     */
    private var hasOverlayPermission = false

    private lateinit var recyclerAdapter: TextPrimeAdapter
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Changed only on the main thread. It holds the sorted background-text rows from the last
     * load, and the adapter is built over it, so every change here is followed by a notify call.
     */
    private val textPrimes = ArrayList<TextPrime>()

    companion object {
        // Matches the settings result in onActivityResult to the request made by
        // showOverlayPermissionDialog.
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 10101

        // One database task at a time, in call order, so a reload reads after the deletes before it.
        private val dbDispatcher = Dispatchers.IO.limitedParallelism(1)
    }

    /**
     * On API 23 and later, when overlays are not allowed, it returns false and opens the
     * permission dialog. A later grant arrives through onActivityResult, not through this return
     * value.
     */
    private fun checkOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                showOverlayPermissionDialog()
                return false
            }
        }
        return true
    }

    /**
     * Migrated is written right after MigrationActivity is launched, whatever that screen then
     * does, so it opens at most once per install and only when the legacy store holds at least one
     * message.
     */
    private fun migrateLegacyMessages() {
        val defaultStore = MessageHelper(this)
        val legacyCount = defaultStore.count()
        val migrated = sharedPreferences.contains("Migrated")
        if (!migrated && legacyCount > 0) {
            val intent = Intent(this, MigrationActivity::class.java)
            startActivity(intent)
            with(sharedPreferences.edit()) {
                putBoolean("Migrated", true)
                apply()
            }
        }
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, so the start and stop items
     * follow the updated flag.
     */
    private fun checkServiceRunning() {
        if (TextPrimeService.isRunning()) {
            isServiceRunning = true
            findViewById<TextView>(R.id.service_text).text = getString(R.string.title_on)
            findViewById<FrameLayout>(R.id.service_state).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_start))
        } else {
            isServiceRunning = false
            findViewById<TextView>(R.id.service_text).text = getString(R.string.title_off)
            findViewById<FrameLayout>(R.id.service_state).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_stop))
        }
        invalidateOptionsMenu()
    }

    /**
     * Returns before the row is gone, because the delete runs in a launched coroutine. When
     * getInstance gives null, nothing is deleted.
     */
    private fun deleteMessage(message: String) {
        lifecycleScope.launch {
            val database = AppDatabase.getInstance(this@MainActivity)

            withContext(dbDispatcher) {
                database?.messageDao()?.delete(message)
            }
        }
    }

    /**
     * The list is cleared and the service stopped only after deleteAll has finished.
     * stopTextPrimeService then calls refreshState, which reloads from the now empty table and
     * shows the empty view.
     */
    private fun deleteMessages() {
        lifecycleScope.launch {
            val database = AppDatabase.getInstance(this@MainActivity)

            withContext(Dispatchers.IO) {
                database?.messageDao()?.deleteAll()
            }

            runOnUiThread {
                textPrimes.clear()
                recyclerAdapter.notifyDataSetChanged()
                stopTextPrimeService()
            }
        }
    }

    /**
     * Reads every row on the serial database dispatcher, keeps only BACKGROUND_TEXT ones converted
     * to TextPrime, and sorts them by TextPrime's natural order.
     */
    private fun loadTextMessages() {
        lifecycleScope.launch {
            val database = AppDatabase.getInstance(this@MainActivity)

            val messages = withContext(dbDispatcher) {
                database?.messageDao()?.getAll()
            }

            // Cleared once the rows are read, in the same main-thread step that refills and
            // notifies, so overlapping loads do not add up. If there is no database it stays empty
            // and the empty view is shown.
            textPrimes.clear()
            messages?.forEach { message ->
                if (message.type == MessageType.BACKGROUND_TEXT) {
                    textPrimes.add(message.toTextPrime(message))
                }
            }

            textPrimes.sort()

            // Visibility follows the list. With no rows the empty message shows and the grid and
            // delete-all icon are hidden; otherwise it is the reverse.
            runOnUiThread {
                recyclerAdapter.notifyDataSetChanged()
                if (textPrimes.isEmpty()) {
                    findViewById<TextView>(R.id.empty_message).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.text_message_recycler).visibility = View.GONE
                    findViewById<ImageView>(R.id.delete_all).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.empty_message).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.text_message_recycler).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.delete_all).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Falls back to the same value that onCreate writes on first launch, so removeUpgradedMessages
     * gets 34070 unless another number was stored.
     */
    private fun getCoreVersion(): Int {
        return sharedPreferences.getInt("core_version", 34070)
    }

    /**
     * Must run before any load or notify, since recyclerAdapter is lateinit. The changed listener
     * restarts the service only if it is already running. The column count comes from a resource,
     * so it can differ by configuration.
     */
    private fun setupRecyclerView() {
        recyclerAdapter = TextPrimeAdapter(this, textPrimes)
        recyclerAdapter.setOnItemClickListener(this)
        recyclerAdapter.setOnChangedListener {
            startTextPrimeService()
        }

        val columnCount = resources.getInteger(R.integer.list_message_column_count)
        val recyclerView = findViewById<RecyclerView>(R.id.text_message_recycler)
        recyclerView.adapter = recyclerAdapter
        recyclerView.setHasFixedSize(false)
        val layoutManager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Deletes every entry past the first core_version minus 34060 in sorted order. With the
     * default 34070 the limit is 10, so with 12 entries indexes 10 and 11 are deleted and
     * refreshState reloads. It works on the list from the previous load; on the first resume that
     * list is still empty and nothing happens.
     */
    private fun removeUpgradedMessages() {
        val messagesCount = textPrimes.size
        val v2Messages = getCoreVersion() - 34060
        if (messagesCount > v2Messages) {
            for (i in v2Messages until messagesCount) {
                deleteMessage(textPrimes[i].text)
            }
            refreshState()
        }
    }

    /**
     * Sends an analytics event with the current list size; it is fired from the start item.
     */
    private fun logMessagesCount() {
        val bundle = Bundle()
        bundle.putInt("count", textPrimes.size)
        FirebaseAnalytics
                .getInstance(this)
                .logEvent("messages_count", bundle)
    }

    private fun logServiceStart() {
        // Seconds since the epoch, not milliseconds.
        val timestamp = System.currentTimeMillis() / 1000L
        val bundle = Bundle()
        bundle.putLong("timestamp", timestamp)
        FirebaseAnalytics.getInstance(this).logEvent("service_start", bundle)
    }

    /**
     * Both steps are needed after any data or service change: the first updates the status area
     * and menu, and the second reloads the rows asynchronously.
     */
    private fun refreshState() {
        checkServiceRunning()

        loadTextMessages()
    }

    /**
     * Only restarts: when the service is not running nothing happens, so an edit never starts it.
     * stopTextPrimeService also clears both running flags and triggers refreshState before the new
     * start.
     */
    private fun startTextPrimeService() {
        if (TextPrimeService.isRunning()) {
            // Restart the service
            stopTextPrimeService()
            val serviceIntent = Intent(applicationContext, TextPrimeService::class.java)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
        }
    }

    private fun showDeleteAllDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.delete_title))
        builder.setMessage(getString(R.string.delete_all_body))
        builder.setPositiveButton(getString(R.string.delete)) { dialog, _ ->
            deleteMessages()
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * position is the index into textPrimes at the time of the tap.
     */
    private fun showDeleteDialog(position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.delete_title))
        builder.setMessage(getString(R.string.delete_body))
        builder.setPositiveButton(getString(R.string.delete)) { dialog, _ ->
            deleteMessage(textPrimes[position].text)
            textPrimes.removeAt(position)
            recyclerAdapter.notifyDataSetChanged()
            if (textPrimes.size == 0) {
                stopTextPrimeService()
            } else {
                startTextPrimeService()
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * The dialog cannot be cancelled and has only an OK button, so dismissing it always opens the
     * overlay settings screen for this package. The result comes back under
     * REQUEST_CODE_OVERLAY_PERMISSION.
     */
    private fun showOverlayPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.welcome_title))
        builder.setMessage(getString(R.string.disable_doze_dialog_text))
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
            startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION)
            dialog.dismiss()
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Clears both Running and was_running and sets the status area to off at once, then
     * refreshState reloads the list and the menu.
     */
    private fun stopTextPrimeService() {
        stopService(Intent(applicationContext, TextPrimeService::class.java))
        with(sharedPreferences.edit()) {
            putBoolean("Running", false)
            putBoolean("was_running", false)
            apply()
        }
        findViewById<TextView>(R.id.service_text).text = getString(R.string.title_off)
        findViewById<FrameLayout>(R.id.service_state).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_stop))
        refreshState()
    }

    /**
     * Needs at least one message and overlay permission. Otherwise it only shows the no-message
     * toast, even when the list is not empty.
     */
    private fun startTextPrimeServiceIfNeeded() {
        if (textPrimes.size > 0 && hasOverlayPermission) {
            val serviceIntent = Intent(applicationContext, TextPrimeService::class.java)
            // On API 26 and later the service is started as a foreground service, which must then
            // call startForeground soon after.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
            findViewById<FrameLayout>(R.id.service_state)?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_start))
            findViewById<TextView>(R.id.service_text).text = getString(R.string.title_on)
            // Enqueued on every successful start; KEEP leaves the first schedule in place.
            scheduleReviveWork()
        } else {
            Toast.makeText(baseContext, R.string.toast_no_msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hourly work that restarts the service when it was running and has died; KEEP leaves an
     * already enqueued one as it is.
     */
    private fun scheduleReviveWork() {
        val request = PeriodicWorkRequest.Builder(PrimeReviveWorker::class.java, 1, TimeUnit.HOURS).build()
        WorkManager.getInstance(applicationContext)
                .enqueueUniquePeriodicWork("subliminal-job-tag", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /**
     * Opens the editor with the tapped TextPrime as an extra. Changes show up through the reload
     * in onResume when the user returns.
     */
    override fun onItemClick(view: View, position: Int) {
        val textPrime = textPrimes[position]
        val editIntent = Intent(applicationContext, EditActivity::class.java)
        editIntent.putExtra("textPrime", textPrime)
        startActivity(editIntent)
    }

    /**
     * Reads the permission directly from Settings rather than from resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
            hasOverlayPermission = Settings.canDrawOverlays(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // The bottom app bar serves as the action bar, so the options menu and the home button sit
        // on it.
        setSupportActionBar(findViewById<BottomAppBar>(R.id.bar))

        sharedPreferences = getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE)

        hasOverlayPermission = checkOverlayPermission()

        // Needs sharedPreferences, so it must come after the assignment above.
        migrateLegacyMessages()

        setupRecyclerView()

        val floatingActionButton: FloatingActionButton = findViewById(R.id.add_message)
        floatingActionButton.setOnClickListener { _ ->
            val intent = Intent(baseContext, AddActivity::class.java)
            startActivity(intent)
        }

        val deleteAll: ImageView = findViewById(R.id.delete_all)
        deleteAll.setOnClickListener { _ ->
            showDeleteAllDialog()
        }

        // First launch writes the v2 flag and the default core_version, which getCoreVersion and
        // removeUpgradedMessages read later.
        if (!sharedPreferences.contains("core_version")) {
            with(sharedPreferences.edit()) {
                putBoolean("v2", true)
                putInt("core_version", 34070)
                apply()
            }
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu. The click listeners are set on the items'
     * action views, so taps on those views go to these listeners.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.bottom_navigation_items, menu)
        val start = menu.findItem(R.id.nav_start)
        val stop = menu.findItem(R.id.nav_stop)
        start.actionView?.setOnClickListener {
            // Ignored when the service is already running or the list is empty. On API 23 and
            // later the permission is checked again, which may open the settings dialog instead of
            // starting.
            if (!TextPrimeService.isRunning() && !textPrimes.isEmpty()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // No runtime overlay permission below M
                    startTextPrimeServiceIfNeeded()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hasOverlayPermission = checkOverlayPermission()
                    if (hasOverlayPermission) {
                        startTextPrimeServiceIfNeeded()
                    }
                }

                // Logging happens whether or not the service was actually started; the menu swaps
                // only when it was.
                logMessagesCount()
                logServiceStart()

                if (hasOverlayPermission) {
                    start.isVisible = false
                    stop.isVisible = true
                }
            }
        }
        // Swaps the items back at once and stops the service directly. Only was_running is
        // cleared, and no reload follows.
        stop.actionView?.setOnClickListener {
            start.isVisible = true
            stop.isVisible = false
            stopService(Intent(applicationContext, TextPrimeService::class.java))
            with(sharedPreferences.edit()) {
                putBoolean("was_running", false)
                apply()
            }
            findViewById<TextView>(R.id.service_text).text = getString(R.string.title_off)
            findViewById<FrameLayout>(R.id.service_state)?.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.color_stop))
        }
        // Initial visibility comes from the last checkServiceRunning result.
        start.isVisible = !isServiceRunning
        stop.isVisible = isServiceRunning
        return true
    }

    /**
     * Only the home item has an action: it opens the navigation fragment as a cancelable dialog.
     * Every selection still refreshes the menu and reports the event as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val navFragment = NavigationFragment()
                navFragment.setCancelable(true)
                navFragment.setShowsDialog(true)
                navFragment.show(supportFragmentManager, "NavFragment")
            }
        }
        invalidateOptionsMenu()
        return true
    }

    /**
     * Order matters here: the trimming deletes are queued on the serial dispatcher before
     * refreshState's reload, so the reload reflects them.
     */
    override fun onResume() {
        super.onResume()

        removeUpgradedMessages()

        refreshState()
    }

    /**
     * Asks for confirmation first; the entry is deleted only from the dialog's positive button.
     */
    override fun onDeleteClick(position: Int) {
        showDeleteDialog(position)
    }
}
