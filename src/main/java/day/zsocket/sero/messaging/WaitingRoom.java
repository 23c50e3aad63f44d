package day.zsocket.sero.messaging;

/**
 * Matches a reply to the request that waits for it. The frames carry no request id, so one
 * request is in flight at a time and the next reply frame answers it.
 */
public class WaitingRoom {

    private WaitingRoomKeyFactory keyFactory;
    // the request in the room, null when it is empty
    private WaitingRoomKey key;
    private IncomingMessage response;

    public void setKeyFactory(WaitingRoomKeyFactory keyFactory) {
        this.keyFactory = keyFactory;
    }

    public WaitingRoomKeyFactory getKeyFactory() {
        return keyFactory;
    }

    /**
     * Waits until the room is free, then takes it for this key.
     */
    public synchronized void enter(WaitingRoomKey key) throws WaitingRoomException {
        while (this.key != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new WaitingRoomException("Interrupted waiting to enter");
            }
        }
        this.key = key;
        response = null;
    }

    /**
     * The reply that arrived for the key in the room, or null when none came within timeout ms.
     */
    public synchronized IncomingMessage getResponse(WaitingRoomKey key, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        long left = timeout;
        while (response == null && left > 0) {
            wait(left);
            left = end - System.currentTimeMillis();
        }
        IncomingMessage received = response;
        response = null;
        return received;
    }

    public synchronized void leave(WaitingRoomKey key) {
        this.key = null;
        response = null;
        notifyAll();
    }

    /**
     * Hands a reply to the request in the room. With nobody waiting, the reply is late and is
     * dropped.
     */
    public synchronized void response(IncomingMessage message) {
        if (key == null)
            return;
        response = message;
        notifyAll();
    }
}
