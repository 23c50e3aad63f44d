package day.zsocket;

/**
 * Why a connection ended. It is passed to disconnect handlers together with the exception that
 * caused it.
 */
public enum DisconnectCause {
    APP_REQUEST,
    //正常退出
    RIGHT_EXIT,
    /**
     * A disconnect requested by the device.
     */
    DEVICE_REQUEST,
    /**
     * A disconnect occurred as expected, normally as a result of pulse.
     */
    PULSE_NORMAL_EXIT,
    /**
     * A disconnect occurred unexpectedly, normally as a result of pulse.
     */
    PULSE_EXCEPTION,
    /**
     * A disconnect occurred unexpectedly.
     */
    EXCEPTION,
    /**
     * Device temporarily disconnected, we will try to  reestablish the connection,try
     * to restore the message control .
     */
    REENTERABLE,
    /**
     * The reconnection failed.
     */
    REENTERABLE_FAILURE,
    /**
     * The cause of the disconnection is unknown.
     */
    UNKNOWN

}
