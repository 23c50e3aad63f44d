package com.renbeTra.widget.view;

public interface NOnCheckedChangeListener {
    /**
     * The list adapters pass the row position.
     */
    public void onCheckedChange(int position, boolean checked);
}
