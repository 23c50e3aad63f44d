/*
 * Passes the GestureDetector show-press event (a touch held briefly without moving) to a single
 * PressListener, which the pager uses to toggle its menu.
 */
package com.lorrador.ui.albums.phone;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private PressListener mPressListener;

    public MGestureDetector(PressListener pressListener) {
        mPressListener = pressListener;
    }

    @Override public void onShowPress(MotionEvent e) {
        mPressListener.press();
    }

    interface PressListener {
        void press();
    }
}
