/*
 * Makes a frosted copy of another view. onDraw paints that view at a quarter of its size into a
 * reused bitmap, box-blurs the bitmap with two running-sum passes and draws it scaled back up
 * under the tint. Nothing but the tint shows until setBlurredView is called and the blurred view
 * has a size.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (a box blur of a scaled-down drawing of it) with a tint
 * over it. The blur is made again on every draw, so invalidate() shows the blurred view's changes.
 */
public class Unicornio_BlurView extends View {
    /**
     * Shrink factor on each side: a 1080 by 1920 view is blurred as a 270 by 480 bitmap.
     */
    private static final int DOWNSAMPLE = 4;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;
    /**
     * Given in full-size pixels and divided by DOWNSAMPLE before blurring, never below 1: 20 gives
     * 5, and 3 gives 1.
     */
    private int blurRadius = 1;
    private int overlayColor = Color.TRANSPARENT;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public Unicornio_BlurView(Context context) {
        super(context);
    }

    public Unicornio_BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Unicornio_BlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            int width = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
            int height = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
            // The bitmap and its canvas are rebuilt only when the blurred view's scaled size
            // changes.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
            }
            // Cleared first so that transparent parts of the blurred view don't keep the previous
            // frame.
            bitmap.eraseColor(Color.TRANSPARENT);
            bitmapCanvas.save();
            bitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            blurredView.draw(bitmapCanvas);
            bitmapCanvas.restore();
            boxBlur(bitmap, Math.max(1, blurRadius / DOWNSAMPLE));

            canvas.save();
            // getX and getY are positions within the parent, so this offset lines the copy up with
            // the blurred view when both share a parent.
            canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
            // Undoes the quarter-size scaling; the filtering paint smooths the enlarged pixels.
            canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
        // The tint is drawn even when nothing could be blurred.
        canvas.drawColor(overlayColor);
    }

    // A horizontal then a vertical pass of a running-sum box blur, edges repeated.
    private static void boxBlur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] pass = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, pass, width, height, radius, 1, width);
        // The second pass reads the horizontal result column by column, stepping one row width per
        // pixel, and writes back into pixels.
        blurLines(pass, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void blurLines(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            // Starts the window centred on index 0 with the edges repeated: for radius 1 it adds
            // indices 0, 0 and 1.
            for (int k = -radius; k <= radius; k++) {
                addPixel(sum, in[base + clamp(k, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
                // Slides the window one pixel, adding the pixel entering at i + radius + 1 and
                // removing the one leaving at i - radius.
                addPixel(sum, in[base + clamp(i + radius + 1, length) * step], 1);
                addPixel(sum, in[base + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void addPixel(int[] sum, int pixel, int sign) {
        // The unsigned shift keeps alpha in 0 to 255; a signed shift would make it negative for
        // opaque pixels.
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * (pixel >> 16 & 0xff);
        sum[2] += sign * (pixel >> 8 & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
