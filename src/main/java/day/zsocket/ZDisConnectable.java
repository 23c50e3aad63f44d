/*
 * Target to which ZSocketMaster.disconnect forwards a cause and a non-null exception.
 */
package day.zsocket;

public interface ZDisConnectable {
    void disconnect(DisconnectCause disconnectCause, Exception e);
}
