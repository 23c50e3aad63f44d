/*
 * Background task that bundles its added packets into one CameraRequest, sends it over the most
 * recently saved master and returns the reply cast to CameraResponse. call reads the options once,
 * so they need to be set before the task runs. The write flag comes from the constructor,
 * isNeedResponse defaults to true and tempRetries defaults to 0.
 */
package day.zsocket;

import day.zsocket.asynctask.ProgressTask;
import day.zsocket.exception.ZNoConnectException;
import day.zsocket.msg.CameraRequest;
import day.zsocket.msg.CameraResponse;
import day.zsocket.msg.ZSocketRequest;

import java.util.ArrayList;
import java.util.List;

public class ZSocketTask extends ProgressTask<CameraResponse> {

    private static final String TAG = "ZSocketTask";

    private List<ZBasePacket> cameraPacket;
    private ZSocketMaster master;
    private ZSocketRequest request;
    private boolean isWriteRequest, isNeedResponse = true;
    private int tempRetries = 0;

    public ZSocketTask() {
        cameraPacket = new ArrayList<>();
    }

    public ZSocketTask(boolean isWriteRequest) {
        this.isWriteRequest = isWriteRequest;
        cameraPacket = new ArrayList<>();
    }

    public void add(ZBasePacket basePacket) {
        cameraPacket.add(basePacket);
    }

    public void cancel() {
        this.cancel(true);
        synchronized (this) {
            notifyAll();
        }
    }

    public void isNeedResponse(boolean isNeedResponse){
        this.isNeedResponse = isNeedResponse;
    }

    public void setTempRetries(int tempRetries){
        this.tempRetries = tempRetries;
    }

    @Override
    public CameraResponse call() throws Exception {

        master = ZSocketFactory.getInstance().getMaster();
        if(master == null)
            throw new ZNoConnectException("No connect, ZSocketMaster is null!");

        request = new CameraRequest(cameraPacket, isWriteRequest);

        // The cast expects the master to return a CameraResponse. A null result, which ZTcpMaster
        // gives when no response comes back, passes through as null.
        CameraResponse response = (CameraResponse) master.send(request, isNeedResponse, tempRetries);
        ZLog.iOut(TAG, "Sending Thread exits ! " + " id : " + Thread.currentThread().getId());
        return response;
    }
}
