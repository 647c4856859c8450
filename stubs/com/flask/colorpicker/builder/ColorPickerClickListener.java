// Small stand-in for the colorpicker library (com.flask.colorpicker), not the real one.
// Written for this app.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
