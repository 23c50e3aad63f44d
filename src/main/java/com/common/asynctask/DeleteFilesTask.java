/*
 * Deletes local files by path on a background thread. After each delete attempt it broadcasts a
 * media scanner scan request for that path so the media store can refresh. The Context is held
 * through a WeakReference. The DeleteListener must be set before execute, because onPostExecute
 * calls onFinish directly.
 */
package com.common.asynctask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:从存储设备中删除文件
 */
public class DeleteFilesTask extends AsyncTask<String, String, String> {
    private static final String TAG = "DeleteFilesTask";
    private List<String> fileList;
    private DeleteListener listener;
    private WeakReference<Context> reference;

    /**
     * Wraps the single path in a new mutable list, which doInBackground empties as it works.
     */
    public DeleteFilesTask(Context context, String s) {
        this.reference = new WeakReference<>(context);
        fileList = new ArrayList<>();
        fileList.add(s);
    }

    /**
     * The caller's list is kept as is and is emptied entry by entry during doInBackground; a null
     * list becomes an empty one.
     */
    public DeleteFilesTask(Context context, List<String> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.reference = new WeakReference<>(context);
        fileList = list;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Walking from the end lets remove(i) drop the current entry without shifting the ones
        // still to be visited. For example, three paths are handled at indices 2, 1 and 0.
        for (int i = fileList.size() - 1; i > -1; i--) {
            // One Intent is reused, and each path's scan broadcast goes out after that file is
            // deleted.
            delFile(fileList.get(i));
            intent.setData(Uri.fromFile(new File(fileList.get(i))));
            // The broadcast goes out whether or not delFile returned true.
            reference.get().sendBroadcast(intent);
            fileList.remove(i);
        }
        return "end";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onFinish();
    }

    @Override
    protected void onProgressUpdate(String... s) {
        Log.i(TAG, " 删除的文件 = " + s[0]);
        listener.onDeleting();
    }

    public interface DeleteListener {
        void onDeleting();
        void onFinish();
    }
    public void setDeleteListener(DeleteListener listener){
        this.listener = listener;
    }
    /**
     * Returns true only when the file existed and was removed; a null path, a missing file or a
     * failed delete each give false.
     */
    private boolean delFile(String path) {
        boolean flag = false;
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists() && file.delete()) {
            flag = true;
        }
        return flag;

    }
}
