/*
 * Backs up the stored background-text messages to a text file in the public Downloads folder and
 * restores them from a text file the user picks. On start, getTextMessages loads those messages
 * from the database into messages and count, and the message limit is read from BalanceRepository.
 * backup writes each text followed by ";" on a worker thread. A restore opens a content picker
 * with request code 420, and onActivityResult reads the chosen file, splits it on ";" and hands
 * each piece to saveToDataBase. During either job both buttons stay disabled and the progress bar
 * shows, and after a 2.5 s delay they are restored along with the result text.
 */
package com.RenbeLix.SubliminalLite

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import com.RenbeLix.SubliminalLite.util.BalanceRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.megabit.core.subliminal.model.MessageType
import com.megabit.core.subliminal.model.TextPrime
import java.io.BufferedReader
import java.io.File
import java.io.FileWriter
import java.io.InputStreamReader
import kotlinx.android.synthetic.main.activity_backup.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BackupActivity : AppCompatActivity() {
    /**
     * Number of background-text messages loaded by getTextMessages; it is also checked against
     * limit during a restore.
     */
    private var count = 0
    /**
     * Starts at 5 until onCreate replaces it with the value from BalanceRepository.
     */
    private var limit = 5
    private var messages = ArrayList<TextPrime>()

    /**
     * The insert runs on the IO dispatcher inside a fire-and-forget coroutine, so the restore loop
     * that calls this does not wait for any row to be written.
     */
    private fun saveToDataBase(message: String) {
        GlobalScope.launch {
            val db = AppDatabase.getInstance(this@BackupActivity)
            withContext(Dispatchers.IO) {
                db?.messageDao()?.insert(MessageEntity(null, MessageType.BACKGROUND_TEXT, message, null, 0, false))
            }
        }
    }

    /**
     * Set only by backup; the Share button reads backupFile, and that button is made visible only
     * after a backup succeeds.
     */
    private lateinit var backupPath: String
    private lateinit var backupFile: File

    private fun backup() {
        logBackupEvent()
        // The millisecond timestamp gives each backup its own file name, so an earlier backup is
        // not overwritten.
        val createdFileName = "subliminal_lite_" + System.currentTimeMillis() + ".txt"
        doAsync {
            try {
                backupPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() +"/" + createdFileName
                backupFile = File(backupPath)
                if (!backupFile.exists()) {
                    backupFile.createNewFile()
                }
                val writer = FileWriter(backupFile)
                // Each text is followed by ";", so two messages "hi" and "yo" are written as
                // "hi;yo;", with a trailing separator that the restore step skips.
                val it: Iterator<TextPrime> = messages.iterator()
                while (it.hasNext()) {
                    val next = it.next()
                    writer.append(next.text)
                    writer.append(";")
                }
                writer.flush()
                writer.close()
                uiThread {
                    // The results appear 2500 ms after the write has finished, not as soon as it
                    // is done.
                    Handler().postDelayed({
                        buttonBackup.isEnabled = true
                        buttonRestore.isEnabled = true
                        progressBar.visibility = View.INVISIBLE
                        textViewResult.visibility = View.VISIBLE
                        buttonShare.visibility = View.VISIBLE
                        // Only a successful backup shows the Share button, which is what makes
                        // backupFile initialized when it is tapped.
                        textViewResult.text = String.format(getString(R.string.successfully_created_backup_file), createdFileName)
                    }, 2500)
                }
            } catch (e: Exception) {
                // The failure is shown and the buttons come back, so the user can try again.
                uiThread {
                    Toast.makeText(this@BackupActivity, e.localizedMessage, Toast.LENGTH_LONG).show()
                    buttonBackup.isEnabled = true
                    buttonRestore.isEnabled = true
                    progressBar.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun getTextMessages() {
        // The list is changed on the main thread only, cleared and refilled in one step.
        GlobalScope.launch(Dispatchers.Main) {
            val db = AppDatabase.getInstance(this@BackupActivity)
            // All rows are read on the IO dispatcher and awaited, and the filtering below then
            // runs on the main dispatcher.
            val entities = async(Dispatchers.IO) {
               db?.messageDao()?.getAll()
            }.await()
            messages.clear()
            entities?.forEach {
                if (it.type == MessageType.BACKGROUND_TEXT) {
                    messages.add(it.toTextPrime(it))
                }
            }
            runOnUiThread {
                count = messages.size
                textViewCount.text = String.format(getString(R.string.you_have_d_subliminal_messages), count)
                // With nothing to back up, the Backup button stays disabled.
                if (count == 0) {
                    buttonBackup.isEnabled = false
                }
            }
        }
    }

    /**
     * Before API 23 the permission is granted at install time, so true is returned. On newer
     * versions a missing grant starts a request with code 1 and returns false, so the click that
     * asked does nothing and the user must tap again.
     */
    private fun hasReadPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                return false
            }
        } else {
            return true
        }
    }
    
    /**
     * Same as hasReadPermission, with request code 2 for write access.
     */
    private fun hasWritePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
                return false
            }
        } else {
            return true
        }
    }
    
    private fun logBackupEvent() {
        // The timestamp is sent in seconds, not milliseconds.
        val time = System.currentTimeMillis() / 1000
        val args = Bundle()
        args.putLong("timestamp", time)
        FirebaseAnalytics.getInstance(this).logEvent("messages_backup", args)
    }

    private fun logRestoreEvent() {
        val time = System.currentTimeMillis() / 1000
        val args = Bundle()
        args.putLong("timestamp", time)
        FirebaseAnalytics.getInstance(this).logEvent("messages_restore", args)
    }

    private fun startRestore() {
        logRestoreEvent()
        textViewResult.visibility = View.GONE
        buttonShare.visibility = View.GONE
        // The picker accepts any text MIME type, and its answer comes back through
        // onActivityResult under request code 420.
        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        chooseFile.type = "text/*"
        startActivityForResult(chooseFile, 420)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 420 && resultCode == Activity.RESULT_OK) {
            buttonBackup.isEnabled = false
            buttonRestore.isEnabled = false
            progressBar.visibility = View.VISIBLE
            doAsync {
                val uri = data!!.data!!
                // For a picked document the path from the URI is often not a real file path, so it
                // is used only if it names an existing file.
                var filePath = uri.path
                // Strip the raw document prefix to get a plain file path
                if (filePath.startsWith("/document/raw:")) {
                    filePath = filePath.replace("/document/raw:", "")
                }
                val restoreFile = File(filePath)
                // A picked document's content address is no file path: it is read through the
                // content resolver.
                val fileInputStream = if (restoreFile.isFile) restoreFile.inputStream() else contentResolver.openInputStream(uri)!!
                val bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
                val stringBuilder = StringBuilder()
                // The lines are joined without their line breaks, so only ";" separates the
                // restored texts.
                var temp = bufferedReader.readLine()
                while (temp != null) {
                    stringBuilder.append(temp)
                    temp = bufferedReader.readLine()
                }
                fileInputStream.close()
                val restoredTexts = stringBuilder.split(";")
                var restored = 0
                restoredTexts.forEach {
                    // Pieces of one character or less are skipped. For example, "a;bc;" splits
                    // into "a", "bc" and "", and only "bc" is saved.
                    if (it.length > 1 && count < limit) {
                        saveToDataBase(it)
                        restored++
                    }
                }
                // Read-only copies are taken for the lambda that runs later on the UI thread.
                val finalRestored = restored
                val finalCount = count
                uiThread {
                    textViewCount.text = String.format(getString(R.string.you_have_d_subliminal_messages), finalCount)
                    Handler().postDelayed({
                        buttonBackup.isEnabled = true
                        buttonRestore.isEnabled = true
                        progressBar.visibility = View.INVISIBLE
                        textViewResult.visibility = View.VISIBLE
                        textViewResult.text = if (finalRestored > 0) String.format(getString(R.string.successfully_restored), finalRestored) else String.format(getString(R.string.restored_zero), finalRestored)
                    }, 2500)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)
        getTextMessages()
        // The limit is read while getTextMessages is still loading in the background, so count may
        // still be 0 at this point.
        limit = BalanceRepository.getMessageLimit(this)
        // Permissions are requested up front, so a later tap on Backup or Restore can go ahead at
        // once.
        hasReadPermission()
        hasWritePermission()

        buttonBackup.setOnClickListener {
            // Because && stops at the first false, the write permission is not checked or
            // requested in a tap where read access is still missing.
            if (hasReadPermission() && hasWritePermission()) {
                buttonBackup.isEnabled = false
                buttonRestore.isEnabled = false
                progressBar.visibility = View.VISIBLE
                backup()
            }
        }
        buttonRestore.setOnClickListener {
            if (hasReadPermission() && hasWritePermission()) {
                startRestore()
            }
        }
        buttonShare.setOnClickListener {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://${backupFile.path}"))
            startActivity(Intent.createChooser(shareIntent, "Share File"))
        }
    }

    /**
     * A grant is only logged here, and no backup or restore is started, so the user has to tap the
     * button again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("backup","Permission: " + permissions[0] + "was " + grantResults[0])
                }
            }
            2 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("backup","Permission: " + permissions[0] + "was " + grantResults[0])
                }
            }
        }
    }
}
