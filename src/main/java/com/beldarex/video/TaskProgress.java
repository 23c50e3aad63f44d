/*
 * Runs a listener's callbacks as one AsyncTask: onStart first, onRun on a background thread, then
 * onEnd with onRun's result. setTaskListener must be called before execute, because every callback
 * uses the listener.
 */
package com.beldarex.video;

import android.os.AsyncTask;

public class TaskProgress extends AsyncTask<Boolean,Integer,Boolean> {

    private TaskListener listener;

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        return listener.onRun();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        listener.onEnd(aBoolean);
    }

    public void setTaskListener(TaskListener taskListener){
        this.listener = taskListener;
    }

    interface TaskListener{
        void onStart();
        boolean onRun();
        void onEnd(boolean isSuccess);
    }
}
