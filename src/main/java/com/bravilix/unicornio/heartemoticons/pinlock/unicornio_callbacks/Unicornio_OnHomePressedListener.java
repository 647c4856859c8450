/*
 * Callback pair that reports a short press and a long press of the Home key.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_callbacks;

public interface Unicornio_OnHomePressedListener {
    public void onHomeLongPressed();
    public void onHomePressed();
}
