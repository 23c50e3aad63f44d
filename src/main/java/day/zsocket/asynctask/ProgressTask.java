/*
 * Delivers the outcome of an asynchronous job to a ZCallback. onSuccess treats the result as a
 * CameraResponse, parses it into a ZResponseResult and passes it to onResponse. onThrowable prints
 * the error and passes its text to onFailure. The callback is set through setOnCallback before the
 * task runs, and a null callback makes both paths drop the outcome silently.
 */
package day.zsocket.asynctask;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;
import day.zsocket.msg.CameraResponse;

public abstract class ProgressTask<T> extends SafeAsyncTask<T>{
    protected ZCallback callback;

    @Override
    protected void onPreExecute() throws Exception {

    }

    @Override
    protected void onSuccess(T response) throws Exception {
        // A null result returns without touching the callback.
        if (response == null){
            return ;
        }
        // Throws ClassCastException unless T is CameraResponse or a subtype of it.
        CameraResponse data =  (CameraResponse) response;
        ZResponseResult result = data.getResponseResult();
        // A null result means the parsed text did not report itself as JSON (see
        // CameraResponse.getResponseResult).
        if (result == null){
            if (callback != null){
                callback.onFailure("ZResponseResult not json");
                return;
            }
        }
        if (callback != null){
            try{
                // Exceptions thrown by the callback are printed and swallowed here, whereas
                // onFailure calls are not guarded.
                callback.onResponse(result);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onFinally() throws RuntimeException {

    }

    @Override
    protected void onThrowable(Throwable t) throws RuntimeException {
        t.printStackTrace();
        if (callback != null){
            callback.onFailure(t.toString());
        }
    }


    public void setOnCallback(ZCallback callback) {
        this.callback = callback;
    }
}
