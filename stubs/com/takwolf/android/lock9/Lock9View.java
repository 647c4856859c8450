// Small stand-in for the Lock9View library (com.takwolf.android.lock9), not the real one.
// Written for this app: a 3x3 pattern view with only the members the app uses.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks one finger across a 3x3 grid drawn on a plain View, numbering nodes 0 to 8 row by row. It
 * reports the growing node list to GestureCallback on each new node and the final list on lift or
 * cancel. A node is hit only within 0.4 of the smaller cell side of its centre, and nodes are
 * never auto-filled between hits.
 */
public class Lock9View extends View {

    public interface GestureCallback {
        void onNodeConnected(@NonNull int[] numbers);

        void onGestureFinished(@NonNull int[] numbers);
    }

    private final List<Integer> nodes = new ArrayList<Integer>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Drawable normalDrawable;
    private Drawable highlightedDrawable;
    private GestureCallback callback;
    private boolean checkNow;
    private boolean tracking;
    private float fingerX;
    private float fingerY;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here attrs go no further than View, and only a white line six density-scaled pixels wide is
     * set. The library's Lock9View takes its node images and line look from XML attributes
     * instead. In this stub, nodes draw nothing until setDrawable gives them drawables.
     */
    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setDrawable(Drawable normal, Drawable highlighted) {
        normalDrawable = normal;
        highlightedDrawable = highlighted;
        invalidate();
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        callback = gestureCallback;
    }

    public void setCheckNow(boolean checkNow) {
        this.checkNow = checkNow;
    }

    public void ClearNode() {
        nodes.clear();
        tracking = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (wMode == MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY) {
            h = hMode == MeasureSpec.AT_MOST ? Math.min(w, h) : w;
        } else if (hMode == MeasureSpec.EXACTLY && wMode != MeasureSpec.EXACTLY) {
            w = wMode == MeasureSpec.AT_MOST ? Math.min(w, h) : h;
        } else if (wMode != MeasureSpec.EXACTLY) {
            int side = Math.min(w, h);
            if (wMode == MeasureSpec.UNSPECIFIED && hMode == MeasureSpec.UNSPECIFIED) {
                side = getSuggestedMinimumWidth();
            } else if (wMode == MeasureSpec.UNSPECIFIED) {
                side = h;
            } else if (hMode == MeasureSpec.UNSPECIFIED) {
                side = w;
            }
            w = side;
            h = side;
        }
        setMeasuredDimension(w, h);
    }

    private float cellW() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellH() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int node) {
        return getPaddingLeft() + cellW() * (node % 3 + 0.5f);
    }

    private float centerY(int node) {
        return getPaddingTop() + cellH() * (node / 3 + 0.5f);
    }

    private int[] nodeArray() {
        int[] result = new int[nodes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = nodes.get(i);
        }
        return result;
    }

    private int hitNode(float x, float y) {
        float radius = Math.min(cellW(), cellH()) * 0.4f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                nodes.clear();
                tracking = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // fall through to connect the node under the finger
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return true;
                }
                fingerX = event.getX();
                fingerY = event.getY();
                int node = hitNode(fingerX, fingerY);
                if (node >= 0 && !nodes.contains(node)) {
                    nodes.add(node);
                    if (callback != null) {
                        callback.onNodeConnected(nodeArray());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return true;
                }
                tracking = false;
                if (!nodes.isEmpty()) {
                    if (callback != null) {
                        callback.onGestureFinished(nodeArray());
                    }
                    if (checkNow) {
                        nodes.clear();
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!nodes.isEmpty()) {
            path.reset();
            for (int i = 0; i < nodes.size(); i++) {
                int n = nodes.get(i);
                if (i == 0) {
                    path.moveTo(centerX(n), centerY(n));
                } else {
                    path.lineTo(centerX(n), centerY(n));
                }
            }
            if (tracking) {
                path.lineTo(fingerX, fingerY);
            }
            canvas.drawPath(path, linePaint);
        }
        float half = Math.min(cellW(), cellH()) * 0.3f;
        for (int i = 0; i < 9; i++) {
            Drawable d = nodes.contains(i) ? highlightedDrawable : normalDrawable;
            if (d == null) {
                continue;
            }
            int cx = Math.round(centerX(i));
            int cy = Math.round(centerY(i));
            int h = Math.round(half);
            // The drawables may be shown elsewhere too (the emoji grid): keep their bounds.
            Rect bounds = d.copyBounds();
            d.setBounds(cx - h, cy - h, cx + h, cy + h);
            d.draw(canvas);
            d.setBounds(bounds);
        }
    }
}
