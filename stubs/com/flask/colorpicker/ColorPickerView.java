// Small stand-in for the colorpicker library (com.flask.colorpicker), not the real one.
// Written for this app: a wheel of `density` rings by `density` hue steps; touching a cell
// selects its colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private int selectedRing = -1;
    private int selectedStep = -1;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.BLACK);
        markPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setWheelType(WHEEL_TYPE type) {
        // The type is only stored and onDraw never reads it, so FLOWER and CIRCLE draw the same
        // ring wheel in this stub, unlike the library, which draws a different wheel for each
        // type.
        wheelType = type;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        selectedRing = -1;
        selectedStep = -1;
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        selectedRing = -1;
        selectedStep = -1;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Ring 0 is the outermost (full colour); inner rings get whiter. */
    private int colorAt(int ring, int step) {
        float hue = 360f * step / density;
        float saturation = 1f - (float) ring / density;
        return Color.HSVToColor(new float[] {hue, saturation, 1f});
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float cx() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float cy() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        if (r <= 0) {
            return;
        }
        float cx = cx();
        float cy = cy();
        float ringWidth = r / density;
        float sweep = 360f / density;
        // Draw outer rings first; each inner ring's wedges cover the centre part.
        for (int ring = 0; ring < density; ring++) {
            float outer = r - ring * ringWidth;
            oval.set(cx - outer, cy - outer, cx + outer, cy + outer);
            for (int step = 0; step < density; step++) {
                fillPaint.setColor(colorAt(ring, step));
                canvas.drawArc(oval, step * sweep - sweep / 2f - 90f, sweep, true, fillPaint);
            }
        }
        if (selectedRing >= 0) {
            float outer = r - selectedRing * ringWidth;
            float inner = outer - ringWidth;
            float mid = (outer + inner) / 2f;
            oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
            canvas.drawArc(oval, selectedStep * sweep - sweep / 2f - 90f, sweep, false, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        float r = radius();
        float dx = event.getX() - cx();
        float dy = event.getY() - cy();
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (r <= 0 || dist > r) {
            return true;
        }
        int ring = Math.min(density - 1, (int) ((r - dist) / (r / density)));
        // Angle measured clockwise from straight up, matching onDraw.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90.0;
        float sweep = 360f / density;
        angle = ((angle + sweep / 2f) % 360.0 + 360.0) % 360.0;
        int step = Math.min(density - 1, (int) (angle / sweep));
        if (ring != selectedRing || step != selectedStep) {
            selectedRing = ring;
            selectedStep = step;
            selectedColor = colorAt(ring, step);
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
