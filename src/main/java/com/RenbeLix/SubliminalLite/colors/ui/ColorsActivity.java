/*
 * Lets the user pick a background color and a text color for messages, shows them on a preview,
 * and stores them. onCreate loads both colors from PreferenceStore, with white and black as
 * defaults, paints the preview and then wires up the controls. Choosing a radio button sets
 * selectedTarget and shows the picker. Each picker change writes a hex string into the chosen
 * field and repaints. Save writes both strings back, logs an analytics event and closes the
 * screen.
 */
package com.RenbeLix.SubliminalLite.colors.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.RenbeLix.SubliminalLite.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.LightnessSlider;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

import views.ViewIds;
import prefs.PreferenceStore;

public final class ColorsActivity extends AppCompatActivity {
    /**
     * Color strings in the form Color.parseColor reads, seeded with defaults here and replaced
     * from preferences in onCreate.
     */
    private String messageBackgroundColor;
    private String messageTextColor;
    // 0 = message background, 1 = message text color, -1 = nothing chosen yet
    private int selectedTarget;
    /**
     * Maps a view id to its view so findViewById runs at most once per found id; only non-null
     * views are stored.
     */
    public Map<Integer, View> viewCache;

    public ColorsActivity() {
        super();
        this.viewCache = new LinkedHashMap();
        this.messageBackgroundColor = "#ffffff";
        this.messageTextColor = "#000000";
        this.selectedTarget = -1;
    }

    /**
     * Parses both strings on every call, so a malformed stored value makes Color.parseColor throw
     * IllegalArgumentException here; the radio buttons double as color swatches.
     */
    private final void applyColors() {
        ((RadioButton) getCachedView(ViewIds.messageBackgroundButton)).setBackgroundColor(Color.parseColor(this.messageBackgroundColor));
        ((RadioButton) getCachedView(ViewIds.messageTextColorButton)).setBackgroundColor(Color.parseColor(this.messageTextColor));
        ((android.widget.TextView) getCachedView(ViewIds.previewText)).setBackgroundColor(Color.parseColor(this.messageBackgroundColor));
        ((android.widget.TextView) getCachedView(ViewIds.previewText)).setTextColor(Color.parseColor(this.messageTextColor));
    }

    private final void logColorChange() {
        // Whole seconds since the epoch; the millisecond remainder is dropped by integer division.
        long timestamp = System.currentTimeMillis() / 1000;
        Bundle bundle = new Bundle();
        bundle.putLong("timestamp", timestamp);
        FirebaseAnalytics.getInstance(this).logEvent("change_colors", bundle);
    }

    /**
     * Any checked id other than the two known buttons leaves selectedTarget as it was, but the
     * picker controls are still made visible.
     */
    private static final void onColorTargetChanged(ColorsActivity colorsActivity, RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.radioButtonMessageBackground) {
            colorsActivity.selectedTarget = 0;
        } else if (checkedId == R.id.radioButtonMsgTextColor) {
            colorsActivity.selectedTarget = 1;
        }
        ((android.widget.TextView) colorsActivity.getCachedView(ViewIds.pickerLabel)).setVisibility(View.VISIBLE);
        ((ColorPickerView) colorsActivity.getCachedView(ViewIds.colorPicker)).setVisibility(View.VISIBLE);
        ((LightnessSlider) colorsActivity.getCachedView(ViewIds.lightnessSlider)).setVisibility(View.VISIBLE);
    }

    private static final void onSaveClicked(ColorsActivity colorsActivity, View view) {
        colorsActivity.saveColors();
    }

    /**
     * Integer.toHexString turns the ARGB int into hex, e.g. opaque red 0xFFFF0000 becomes
     * "#ffff0000", which parseColor reads as #AARRGGBB; with selectedTarget still -1 neither field
     * changes, but the preview is repainted anyway.
     */
    private static final void onColorSelected(ColorsActivity colorsActivity, int color) {
        int target = colorsActivity.selectedTarget;
        if (target != 0) {
            if (target == 1) {
                String hexString = Integer.toHexString(color);
                colorsActivity.messageTextColor = "#" + hexString;
            }
        } else {
            String hexString = Integer.toHexString(color);
            colorsActivity.messageBackgroundColor = "#" + hexString;
        }
        colorsActivity.applyColors();
    }

    private final void saveColors() {
        // Keys and values pair by array position, and these are the same keys onCreate reads, so
        // saved colors come back on the next launch.
        PreferenceStore.INSTANCE.putStrings(this, new String[]{"messageColor", "messageTextColor"}, new String[]{this.messageBackgroundColor, this.messageTextColor});
        logColorChange();
        // The activity closes only after the write and the log call have returned.
        finish();
    }

    /**
     * Returns null when the layout has no such id; since null is not cached, a later call looks
     * the view up again.
     */
    public View getCachedView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_colors);
        ((RadioGroup) getCachedView(ViewIds.colorTargetGroup)).setOnCheckedChangeListener((radioGroup, checkedId) -> onColorTargetChanged(this, radioGroup, checkedId));
        ((Button) getCachedView(ViewIds.saveButton)).setOnClickListener(view -> onSaveClicked(this, view));
        // Stored colors replace the constructor defaults before the first paint, so the preview
        // opens with the saved values.
        this.messageBackgroundColor = PreferenceStore.INSTANCE.getString(this, "messageColor", "#ffffff");
        this.messageTextColor = PreferenceStore.INSTANCE.getString(this, "messageTextColor", "#000000");
        // Painting happens before the picker listener is attached, so the initial paint never
        // depends on a picker callback.
        applyColors();
        ((ColorPickerView) getCachedView(ViewIds.colorPicker)).addOnColorChangedListener(color -> onColorSelected(this, color));
    }
}
