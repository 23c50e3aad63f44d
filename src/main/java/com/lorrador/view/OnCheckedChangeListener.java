/*
 * Callback reporting which list position's checkbox was toggled and its new state.
 */
package com.lorrador.view;

public interface OnCheckedChangeListener {
    void onCheckedChange(int position, boolean isChecked);
}
