// Small stand-in for the colorpicker library (com.flask.colorpicker), not the real one.
// Written for this app.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
