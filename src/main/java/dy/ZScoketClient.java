/*
 * Manages one process-wide TCP connection to a device on a fixed port. connect moves the state
 * from CLOSED to CONNECTING and builds the link on a separate thread; the result is posted to the
 * main looper, where the state becomes CONNECTED or goes back to CLOSED. Incoming requests are
 * parsed as JSON by their "type" field. Pulse replies feed the heartbeat manager, and other
 * packets are dispatched on the main thread, acknowledged through a response task and passed to
 * the packet listener. Library disconnects, device requests and release all go through
 * closeConnect, which tears down on its own thread and reports causes on the main thread.
 */
package dy;

import android.os.Handler;
import android.os.Looper;

import day.zsocket.DisconnectCause;
import day.zsocket.DisconnectListener;
import day.zsocket.ReceivedPacketListener;
import day.zsocket.ZBasePacket;
import day.zsocket.ZCallback;
import day.zsocket.ZConnectListener;
import day.zsocket.ZConnectState;
import day.zsocket.ZDisConnectable;
import day.zsocket.ZIpParameters;
import day.zsocket.ZLog;
import day.zsocket.ZResponseTask;
import day.zsocket.ZSocketFactory;
import day.zsocket.ZSocketTask;
import day.zsocket.ZTcpMaster;
import day.zsocket.pulse.PulseMessage;
import day.zsocket.pulse.ZPulseManager;
import day.zsocket.sero.messaging.ReceivedReqListener;

import dy.packet.ReceivePacket;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Socket客户端的发送，响应，断开等事件的管理
 *              根据长连接,通道复用的场景,采用 "单例双线程模型" ·ZSocketClient
 *              可改进缺陷 ： 1.无法用多线程操作Socket
 *                         2.无法同在断开/连接一个连接的状况下切换到另一个连接
 */
public class ZScoketClient {
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ZScoketClient instance = null;
    // Socket连接参数
    private static final int PROT = 29998;
    // 日志输出标签
    private static final String TAG = "ZScoketClient";
    // 连接Socket的线程
    private Thread connectThread;
    // 断开Socket的线程
    private Thread disconnectThread;
    /**
     * Socket通信 和 消息处理
     */
    // ZSocketFactory创建的对象
    private ZTcpMaster master;
    // Socket输入输出的具体任务,收到响应后的消息处理
    private ZSocketTask task;
    /**
     * Replaced by each dispatched server request; closeConnect cancels only whichever task is
     * current.
     */
    private ZResponseTask responseTask;
    /**
     * 回调接口
     */

    private ReceivedPacketListener mReceivedPacketListener;
    /**
     * Reported to on the main thread for connect failures, device disconnect requests and every
     * library cause except APP_REQUEST.
     */
    private DisconnectListener mDisconnectListener;
    /**
     * 连接状态
     * ZConnectState.CLOSED： 可连接状态，
     * ZConnectState.CONNECTING：连接ing中，
     * ZConnectState.CONNECTED：已连接状态，
     * ZConnectState.DISCONNECTING：关闭ing中。
     */
    private volatile ZConnectState connectState = ZConnectState.CLOSED;

    /**
     * ZScoketClient连接相关
     */
    // 当前连接的Socket对应的IP
    private String mIP;
    // 多线程时的同步锁
    private Object conLock = new Object();
    // 异常断开时置位，关闭完成后通知可重连
    private boolean isReconnect = false;

    private ZScoketClient() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two racing first callers from each creating an instance.
     */
    public static ZScoketClient getInstance() {
        if (instance == null) {
            synchronized (ZScoketClient.class) {
                if (instance == null) {
                    instance = new ZScoketClient();
                }
            }
        }
        return instance;
    }

    //                    ↓=======================连接相关========================↓

    /**
     * 在新线程中连接Socket
     * 连接状态的改变，ZIpParameters的核心。
     *
     * @param targetIP 连接指定的IP
     * @return 连接是否成功开启
     * 注：这里只是说明连接的动作能否开始，最后的结果要看 ZConnectListener 回调的结果
     */
    public boolean connect(final String targetIP, final ZConnectListener listener) {
        // The check and the move to CONNECTING share one lock, so two concurrent calls cannot both
        // start a connection. Any state other than CLOSED, including DISCONNECTING, makes this
        // return false.
        synchronized (this) {
            if (connectState != ZConnectState.CLOSED) {
                return false;
            }
            connectState = ZConnectState.CONNECTING;
        }
        mIP = targetIP;
        // Built before the thread starts, so the worker only reads these final parameters: 2
        // connect retries with a 2000 ms timeout, 3 send retries with a 3000 ms timeout, and a
        // 3000 ms pulse allowing 3 lost feeds.
        final ZIpParameters params = new ZIpParameters.Builder()
                .host(targetIP)
                .port(PROT)
                .conRetries(2)
                .conTimeout(2000)
                .sendRetries(3)
                .sendTimeout(3000)
                .pulseFrequency(3000L)
                .pulseFeedLoseTimes(3)
                .build();
        // The blocking connect runs off the caller's thread. The reference is kept so closeConnect
        // can interrupt and join it.
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectSocket(params,listener);
                ZLog.i(TAG, "Connect Thread exit !  id : " + Thread.currentThread().getId());
            }
        });
        connectThread.start();
        // true only means the attempt started; success or failure arrives later through listener
        // on the main thread.
        return true;
    }



    /**
     * Runs on connectThread. It creates the master, installs the request and disconnect hooks,
     * then calls init. The outcome is posted to the main looper in either case.
     */
    private void connectSocket(final ZIpParameters parameters, final ZConnectListener listener) {
        master = (ZTcpMaster) ZSocketFactory.getInstance().createTcpMaster(parameters);
        master.registerReceivedReq(new ReceivedReqListener() {
            @Override
            public void request(String json) {
                int type = 0;
                try {
                    // A body that is not JSON, or that has no integer "type", throws JSONException
                    // here, is logged and is dropped.
                    JSONObject mJason = new JSONObject(json);
                    type = mJason.getInt("type");
                } catch (JSONException e) {
                    ZLog.e(TAG, "The request sent by the server is not JSON format!");
                    ZLog.eOut(TAG, "JSONException: " + json);
                    return;
                }

                // 999 为心跳回包
                if (type == Define.PULSE_TYPE) {
                    // mZPulseManager is only set by opensetPulse, so pulse replies that arrive
                    // before that call are ignored.
                    if (mZPulseManager != null) {
                        mZPulseManager.feed();
                    }
                } else {
                    try {
                        // A null result drops the request. Any exception from parsing is logged
                        // and swallowed so the receive hook keeps running.
                        final ZBasePacket packet = CreatePacker.create(type, json);
                        if (packet != null) {
                            // type is reassigned inside the try, so it is not effectively final;
                            // this copy lets the posted Runnable capture it.
                            final int t = type;
                            // dispose and the listeners it calls always run on the main thread,
                            // not on the socket's receive thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    dispose(t, packet);
                                }
                            });
                        }
                    } catch (Exception e) {
                        ZLog.eOut(TAG, "Receive request fromJson Exception: " + e.toString());
                    }
                }
            }
        });
        master.setDisConnectable(new ZDisConnectable() {
            @Override
            public void disconnect(DisconnectCause cause, Exception e) {
                // EXCEPTION and PULSE_EXCEPTION set isReconnect, so the closing thread reports
                // REENTERABLE once teardown has finished. Other causes are reported at once with
                // their own cause, except APP_REQUEST, which disconnectMessage drops.
                if (cause == DisconnectCause.EXCEPTION || cause == DisconnectCause.PULSE_EXCEPTION) {
                    isReconnect = true;
                    closeConnect(cause);
                } else {
                    closeConnect(cause);
                    disconnectMessage(cause);
                }
            }
        });
        try {
            // On success the master is stored in the factory under its host. On any exception the
            // main thread gets onFailure, then a REENTERABLE_FAILURE disconnect, and the state
            // returns to CLOSED so connect can be called again.
            master.init();
            ZSocketFactory.getInstance().saveMaster(parameters.getHost(), master);
        } catch (final Exception e) {
            ZLog.eOut(TAG, "ConnectSocket init: " + e.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                    if (mDisconnectListener != null) {
                        mDisconnectListener.onDisconnect(DisconnectCause.REENTERABLE_FAILURE, null);
                    }
                    setClosedState();
                }
            });
            return;
        }
        // The state only becomes CONNECTED when this post runs, so isConnected stays false between
        // init returning and the main thread handling the post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connectState = ZConnectState.CONNECTED;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Type DEVICE_DISCONNECT_REQ first notifies the listener with DEVICE_REQUEST and then closes.
     * Any other type sends back a ReceivePacket of the same type marked "y", then hands the parsed
     * packet to the packet listener.
     */
    private void dispose(int t, ZBasePacket packet) {
        // 888 为设备请求断开
        if (t == Define.DEVICE_DISCONNECT_REQ) {
            if (mDisconnectListener != null) {
                mDisconnectListener.onDisconnect(DisconnectCause.DEVICE_REQUEST, "device request");
            }
            closeConnect(DisconnectCause.DEVICE_REQUEST);
        } else {
            // A new task per request overwrites the field, so only the latest acknowledgement can
            // be cancelled by closeConnect.
            responseTask = new ZResponseTask();
            ReceivePacket p = new ReceivePacket(t);
            p.setMark("y");
            responseTask.add(p);
            responseTask.execute();
            if (mReceivedPacketListener != null) {
                mReceivedPacketListener.request(packet);
            }
        }
    }

    /**
     * 关闭连接
     */
    private void closeConnect(final DisconnectCause cause) {
        // Only a CONNECTED client is torn down; in any other state this returns at once. Repeated
        // disconnect reports therefore start at most one teardown per connection.
        synchronized (this) {
            if (connectState != ZConnectState.CONNECTED) {
                return;
            }
            connectState = ZConnectState.DISCONNECTING;
        }
        // Teardown order: cancel tasks, close the master, then interrupt and join connectThread.
        // CLOSED is only set after the connect thread has exited.
        disconnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (task != null)
                    task.cancel();
                if (responseTask != null)
                    responseTask.cancel();
                if (master != null) {
                    master.close();
                }
                if (connectThread != null && connectThread.isAlive()) {
                    connectThread.interrupt();
                    try {
                        // An interrupt during join is ignored, and the reference is cleared either
                        // way.
                        connectThread.join();
                    } catch (InterruptedException e) {
                    }
                    connectThread = null;
                }
                // CLOSED is set before listeners hear of the disconnect, so a reconnect made in
                // response to REENTERABLE passes connect's state check.
                setClosedState();
                if (cause == DisconnectCause.APP_REQUEST) {
                    disconnectMessage(DisconnectCause.APP_REQUEST);
                }
                ZLog.i(TAG, "Close thread exit !  id : " + Thread.currentThread().getId());
                // Cleared before reporting, so the next teardown reports REENTERABLE only if
                // another library failure sets the flag again.
                if (isReconnect) {
                    isReconnect = false;
                    disconnectMessage(DisconnectCause.REENTERABLE);
                }
            }
        });
        disconnectThread.start();
    }

    public void stopConnect() {
        if (connectState != ZConnectState.CONNECTING)
            return;
    }

    /**
     * 释放地址，切断连接
     */
    public void release() {
        // Goes through closeConnect, so the socket teardown is skipped unless the state is
        // CONNECTED; the factory is closed in every case.
        closeConnect(DisconnectCause.APP_REQUEST);
        ZSocketFactory.getInstance().close();
    }

    private void setClosedState() {
        connectState = ZConnectState.CLOSED;
    }

    /**
     * APP_REQUEST is never forwarded. Every other cause reaches the listener on the main thread
     * with the text "other".
     */
    private void disconnectMessage(final DisconnectCause disconnectCause) {
        if (disconnectCause == DisconnectCause.APP_REQUEST) {//APP_REQUEST：app请求
            return;
        }
        //post到主线程操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDisconnectListener != null) {
                    mDisconnectListener.onDisconnect(disconnectCause, "other");
                }
            }
        });
    }
    //                    ↑=======================连接相关========================↑

    /**
     * @return Socket是否连接
     */
    public boolean isConnected() {
        return connectState == ZConnectState.CONNECTED;
    }

    /**
     * @return Socket是否可连接
     */
    public boolean isConnectable() {
        // True exactly in the state connect accepts, so a true result means the next connect call
        // will start.
        return connectState == ZConnectState.CLOSED;
    }

    //                    ↓=======================Socket 输入/输出 核心代码，核心中的核心========================↓

    /**
     * 向指定ip的Socket写
     *
     * @param callback 回调接口
     * @param packets  需要传输的数据包
     */
    public void write(ZCallback callback, ZBasePacket packets) {//写 请求响应
        // Shorthand for a write that waits for a response.
        write(true, callback, packets);

    }

    /**
     * Same as write(true, ...), except retries for this single request are set to retries.
     */
    public void writeExtended(int retries, ZCallback callback, ZBasePacket packets) {
        // Same as write with a response, except setTempRetries overrides the retry count for this
        // one request only.
        packets.init(true);
        task = new ZSocketTask(true);
        task.setTempRetries(retries);//设置这次请求的重传次数
        task.isNeedResponse(true);//是否需要响应
        task.add(packets);
        task.setOnCallback(callback);
        task.execute();
    }

    /**
     * 向指定ip的Socket写
     *
     * @param needResponse 是否需要监听返回
     * @param callback     回调接口
     * @param packets      需要传输的数据包
     */
    public void write(boolean needResponse, ZCallback callback, ZBasePacket packets) {//写 请求响应
        // Each call overwrites the shared task field, so closeConnect cancels only the most recent
        // read or write. Writes initialise packets with true; reads use false.
        packets.init(true);
        task = new ZSocketTask(true);
        task.isNeedResponse(needResponse);
        task.add(packets);
        task.setOnCallback(callback);
        task.execute();
    }

    /**
     * 接受这次请求的返回 (注意！ 一次响应需要一次接受)
     *
     * @param callback
     * @param packets
     */
    public void read(ZCallback callback, List<ZBasePacket> packets) {
        // One task carries every listed packet, each initialised with false before it is added. An
        // empty list gives a task with no packets.
        task = new ZSocketTask(false);
        for (ZBasePacket packet : packets) {
            packet.init(false);
            task.add(packet);
        }
        task.setOnCallback(callback);
        task.execute();
    }

    /**
     * Varargs form of the list read, with the same steps.
     */
    public void read(ZCallback callback, ZBasePacket... packets) {
        task = new ZSocketTask(false);
        for (ZBasePacket packet : packets) {
            packet.init(false);
            task.add(packet);
        }
        task.setOnCallback(callback);
        task.execute();
    }

    /**
     * 其他设备收到服务器发送来的请求后触发的回调
     */
    public void setResponsCallback(ReceivedPacketListener l) {
        mReceivedPacketListener = l;
    }

    public void unRegisterResponse(ReceivedPacketListener l) {
        mReceivedPacketListener = null;
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setDisconnectListener(DisconnectListener l) {
        mDisconnectListener = l;
    }



    public void opensetPulse(){
        // Reads master without a check, so this must run after connectSocket has created the
        // master. The pulse starts only if the master supplies a manager.
        mZPulseManager = master.getZPulseManager();
        // 设置自定义心跳内容(注意最好是JSON格式的String)
        PulseMessage pulseMessage = new PulseMessage();
        pulseMessage.setMessage("{\"type\":999}");
        // 开启
        if (mZPulseManager != null) {
            mZPulseManager.setPulseSendable( pulseMessage);
            mZPulseManager.pulse();
        }
    }
    /**
     * Written here on the caller's thread and read by the request hook on the receive thread to
     * feed the heartbeat; null until opensetPulse runs.
     */
    private ZPulseManager mZPulseManager;


}
