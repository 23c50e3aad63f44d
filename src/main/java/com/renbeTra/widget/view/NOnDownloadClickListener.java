package com.renbeTra.widget.view;

/**
 * Single-method callback that receives a path string.
 */
public interface NOnDownloadClickListener {
    public void onDownloadClickListener(String path);
}
