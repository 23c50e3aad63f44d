/*
 * TCP implementation of ZSocketMaster. init opens a socket to the configured host and port, wraps
 * its streams in a StreamTransport and hands that to a MessageControl, which performs the sends. A
 * pulse manager is created for each connection and stopped with it. registerReceivedReq and
 * setDisConnectable need to be called before init, because openConnection reads both listeners
 * only while it opens the connection.
 */
package day.zsocket;

import day.zsocket.exception.ZNoConnectException;
import day.zsocket.exception.ZTransportException;
import day.zsocket.message.IpMessageResponse;
import day.zsocket.message.XaMessageRequest;
import day.zsocket.message.XaWaitingRoomKeyFactory;
import day.zsocket.msg.ZSocketRequest;
import day.zsocket.msg.ZSocketResponse;
import day.zsocket.pulse.ZPulseManager;
import day.zsocket.sero.messaging.MessageControl;
import day.zsocket.sero.messaging.ReceivedReqListener;
import day.zsocket.sero.messaging.StreamTransport;
import day.zsocket.sero.messaging.Transport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ZTcpMaster extends ZSocketMaster {

    private static final String TAG = "ZTcpMaster";

    private final ZIpParameters ipParameters;
    private Socket socket;
    private MessageControl conn;
    private ZPulseManager mZPulseManager;
    private ReceivedReqListener mReceivedReqListener;
    private Transport transport;

    /**
     * Fixed pause in milliseconds slept between failed connect attempts; it does not grow from one
     * try to the next.
     */
    private static final int RETRY_PAUSE_START = 1000;

    public ZTcpMaster(ZIpParameters ipParameters) {
        this.ipParameters = ipParameters;
    }

    /**
     * Synchronized like close and both sendImpl methods, so a reconnect cannot interleave with a
     * send.
     */
    @Override
    public synchronized void init() throws IOException {
        openConnection();
        initialized = true;
    }

    @Override
    public synchronized void close() {
        closeConnection();
    }

    @Override
    public synchronized void sendImpl(ZSocketResponse response) throws Exception {
        if (conn == null) {
            throw new ZNoConnectException("No connect, MessageControl is null!");
        }

        // The one-way path passes false for the response flag and 0 as the temporary retry count
        // to MessageControl.
        XaMessageRequest request = new XaMessageRequest(response);
        conn.send(request, false, 0);
    }

    @Override
    public synchronized ZSocketResponse sendImpl(ZSocketRequest request, boolean isNeedResponse, int tempRetry) throws Exception {
        if (conn == null) {
            throw new ZNoConnectException("No connect, MessageControl is null!");
        }

        XaMessageRequest ipMessageRequest = new XaMessageRequest(request);
        try {
            IpMessageResponse response = (IpMessageResponse) conn.send(ipMessageRequest, isNeedResponse, tempRetry);
            if(response == null){
                //has no response
                return null;
            } else {
                return response.getSocketResponse();
            }
        }catch(IOException e){
            throw new ZTransportException(e);
        }
    }

    private void openConnection() throws IOException {

        // Closing first releases any previous socket, MessageControl and pulse manager, so calling
        // init again replaces the old link instead of stacking a second one.
        closeConnection();

        int retries = ipParameters.getConRetries();
        do {
            try {

                // Create the connection.
                socket = new Socket();
                socket.setSoTimeout(ipParameters.getConTimeout());
                socket.connect(new InetSocketAddress(ipParameters.getHost(), ipParameters.getPort()), ipParameters.getConTimeout());

                transport = new StreamTransport(socket.getInputStream(), socket.getOutputStream());

            }
            catch (IOException e) {
                closeConnection();
                // retries counts total attempts. With 3, the first two failures leave 2 and then
                // 1, each followed by a pause, and the third failure throws its IOException. With
                // 1 or less, the first failure throws.
                if (--retries > 0) {
                    try {
                        Thread.sleep(RETRY_PAUSE_START);
                    } catch (InterruptedException e1) {
                        // An interrupted pause ends the attempts, and the thread keeps its flag.
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                }
                else
                    throw e;
                // Jumps to the while(true) check and starts a fresh attempt with a new Socket.
                continue;
            }

            XaWaitingRoomKeyFactory keyFactory = new XaWaitingRoomKeyFactory();

            conn = getMessageControl(ipParameters);
            conn.setReceivedReqListener(mReceivedReqListener);
            // These steps sit outside the try, so an exception from them is not retried by the
            // loop. The control is configured and started before the pulse manager is created and
            // before the transport is started with the disconnect target.
            conn.start(transport, keyFactory);


            mZPulseManager = new ZPulseManager(this);

            ((StreamTransport) transport).start("ZTcpMaster", this.mZDisConnectable);
            return;
        }
        while (true);
    }

    public void registerReceivedReq(ReceivedReqListener receivedReqListener){
        this.mReceivedReqListener = receivedReqListener;
    }

    /**
     * Tears down in order: pulse manager, then MessageControl, then socket. A socket close error
     * is only logged. conn is nulled, so a later sendImpl throws ZNoConnectException until init
     * runs again.
     */
    private void closeConnection() {
        if(mZPulseManager != null){
            mZPulseManager.stop();
            mZPulseManager = null;
        }

        if (conn != null) {
            conn.close();
            conn = null;
        }

        try {
            if(socket != null){
                socket.close();
            }
        } catch (IOException e) {
            ZLog.eOut(TAG, "closeConnection: " + e.toString());
        }
        socket = null;
    }

    public long getPulseFrequency(){
        return ipParameters.getPulseFrequency();
    }

    public int getPulseFeedLoseTimes(){
        return ipParameters.getPulseFeedLoseTimes();
    }

    public Transport getTransport(){
        return transport;
    }

    @Override
    public ZPulseManager getZPulseManager() {
        // Each call creates a fresh ZPulseManager for this master and stores it, so
        // closeConnection stops the most recent one.
        mZPulseManager = new ZPulseManager(this);
        return mZPulseManager;
    }
}
