/*
 * Callback interface with a single hook for cancellation.
 */
package com.common.dialog;

public interface DialogListener {
    void onCancelListener();
}
