package com.renbeTra.widget.view;

import android.view.View;

/**
 * Callback given the clicked view and its adapter position.
 */
public interface NOnItemClickListener {
    void onItemClick(View view, int position);
}
