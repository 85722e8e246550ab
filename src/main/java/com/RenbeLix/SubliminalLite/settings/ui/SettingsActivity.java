/*
 * Shows and edits the saved message settings: a numeric frequency and duration, preview opacity,
 * background and centring switches, with a live preview of the message card. onCreate loads the
 * preferences into the fields, checkboxes and seek bar, and the listeners update in-memory fields
 * and the preview only. The values are written back in onPause, and only if validateInputs accepts
 * both text fields. onResume stops TextPrimeService while the screen is visible and remembers
 * doing so in serviceStopped, so that onPause can start it again.
 */
package com.RenbeLix.SubliminalLite.settings.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.RenbeLix.SubliminalLite.R;
import com.RenbeLix.SubliminalLite.colors.ui.ColorsActivity;
import com.RenbeLix.SubliminalLite.common.TextPrimeService;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This activity enables to change the app's parameters which affect
 * the subliminal's sending.
 *
 * @see SharedPreferences
 */

public final class SettingsActivity extends AppCompatActivity {

    /**
     * Opened in both onCreate and onResume from the private "MBSubliminalSet" preferences file.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Working copies of the settings, changed by the checkboxes and the seek bar; nothing is
     * persisted until saveSettings runs from onPause.
     */
    private boolean alwaysCenter;
    private boolean showBackground;
    private int alpha;
    /**
     * True only between an onResume that stopped a running service and the following onPause,
     * which reads it to decide on a restart.
     */
    private boolean serviceStopped;

    /**
     * Colour strings given to Color.parseColor; this screen reads them but never writes them back.
     */
    private String messageColor;
    private String messageTextColor;
    /**
     * Keyed by view id and filled lazily by getViewById.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Looks a view up once and keeps it for later calls
    public View getViewById(int viewId) {
        View view = this.viewCache.get(viewId);
        // Only non-null results are stored, so an id absent from the layout is searched again on
        // every call.
        if (view == null && (view = findViewById(viewId)) != null) {
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The stored frequency is shown divided by 1000 and saveSettings multiplies it back; the
        // default 40000 appears as "40".
        sharedPreferences = getSharedPreferences("MBSubliminalSet", MODE_PRIVATE);
        ((TextInputEditText) getViewById(R.id.editTexFrequency)).setText(String.valueOf(sharedPreferences.getInt("Frequency", 40000) / 1000));
        ((TextInputEditText) getViewById(R.id.editTextDuration)).setText(String.valueOf(sharedPreferences.getInt("Duration", 200)));
        alpha = sharedPreferences.getInt("Alpha", 10);
        showBackground = sharedPreferences.getBoolean("Background", true);

        alwaysCenter = sharedPreferences.getBoolean("alwaysCenter", false);

        messageColor = sharedPreferences.getString("messageColor", "#ffffff");
        messageTextColor = sharedPreferences.getString("messageTextColor", "#000000");

        ((CheckBox) getViewById(R.id.cbShowBackground)).setChecked(showBackground);
        ((CheckBox) getViewById(R.id.cbAlwaysCenter)).setChecked(alwaysCenter);

        ((TextView) getViewById(R.id.subMessageTextSetting)).setTextColor(Color.parseColor(messageTextColor));

        // On SDK M and below the colour goes on cardFrame, otherwise on card_view. "#00ffffff" has
        // a zero alpha byte, so a hidden background makes the card fully transparent.
        if (showBackground) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                getViewById(R.id.subContainerPreview).findViewById(R.id.cardFrame).setBackgroundColor(Color.parseColor(messageColor));
            else
                getViewById(R.id.subContainerPreview).findViewById(R.id.card_view).setBackgroundColor(Color.parseColor(messageColor));

        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                getViewById(R.id.subContainerPreview).findViewById(R.id.cardFrame).setBackgroundColor(Color.parseColor("#00ffffff"));
            else
                getViewById(R.id.subContainerPreview).findViewById(R.id.card_view).setBackgroundColor(Color.parseColor("#00ffffff"));
        }

        ((TextView) getViewById(R.id.tvAlpha)).setText(String.format(getResources().getString(R.string.alpha), alpha * 10));
        ((SeekBar) getViewById(R.id.sbAlpha)).setProgress(alpha);
        // Alpha is kept in tenths: the default 10 gives opacity 1.0 and a label value of 100, and
        // 3 gives 0.3 and 30.
        getViewById(R.id.subContainerPreview).setAlpha((float) alpha / 10);

        ((CheckBox) getViewById(R.id.cbShowBackground)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unchecking clears the preview card, and checking restores messageColor; only the
            // field and the preview change here.
            showBackground = isChecked;
            if (!isChecked)
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                    getViewById(R.id.subContainerPreview).findViewById(R.id.cardFrame).setBackgroundColor(Color.parseColor("#00ffffff"));
                else
                    getViewById(R.id.subContainerPreview).findViewById(R.id.card_view).setBackgroundColor(Color.parseColor("#00ffffff"));
            else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                    getViewById(R.id.subContainerPreview).findViewById(R.id.cardFrame).setBackgroundColor(Color.parseColor(messageColor));
                else
                    getViewById(R.id.subContainerPreview).findViewById(R.id.card_view).setBackgroundColor(Color.parseColor(messageColor));
            }
        });

        ((CheckBox) getViewById(R.id.cbAlwaysCenter)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            alwaysCenter = isChecked;
        });
        ((SeekBar) getViewById(R.id.sbAlpha)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same tenths scaling as onCreate, so the label and the preview always
                // move together with the stored alpha.
                alpha = progress;
                getViewById(R.id.subContainerPreview).setAlpha((float) progress / 10);
                ((TextView) getViewById(R.id.tvAlpha)).setText(String.format(getResources().getString(R.string.alpha), progress * 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        getViewById(R.id.btnClose).setOnClickListener(v -> {
            // On invalid input the field errors stay shown and the screen remains open. finish
            // leads to onPause, which validates again and saves.
            if (validateInputs()) {
                finish();
            }
        });

        AppCompatButton videoButton = (AppCompatButton) getViewById(R.id.btnVideoExplanation);
        if (videoButton != null) {
            videoButton.setOnClickListener(v -> {
                Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=-VI_jgJJaWY"));
                startActivity(videoIntent);
            });
        }


        // Opening this screen triggers this activity's onPause, and returning triggers onResume,
        // which re-reads both colours for the preview.
        AppCompatButton colorButton = (AppCompatButton) getViewById(R.id.btnLaunchColorsActivity);
        colorButton.setOnClickListener(v -> {
            Intent colorIntent = new Intent(SettingsActivity.this, ColorsActivity.class);
            startActivity(colorIntent);
        });

    }

    /**
     * Integer.parseInt throws on empty or non-numeric text, so this is only called after
     * validateInputs returns true. An entered frequency of "40" is stored as 40000. Colours are
     * not written here.
     */
    private void saveSettings() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        TextInputEditText frequencyText = (TextInputEditText) getViewById(R.id.editTexFrequency);
        editor.putInt("Frequency", Integer.parseInt(String.valueOf(frequencyText != null ? frequencyText.getText() : null)) * 1000);
        TextInputEditText durationText = (TextInputEditText) getViewById(R.id.editTextDuration);
        editor.putInt("Duration", Integer.parseInt(String.valueOf(durationText != null ? durationText.getText() : null)));
        editor.putInt("Alpha", alpha);
        editor.putBoolean("Background", showBackground);
        editor.putBoolean("alwaysCenter", alwaysCenter);
        editor.apply();
    }

    /**
     * Checks duration first and returns false on the first bad field, so a bad duration hides any
     * frequency error. The short-circuiting || reaches Integer.valueOf only after the text is
     * non-empty, digits only and at most four characters long.
     */
    private boolean validateInputs() {
        int MIN_DIGITS = 2;
        // Duration must parse to 20 or more, so "15" is rejected. The four-character limit caps
        // accepted entries at 9999, so "200" and "0200" both pass.
        if (String.valueOf(((TextInputEditText) getViewById(R.id.editTextDuration)).getText()).length() == 0 ||
                !TextUtils.isDigitsOnly(((TextInputEditText) getViewById(R.id.editTextDuration)).getText()) ||
                ((TextInputEditText) getViewById(R.id.editTextDuration)).getText().length() > MIN_DIGITS + 2 ||
                Integer.valueOf(((TextInputEditText) getViewById(R.id.editTextDuration)).getText().toString()) < 20 ||
                Integer.valueOf(((TextInputEditText) getViewById(R.id.editTextDuration)).getText().toString()) > 10000
        ) {
            ((TextInputEditText) getViewById(R.id.editTextDuration)).setError("Please enter a valid number");
            return false;
        } else {
            ((TextInputEditText) getViewById(R.id.editTextDuration)).setError(null);
        }
        // Frequency must be at least 1, so "0" is rejected. It uses the same four-character limit,
        // so "40" passes.
        if (String.valueOf(((TextInputEditText) getViewById(R.id.editTexFrequency)).getText()).length() == 0 ||
                !TextUtils.isDigitsOnly(((TextInputEditText) getViewById(R.id.editTexFrequency)).getText()) ||
                ((TextInputEditText) getViewById(R.id.editTexFrequency)).getText().length() > MIN_DIGITS + 2 ||
                Integer.valueOf(((TextInputEditText) getViewById(R.id.editTexFrequency)).getText().toString()) < 1 ||
                Integer.valueOf(((TextInputEditText) getViewById(R.id.editTexFrequency)).getText().toString()) > 10000
        ) {
            ((TextInputEditText) getViewById(R.id.editTexFrequency)).setError("Please enter a valid number");
            return false;
        } else {
            ((TextInputEditText) getViewById(R.id.editTexFrequency)).setError(null);
        }
        // Runs on every successful validation, so both the Close button and each onPause send an
        // event.
        logSaveSettings();
        if (Integer.valueOf(((TextInputEditText) getViewById(R.id.editTextDuration)).getText().toString()) >= 4000) { // *past* 4 seconds
            logReminderUse();
        }
        return true;
    }

    /**
     * Re-reads the duration text and parses it again; it is reached only after validation, so the
     * parse succeeds.
     */
    private void logReminderUse() {
        Bundle params = new Bundle();
        TextInputEditText durationText = (TextInputEditText) getViewById(R.id.editTextDuration);
        params.putInt("duration", Integer.valueOf(String.valueOf(durationText != null ? durationText.getText() : null)));
        FirebaseAnalytics firebaseAnalytics =
                FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("reminder_use", params);
    }

    /**
     * Logs the frequency as entered, before the ×1000 scaling that saveSettings applies.
     */
    private void logSaveSettings() {
        Bundle params = new Bundle();
        TextInputEditText frequencyText = (TextInputEditText) getViewById(R.id.editTexFrequency);
        params.putInt("frequency", Integer.valueOf(String.valueOf(frequencyText != null ? frequencyText.getText() : null)));
        TextInputEditText durationText = (TextInputEditText) getViewById(R.id.editTextDuration);
        params.putInt("duration", Integer.valueOf(String.valueOf(durationText != null ? durationText.getText() : null)));
        FirebaseAnalytics firebaseAnalytics =
                FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("save_settings", params);
    }

    @Override
    protected void onPause() {

        // If validation fails nothing is written and the preferences keep their earlier values,
        // yet the service restart below still runs.
        if (validateInputs()) {
            saveSettings();
        }

        // Restarts only when this screen stopped the service and it is not running now. From
        // Android O on, a background start must use startForegroundService.
        if (!TextPrimeService.Companion.isRunning() && serviceStopped) {
            Intent service = new Intent(getApplicationContext(), TextPrimeService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service);
            } else {
                startService(service);
            }
        }
        // The next onResume decides again, so a service stopped elsewhere meanwhile stays off.
        serviceStopped = false;

        // The superclass call comes last, after the save and the restart.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reopened on each resume so the colour strings are read fresh.
        sharedPreferences = getSharedPreferences("MBSubliminalSet", MODE_PRIVATE);

        messageColor = sharedPreferences.getString("messageColor", "#ffffff");
        messageTextColor = sharedPreferences.getString("messageTextColor", "#000000");

        ((TextView) getViewById(R.id.subMessageTextSetting)).setTextColor(Color.parseColor(messageTextColor));

        // When the background is hidden, the card is left transparent, as set in onCreate or by
        // the checkbox.
        if (showBackground) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                getViewById(R.id.subContainerPreview).findViewById(R.id.cardFrame).setBackgroundColor(Color.parseColor(messageColor));
            else
                getViewById(R.id.subContainerPreview).findViewById(R.id.card_view).setBackgroundColor(Color.parseColor(messageColor));
        }

        // Stops the service while the settings are open; the flag lets onPause start it again only
        // if it was running here.
        if (TextPrimeService.Companion.isRunning()) {
            stopService(new Intent(getApplicationContext(), TextPrimeService.class));
            serviceStopped = true;
        }
    }

}
