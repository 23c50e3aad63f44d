/*
 * Watches a path through FileObserver and notifies one optional listener when an entry is deleted
 * or moved out; all other events are ignored. Nothing is reported until startWatching is called,
 * and events arrive on FileObserver's own thread rather than the UI thread.
 */
package com.common.utils;

import android.os.FileObserver;

/**
 * 继承自FileObserver的文件监听器
 * 具备监听文件是否有变动的能力
 */

public class ZFileObserver extends FileObserver {

    private OnFileChangeListener mOnFileChangeListener;

    public ZFileObserver(String path) {
        super(path);
    }

    @Override
    public void onEvent(int event, String path) {
        // 仅在文件被删除或移出时回调
        if (event == FileObserver.DELETE || event == FileObserver.MOVED_FROM) {
            if (mOnFileChangeListener != null) {
                // The affected entry's path is not passed on; the listener only learns that
                // something changed.
                mOnFileChangeListener.onChange();
            }
        }
    }

    public void setOnFileChangeListener(OnFileChangeListener onFileChangeListener) {
        this.mOnFileChangeListener = onFileChangeListener;
    }

    /**
     * 用于文件变动监听器的回调
     */
    public interface OnFileChangeListener {
        void onChange();
    }
}
