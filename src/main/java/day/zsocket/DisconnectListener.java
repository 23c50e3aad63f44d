/*
 * Callback that receives a disconnect cause and a message string.
 */
package day.zsocket;

public interface DisconnectListener {
    void onDisconnect(DisconnectCause disconnectCause, String message);
}
