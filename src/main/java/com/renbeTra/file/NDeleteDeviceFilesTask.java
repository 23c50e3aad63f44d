/*
 * Deletes a list of files on a connected device in the background, one path at a time, and reports
 * the start, each file and the end to a DeleteListener on the UI thread. The listener must be set
 * before execute, because onPreExecute calls it directly.
 */
package com.renbeTra.file;

import android.os.AsyncTask;

import com.tortetec.nvtkit.NVTKitModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NDeleteDeviceFilesTask extends AsyncTask<String, String, String> {

    private static final String TAG = "NDeleteDeviceFilesTask";

    private List<String> fileList;

    public NDeleteDeviceFilesTask(List<String> filesPath) {
        this.fileList = filesPath;
    }

    @Override
    protected String doInBackground(String... params) {
        // Walks every path in list order. A failed or refused delete simply moves on to the next
        // path, so the task returns "finish" whatever the results were.
        for (String filePath : fileList) {
            publishProgress(filePath);
            String encodedFilePath = null;
            try {
                // The path is URL-encoded as ISO-8859-1 before delFileFromUrl receives it; for
                // example, a space becomes '+'.
                encodedFilePath = URLEncoder.encode(filePath, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {

            }
            String result = NVTKitModel.delFileFromUrl(encodedFilePath);
            if (!"success".equals(result)) {
                continue;
            }
        }
        return "finish";
    }

    @Override
    protected void onPreExecute() {
        listener.statr();
    }

    @Override
    protected void onPostExecute(String result) {
        listener.finish();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        String deviceFilePath = values[0];
        listener.deleting();
    }

    /**
     * Add delete listener
     */
    public void setDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * delete progress listener
     */
    public interface DeleteListener {
        void statr();

        void deleting();

        void finish();
    }

    private DeleteListener listener;
}
