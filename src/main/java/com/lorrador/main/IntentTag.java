/*
 * String keys for Intent extras; the sending and receiving sides must use the same constant.
 */
package com.lorrador.main;

public class IntentTag {

    public static final String INTENT_FILE_PATH = "intent_file_path";
    public static final String INTENT_SHOW_MODEL = "intent_show_model";

    public static final String EXTRA_FILE_PATH = "extra_file_path";
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    public static final String EDIT_COMPLETED_PATH = "edit_completed_path";


}
