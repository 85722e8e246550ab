/*
 * Lets the user edit one text entry passed in through the launching intent. The screen is filled
 * from the parcelled TextPrime, and the checkbox writes the entry's enabled flag to the database
 * as soon as it changes. Save writes the edited text, shows a toast and closes; Cancel closes
 * without writing the text. Both writes run on the IO dispatcher in the activity's lifecycle
 * scope, keyed by the entry's id.
 */
package com.RenbeLix.SubliminalLite.edit.ui

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.R
import com.google.android.material.textfield.TextInputEditText
import com.megabit.core.subliminal.model.TextPrime
import views.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditActivity : AppCompatActivity() {

    private lateinit var prime: TextPrime
    private lateinit var newText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)

        // The launching intent must carry a "textPrime" parcelable; without it the non-null
        // assertion throws and the screen does not open.
        prime = intent.getParcelableExtra("textPrime")!!

        val input = findViewById<TextInputEditText>(ViewIds.textInput)
        input.setText(prime.text)
        // Puts the cursor after the last character, using 0 when the text is null.
        input.setSelection(input.text?.length ?: 0)

        val toggle = findViewById<CheckBox>(ViewIds.toggle)
        toggle.isChecked = prime.isEnabled

        findViewById<Button>(ViewIds.saveButton).setOnClickListener { onSaveClicked(it) }
        // The listener is attached after isChecked is set from the entry, so filling in the
        // initial state writes nothing.
        findViewById<CheckBox>(ViewIds.toggle).setOnCheckedChangeListener { view, isChecked ->
            onCheckedChanged(view, isChecked)
        }
        findViewById<Button>(ViewIds.cancelButton).setOnClickListener { onCancelClicked(it) }
    }

    private fun onSaveClicked(view: View) {
        newText = findViewById<TextInputEditText>(ViewIds.textInput).text.toString()
        lifecycleScope.launch {
            val database = AppDatabase.getInstance(this@EditActivity)
            withContext(Dispatchers.IO) {
                database?.messageDao()?.updateText(newText, prime.id)
            }
            // Runs only after the IO block returns; if the database instance is null the update is
            // skipped, but the toast still shows.
            runOnUiThread {
                Toast.makeText(applicationContext, R.string.toast_msg_saved, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        lifecycleScope.launch {
            val database = AppDatabase.getInstance(this@EditActivity)
            withContext(Dispatchers.IO) {
                database?.messageDao()?.updateToggle(prime.id, isChecked)
            }
        }
    }

    private fun onCancelClicked(view: View) {
        finish()
    }

    companion object
}
