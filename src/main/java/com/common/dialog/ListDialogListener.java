/*
 * Receives the text of the row picked in CommonListDialog.
 */
package com.common.dialog;

public interface ListDialogListener {
    void result(String item);
}
