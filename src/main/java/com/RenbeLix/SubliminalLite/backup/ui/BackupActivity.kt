/*
 * Lets the user back up the stored background-text messages to a semicolon-separated text file in
 * Downloads, and restore messages from a picked text document into the database. On create it
 * loads BACKGROUND_TEXT entries from AppDatabase into messages, reads the message limit and asks
 * for storage permissions. Backup writes the file on the IO dispatcher, then resets the UI after a
 * 2.5 s delay. Restore opens a document picker, reads the result from a raw path or a cached copy,
 * inserts the pieces while messageCount is below messageLimit, then reloads the list and shows the
 * count after a delay. While work runs, the buttons are disabled and the progress bar is shown;
 * showError and the delayed callbacks re-enable them.
 */
package com.RenbeLix.SubliminalLite.backup.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.megabit.core.subliminal.model.TextPrime

import com.RenbeLix.Subliminal.db.MessageEntity

import views.ViewIds

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import prefs.PreferenceStore

import com.megabit.core.subliminal.model.MessageType

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

class BackupActivity : AppCompatActivity() {

    /**
     * Holds only BACKGROUND_TEXT entries; rebuilt by loadTextMessages and written out by
     * backupMessages.
     */
    private val messages = ArrayList<TextPrime>()
    /**
     * Stays 5 until onCreate replaces it from PreferenceStore; restore stops inserting once
     * messageCount reaches it.
     */
    private var messageLimit: Int = 5
    /**
     * Set from messages.size by showMessageCount and raised during restore, so with limit 5 and 3
     * stored messages at most 2 pieces of a file are inserted.
     */
    private var messageCount: Int = 0

    private lateinit var backupPath: String
    /**
     * Assigned only inside backupMessages' coroutine, and onShareClick reads it, so a backup must
     * have completed first; the share button only becomes visible in updateBackupUi after that.
     */
    private lateinit var backupFile: File

    /**
     * Must be called with permissions granted and the buttons already disabled (see
     * onBackupClick); the file work runs on the IO dispatcher.
     */
    private fun backupMessages() {
        logBackupEvent()
        // The name comes from the current millisecond, so each backup creates a new
        // subliminal_lite_<millis>.txt instead of overwriting an earlier one.
        val fileName = "subliminal_lite_" + System.currentTimeMillis() + ".txt"
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                backupPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + fileName
                backupFile = File(backupPath)
                if (!backupFile.exists()) backupFile.createNewFile()
                val writer = FileWriter(backupFile)
                // Each text is followed by ";", so messages a, b, c become "a;b;c;", which restore
                // splits on the same separator.
                messages.forEach { writer.append(it.text).append(";") }
                writer.flush()
                writer.close()
                // View changes must run on the main thread, so the delayed reset is scheduled from
                // there.
                runOnUiThread { scheduleUiReset(this@BackupActivity, fileName) }
            } catch (e: Exception) {
                // Any failure while creating or writing the file re-enables the buttons through
                // showError.
                showError(e)
            }
        }
    }

    // Tells the user what failed and lets them try again.
    private fun showError(e: Throwable) = runOnUiThread {
        Toast.makeText(this, e.localizedMessage, Toast.LENGTH_LONG).show()
        findViewById<Button>(ViewIds.backupButton).isEnabled = true
        findViewById<Button>(ViewIds.restoreButton).isEnabled = true
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
    }

    /**
     * The 2500 ms delay keeps the progress bar visible at least that long before the result
     * appears.
     */
    private fun scheduleUiReset(activity: BackupActivity, fileName: String) {
        Handler(Looper.getMainLooper()).postDelayed({ updateBackupUi(activity, fileName) }, 2500L)
    }

    /**
     * Shows the file name through the format string and reveals the share button, which now refers
     * to backupFile.
     */
    private fun updateBackupUi(activity: BackupActivity, fileName: String) {
        activity.findViewById<Button>(ViewIds.backupButton).isEnabled = true
        activity.findViewById<Button>(ViewIds.restoreButton).isEnabled = true
        activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
        activity.findViewById<TextView>(ViewIds.resultText).apply {
            visibility = View.VISIBLE
            text = String.format(activity.getString(R.string.successfully_created_backup_file), fileName)
        }
        activity.findViewById<AppCompatButton>(ViewIds.shareButton).visibility = View.VISIBLE
    }

    /**
     * Removes every cached copy made by copyUriToTempFile, matched by its name prefix.
     */
    private fun deleteTempFiles() {
        cacheDir.listFiles()?.forEach {
            if (it.name.startsWith("subliminalTempFile")) it.delete()
        }
    }

    // Copies the picked document into the cache directory and returns the copy's path.
    private fun copyUriToTempFile(uri: Uri): String? {
        val mimeType = contentResolver.getType(uri)
        // The extension is the part of the MIME type after "/", so "text/plain" gives the name
        // "subliminalTempFileplain"; a null MIME type gives "subliminalTempFilenull".
        val extension = mimeType?.split("/")?.toTypedArray()?.get(1)
        val displayName = "subliminalTempFile$extension"
        val file = File(cacheDir, displayName)
        try {
            // use closes both streams even when copying fails; if no stream is opened, nothing is
            // copied and the path of the empty file is still returned.
            contentResolver.openInputStream(uri).use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    inputStream?.copyTo(outputStream)
                    outputStream.flush()
                }
            }
            return file.path
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs on the main dispatcher and only moves the query to IO; messages is cleared first, so
     * each call rebuilds it from scratch.
     */
    private fun loadTextMessages() {
        lifecycleScope.launch {
            messages.clear()
            val db = AppDatabase.getInstance(this@BackupActivity)
            val items = withContext(Dispatchers.IO) {
                // A null database or DAO yields null items, which the ?: branch below handles.
                db?.messageDao()?.getAll()
            }
            items?.let {
                items.forEach { item ->
                    if (item.type == MessageType.BACKGROUND_TEXT) {
                        messages.add(item.toTextPrime(item))
                    }
                }
                // Both branches update the count, so a missing result shows zero and disables
                // backup.
                runOnUiThread { showMessageCount(this@BackupActivity) }
            }?: run {
                runOnUiThread { showMessageCount(this@BackupActivity) }
            }
        }
    }

    /**
     * Resets messageCount to the current list size, which restore then increments from.
     */
    private fun showMessageCount(activity: BackupActivity) {
        activity.messageCount = activity.messages.size
        activity.findViewById<TextView>(ViewIds.messageCountText).text =
            String.format(activity.getString(R.string.you_have_d_subliminal_messages), activity.messageCount)
        if (activity.messageCount == 0) activity.findViewById<Button>(ViewIds.backupButton).isEnabled =
            false
    }

    private val isAndroidQOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Below API 23 permissions are granted at install, so it returns true; otherwise it requests
     * the permission and returns false, and the user has to tap again after granting.
     */
    private fun checkReadPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 (and 2 below) is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                false
            } else true
        } else true
    }

    private fun checkWritePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
                false
            } else true
        } else true
    }

    private fun logBackupEvent() {
        val timeSec = System.currentTimeMillis() / 1000
        val bundle = Bundle().apply {
            putLong("timestamp", timeSec)
        }
        FirebaseAnalytics.getInstance(this)
            .logEvent("messages_backup", bundle)
    }

    private fun logRestoreEvent() {
        val timeSec = System.currentTimeMillis() / 1000
        val bundle = Bundle().apply {
            putLong("timestamp", timeSec)
        }
        FirebaseAnalytics.getInstance(this).logEvent("messages_restore", bundle)
    }

    private fun onBackupClick(v: View) {
        // && short-circuits, so write permission is only checked or requested once read permission
        // is granted.
        if (checkReadPermission() && checkWritePermission()) {
            findViewById<Button>(ViewIds.backupButton).isEnabled = false
            findViewById<Button>(ViewIds.restoreButton).isEnabled = false
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            backupMessages()
        }
    }

    private fun onRestoreClick(v: View) {
        if (checkReadPermission() && checkWritePermission()) {
            startRestore()
        }
    }

    private fun onShareClick(v: View) {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + backupFile.path))
        startActivity(Intent.createChooser(intent, "Share File"))
    }

    private fun startRestore() {
        logRestoreEvent()
        findViewById<TextView>(ViewIds.resultText).visibility = View.GONE
        findViewById<AppCompatButton>(ViewIds.shareButton).visibility = View.GONE
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "text/*"
        }
        // 420 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 420)
    }

    /**
     * Each call launches its own coroutine, so the caller carries on without waiting for the
     * insert to finish.
     */
    private fun saveToDataBase(message: String) {
        lifecycleScope.launch {
            val db = AppDatabase.getInstance(this@BackupActivity)
            withContext(Dispatchers.IO) {
                db?.messageDao()
                    ?.insert(
                        MessageEntity(
                            message = message,
                            type = MessageType.BACKGROUND_TEXT
                        )
                    )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        // Only successful picker results are handled; a cancelled pick leaves the UI unchanged.
        if (requestCode == 420 && resultCode == Activity.RESULT_OK) {
            findViewById<Button>(ViewIds.backupButton).isEnabled = false
            findViewById<Button>(ViewIds.restoreButton).isEnabled = false
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            // The handler passes exceptions thrown in the IO block to showError, which re-enables
            // the buttons and hides the progress bar.
            lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> showError(e) }) {
                // Nothing below runs when the result has no URI or the URI has no path.
                resultData?.data?.path?.let {
                    var path: String? = it
                    // On Android Q and later, and for any document that is not a raw file path, the
                    // picked document is read from a cached copy
                    if (isAndroidQOrLater || !it.startsWith("/document/raw:")) {
                        path = resultData.data?.let {
                            copyUriToTempFile(it)
                        }
                    } else if (it.startsWith("/document/raw:")) {
                        // A raw path has its prefix stripped, so "/document/raw:/x/y.txt" is read
                        // directly as "/x/y.txt".
                        path = it.replace("/document/raw:", "")
                    }
                    // A null path, as when the copy failed, becomes "", and opening it throws,
                    // which reaches showError through the handler.
                    val inputStream = FileInputStream(File(path ?: ""))
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val total = StringBuilder()
                    var line: String? = ""
                    // Lines are joined without a separator, so line breaks in the file are dropped
                    // and only ";" divides messages.
                    while (reader.readLine().also { line = it } != null) {
                        total.append(line)
                    }
                    inputStream.close()
                    // "a;b;c;" splits into "a", "b", "c" and a trailing empty piece.
                    val messages = total.split(";")
                    var restoredMessages = 0
                    for (message in messages) {
                        // Pieces of length 0 or 1 are skipped; with limit 5 and count 3, the file
                        // "a1;b2;c3;" inserts "a1" and "b2" and reports 2.
                        if (message.length > 1 && messageCount < messageLimit) {
                            saveToDataBase(message)
                            restoredMessages++
                            messageCount++
                        }
                    }
                    // Deletes the cached copy, if one was made, after it has been read.
                    deleteTempFiles()
                    runOnUiThread { scheduleRestoreResult(this@BackupActivity, restoredMessages) }
                }
            }
        }
    }

    /**
     * Reloads the list first, so messageCount is recomputed from the database, then shows the
     * result after 2500 ms.
     */
    private fun scheduleRestoreResult(activity: BackupActivity, restoredMessages: Int) {
        activity.loadTextMessages()
        Handler(Looper.getMainLooper()).postDelayed({ showRestoreResult(activity, restoredMessages) }, 2500L)
    }

    private fun showRestoreResult(activity: BackupActivity, restoredMessages: Int) {
        activity.findViewById<Button>(ViewIds.backupButton).isEnabled = true
        activity.findViewById<Button>(ViewIds.restoreButton).isEnabled = true
        activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        activity.findViewById<TextView>(ViewIds.resultText).apply {
            visibility = View.VISIBLE
            text = if (restoredMessages > 0) {
                String.format(activity.getString(R.string.successfully_restored), restoredMessages)
            } else {
                // Zero restored pieces select the separate restored_zero string.
                String.format(activity.getString(R.string.restored_zero), restoredMessages)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)
        loadTextMessages()
        // The limit is read here, before any restore can run.
        messageLimit = PreferenceStore.getMessageLimit(this)
        checkReadPermission()
        checkWritePermission()
        findViewById<Button>(ViewIds.backupButton).setOnClickListener { onBackupClick(it) }
        findViewById<Button>(ViewIds.restoreButton).setOnClickListener { onRestoreClick(it) }
        findViewById<AppCompatButton>(ViewIds.shareButton).setOnClickListener { onShareClick(it) }
    }

    /**
     * Only logs a grant for codes 1 and 2; the backup or restore that triggered the request is not
     * resumed.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first result is checked, because each request asks for a single permission.
            1, 2 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("backup", "Permission: " + permissions[0] + "was " + grantResults[0])
            }
        }
    }
}
