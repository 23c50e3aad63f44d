/*
 * Background task that wraps its added packets in a CameraResponse and passes it to the one-way
 * send of the most recently saved master. call returns null after sending and throws
 * ZNoConnectException when no master is saved.
 */
package day.zsocket;

import day.zsocket.asynctask.ProgressTask;
import day.zsocket.exception.ZNoConnectException;
import day.zsocket.msg.CameraResponse;
import day.zsocket.msg.ZSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class ZResponseTask extends ProgressTask<CameraResponse> {

    private static final String TAG = "ZResponseTask";

    private    List<ZBasePacket>   cameraPacket = new ArrayList<>();
    private    ZSocketMaster       master;
    private    ZSocketResponse     response;

    public  ZResponseTask() { }

    public void add(ZBasePacket basePacket){
        cameraPacket.add(basePacket);
    }

    /**
     * After cancel(true), notifyAll wakes any thread waiting on this task's monitor.
     */
    public void cancel(){
        this.cancel(true);
        synchronized(this){
            notifyAll();
        }
    }

    @Override
    public CameraResponse call() throws Exception {

        master = ZSocketFactory.getInstance().getMaster();
        if(master == null) {
            throw new ZNoConnectException("No connect, ZSocketMaster is null!");
        }
        response = new CameraResponse(cameraPacket);
        master.send(response);

        ZLog.i(TAG, "Sending Thread exits ! " + " id : " + Thread.currentThread().getId());
        return null;
    }
}
