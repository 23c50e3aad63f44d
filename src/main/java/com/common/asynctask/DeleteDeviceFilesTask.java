/*
 * Deletes remote files by sending an HTTP DELETE request to each URL in a list on a background
 * thread. Any URL ending in "4" also gets a DELETE for the URL derived by CommonVar.toMinVideo. A
 * DeleteListener gets the start, per-request and end events on the UI thread. It must be set
 * before execute, because onPreExecute, onProgressUpdate and onPostExecute call it directly.
 */
package com.common.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.lorrador.main.CommonVar;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:从存储设备中删除文件
 */
public class DeleteDeviceFilesTask extends AsyncTask<String, String, String> {
    private static final String TAG = "DeleteDeviceFilesTask";
    private List<String> fileList;
    private boolean isPhoto = false;
    private DeleteListener listener;
    /**
     * A null list becomes an empty one, so doInBackground then sends no requests and returns
     * "finish".
     */
    public DeleteDeviceFilesTask(List<String> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        fileList = list;
    }
    public void setIsPhoto(boolean isPhoto){
        this.isPhoto = isPhoto;
    }

    @Override
    protected String doInBackground(String... params) {
            // All request URLs are collected before any request is sent. For example, the inputs
            // a.mp4 and b.jpg give three requests: a.mp4, its derived URL, then b.jpg.
            List<String> urlList = new ArrayList<>();
            URL url;
            for (String s : fileList) {
                urlList.add(s);
                // videos also have a thumbnail file on the device
                if (s.endsWith("4")) {
                    urlList.add(CommonVar.toMinVideo(s));
                }
            }
            for (String s : urlList) {
                // Progress is published before each request, so the listener's deleting runs once
                // per URL attempted, thumbnails included.
                publishProgress(s);
                Log.i(TAG, "delete file path = " + s);
                try {
                    url = new URL(s);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("DELETE");
                    httpURLConnection.setDoOutput(true);
                    // Reading the response code is what sends the request; its value is ignored,
                    // so any HTTP status counts as done.
                    httpURLConnection.getResponseCode();
                    httpURLConnection.disconnect();
                } catch (IOException e) {
                    // The first IOException ends the loop, so later URLs are not attempted and
                    // onPostExecute receives "IOException".
                    return "IOException";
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
        // The listener's finish runs for every result, including "IOException"; only "finish" is
        // logged as completed.
        listener.finish();
        if (result == null) {
            Log.i(TAG, " 没有返回数据 ");
        } else if (result.equals("finish")) {
            Log.i(TAG, " 删除文件完成!");
        }
    }

    @Override
    protected void onProgressUpdate(String... s) {
        Log.i(TAG, " 删除的文件 = " + s[0]);
        listener.deleting();
    }

    public interface DeleteListener {
        void statr();
        void deleting();
        void finish();
    }
    public void setDeleteListener(DeleteListener listener){
        this.listener = listener;
    }
}
