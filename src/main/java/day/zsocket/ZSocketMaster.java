/*
 * Base class for a socket connection. Subclasses open it in init, send through the two sendImpl
 * methods and release it in close, while this class keeps the connected and initialized flags and
 * a disconnect target. The public send methods only delegate, and the request form is final, so
 * subclasses change sending only through sendImpl.
 */
package day.zsocket;

import day.zsocket.msg.ZSocketRequest;
import day.zsocket.msg.ZSocketResponse;
import day.zsocket.pulse.ZPulseManager;
import day.zsocket.sero.messaging.MessageControl;

import java.io.IOException;

/**
 * 管理Socket生命周期
 */
public abstract class ZSocketMaster {

    /**客戶端連接狀態*/
    protected boolean connected = false;
    /**客戶端是否初始化標記*/
    protected boolean initialized;

    protected ZDisConnectable mZDisConnectable;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public abstract void init() throws IOException;
    public void send(ZSocketResponse response) throws Exception {
        sendImpl(response);
    }
    public final ZSocketResponse send(ZSocketRequest request, boolean isNeedResponse, int tempRetry) throws Exception {
        return sendImpl(request, isNeedResponse, tempRetry);
    }
    public abstract void sendImpl(ZSocketResponse response) throws Exception;
    public abstract ZSocketResponse sendImpl(ZSocketRequest request, boolean isNeedResponse, int tempRetry) throws Exception;
    /**
     * Builds a MessageControl that carries the send retries and timeout from the parameters; a
     * subclass still sets its listener and starts it, as ZTcpMaster does.
     */
    protected MessageControl getMessageControl(ZIpParameters zIpParameters) {
        MessageControl conn = new MessageControl();
        conn.setRetries(zIpParameters.getSendRetries());
        conn.setTimeout(zIpParameters.getSendTimeout());

        return conn;
    }
    public abstract void close();
    public abstract ZPulseManager getZPulseManager();
    public void setDisConnectable(ZDisConnectable zDisConnectable){
        mZDisConnectable = zDisConnectable;
    }
    /**
     * Does nothing when no target is set or the exception is null.
     */
    public void disconnect(DisconnectCause disconnectCause, Exception e){
        if(mZDisConnectable != null && e != null) mZDisConnectable.disconnect(disconnectCause, e);
    }
}
