// Stands in for LightnessSlider of the QuadFlask colour picker library (com.github.QuadFlask:colorpicker),
// which no registry here serves: a plain stand-in with only what ColorsActivity uses.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flask.colorpicker.ColorPickerView;

/**
 * A dark-to-light bar; a touch along it sets the lightness (0 at the left, 1 at the right) of the
 * colour that the ColorPickerView laid out beside it in the same parent reports.
 */
public class LightnessSlider extends View {

    private final Paint barPaint = new Paint();

    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        barPaint.setShader(new LinearGradient(0, 0, w, 0, Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getParent() instanceof ViewGroup) {
            float lightness = Math.max(0f, Math.min(1f, event.getX() / Math.max(getWidth(), 1)));
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ColorPickerView) {
                    ((ColorPickerView) parent.getChildAt(i)).setLightness(lightness);
                }
            }
        }
        return true;
    }
}
