/*
 * Circular image view that paints an integer in white, in a bold font loaded from the assets, over
 * the image the superclass draws. setNumber only stores the value, which appears on the next draw.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class Unicornio_ImageCircle extends CircularImageView {

    private Paint paint = new Paint();
    /**
     * Stays 0 until setNumber is called, so a fresh view draws "0".
     */
    private int number;
    private Typeface typeface;

    public Unicornio_ImageCircle(Context context) {
        super(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf");
    }

    public Unicornio_ImageCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf");
    }

    public Unicornio_ImageCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf");
    }

    public void setNumber(int number){
        this.number = number;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float textSizePx  = getResources().getDimension(R.dimen.text_sz_18sp);
        paint.setColor(Color.parseColor("#ffffffff"));
        paint.setTextSize(textSizePx);  // set text size
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);

        // The text's left edge goes at (width − size/2)/2 and its baseline at (height + size/2)/2.
        // For a 100px view with 36px text this gives x = 41 and y = 59, which roughly centres a
        // single digit, since drawText places text from its left baseline.
        canvas.drawText(number + "", (getWidth() - textSizePx / 2 ) / 2, (getHeight()+textSizePx / 2 ) / 2, paint);

    }
}
