package day.zsocket;

/**
 * Lifecycle stages of a connection. CLOSED, unlike DISCONNECTED, marks it as no longer usable.
 */
public enum ZConnectState {
    /**
     * The connection is currently open and available.
     */
    CONNECTED,

    /**
     * The connection is in the process of being established.
     */
    CONNECTING,

    /**
     * The connection is in the process of being closed.
     */
    DISCONNECTING,

    /**
     * There is no active connection.
     */
    DISCONNECTED,

    /**
     * The connection is not usable.
     */
    CLOSED
}
