/*
 * Compound view that inflates a circle layout into itself and fills two text views from the
 * shapeText and shapeNumber XML attributes, upper-cased. The number is drawn on a circular
 * background. Only the constructors that take attributes run init, so a view built with the
 * one-argument constructor stays empty and its two text fields stay null.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bravilix.unicornio.heartemoticons.pinlock.R;

public class Unicornio_ShapeCircelCustom extends FrameLayout
{

    private Unicornio_SFUIRegularTextView tv_custom_shape_text;
    private Unicornio_SFUIBoldTextView tv_custom_shape_number;

    public Unicornio_ShapeCircelCustom(Context context) {
        super(context);
    }

    public Unicornio_ShapeCircelCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public Unicornio_ShapeCircelCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.custom_shape_circle_unicor, this);

            tv_custom_shape_number = findViewById(R.id.tv_custom_shape_number);
            tv_custom_shape_text = findViewById(R.id.tv_custom_shape_text);

            // Load attributes
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.CustomANumber, defStyle, 0);

            // Either attribute may be absent; a null string is passed on as null text rather than
            // upper-cased, which would throw.
            String shapeText = a.getString(R.styleable.CustomANumber_shapeText);
            String shapeNumber = a.getString(R.styleable.CustomANumber_shapeNumber);
            // Recycled only after both reads, since the TypedArray can't be used once it is
            // returned.
            a.recycle();

            tv_custom_shape_text.setText(shapeText!=null ? shapeText.toUpperCase() : null);
            tv_custom_shape_number.setText(shapeNumber!=null ? shapeNumber.toUpperCase() : null);
            tv_custom_shape_number.setBackgroundResource(R.drawable.bg_shape_circle_unicornio);
        }
    }


}
