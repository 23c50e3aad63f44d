package com.renbeTra.widget.view;

public interface NOnCheckedChangeListener {
    /**
     * NPhotoListAdapter passes the row position as type.
     */
    public void onCheckedChange(int type, boolean checked);
}
