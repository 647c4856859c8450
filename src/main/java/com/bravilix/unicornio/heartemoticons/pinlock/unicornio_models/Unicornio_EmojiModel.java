/*
 * Holds a pair of drawables for one emoji, a normal image and an "on" image, which the pattern
 * panel passes to its lock view as node images.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models;

import android.graphics.drawable.Drawable;

public class Unicornio_EmojiModel {

    private Drawable drawableSRC;
    private Drawable drawableOnSRC;

    public Unicornio_EmojiModel(Drawable drawableSRC, Drawable drawableOnSRC) {
        this.drawableSRC = drawableSRC;
        this.drawableOnSRC = drawableOnSRC;
    }

    public Drawable getDrawableSRC() {
        return drawableSRC;
    }

    public void setDrawableSRC(Drawable drawableSRC) {
        this.drawableSRC = drawableSRC;
    }

    public Drawable getDrawableOnSRC() {
        return drawableOnSRC;
    }

    public void setDrawableOnSRC(Drawable drawableOnSRC) {
        this.drawableOnSRC = drawableOnSRC;
    }
}
