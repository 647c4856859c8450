/*
 * Sets a bundled bold font on the text view in every constructor, so views made in code and views
 * inflated from layout XML look the same.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the SF UI Text Bold font from assets.
 */
public class Unicornio_SFUIBoldTextView extends TextView {

    public Unicornio_SFUIBoldTextView(Context context) {
        super(context);
        // Each view loads the font file anew from assets, and the file must exist at this path.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf"));
    }

    public Unicornio_SFUIBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf"));
    }

    public Unicornio_SFUIBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Bold.otf"));
    }
}
