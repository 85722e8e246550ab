// Stands in for ColorPickerView of the QuadFlask colour picker library (com.github.QuadFlask:colorpicker),
// which no registry here serves: a plain stand-in with only what ColorsActivity uses.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A hue sweep from left to right, full saturation at the top fading to none at the bottom. A touch
 * picks the colour under it, at the lightness the LightnessSlider set, and hands it to the listeners.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int selectedColor);
    }

    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private final Paint huePaint = new Paint();
    private final Paint fadePaint = new Paint();
    private float hue;
    private float saturation;
    private float lightness = 1f;
    private boolean picked;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    /** Sets the lightness (0..1) of the colour reported; a colour already picked is reported again. */
    public void setLightness(float lightness) {
        this.lightness = lightness;
        if (picked) report();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        fadePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        hue = 360f * clamp(event.getX() / Math.max(getWidth(), 1));
        saturation = 1f - clamp(event.getY() / Math.max(getHeight(), 1));
        picked = true;
        report();
        return true;
    }

    private void report() {
        int color = Color.HSVToColor(new float[]{hue, saturation, lightness});
        for (OnColorChangedListener listener : listeners) {
            listener.onColorChanged(color);
        }
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
