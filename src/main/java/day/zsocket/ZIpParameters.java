/*
 * Holds the host, port, retry, timeout and pulse settings for one connection, built through the
 * nested Builder. The Builder constructor seeds every setting except host and port from the
 * private defaults, so a caller normally sets only host and port. build copies each Builder field
 * into a new instance, and the result stays mutable through its setters. ZTcpMaster reads the
 * connect retries and timeout when it opens a socket. ZSocketMaster.getMessageControl reads the
 * send retries and timeout, and ZTcpMaster's getters expose the pulse values.
 */
package day.zsocket;

/**
 * A Wrapper for the Ip parameters needed to make a connection to
 * the correct device.
 *
 */
public class ZIpParameters {

    /**
     * Total connect attempts, counting the first: with 1, ZTcpMaster tries once and then throws
     * the failure.
     */
    private static final int DEFAULT_CON_RETRIES = 1;
    private static final int DEFAULT_SEND_RETRIES = 3;
    /**
     * ZTcpMaster uses this both as the socket connect timeout and as the read timeout, in
     * milliseconds.
     */
    private static final int DEFAULT_CON_TIMEOUT = 5000;
    /**
     * Both send defaults are passed unchanged to MessageControl.setRetries and setTimeout.
     */
    private static final int DEFAULT_SEND_TIMEOUT = 500;
    private static final long DEFAULT_PULSE_FREQUENCY = 10000;
    private static final int DEFAULT_PULSE_FEED_LOSE_TIMES = 3;

    /**
     * Has no default: the Builder leaves host null and port 0 unless a caller sets them.
     */
    private String host;
    private int port;
    private int conRetries; //限制嘗試建立連接的次數
    private int conTimeout; //什麼時候連接超時，這裡以毫秒爲單位
    private int sendRetries;
    private int sendTimeout;
    private long pulseFrequency;//pulse的頻率
    private int pulseFeedLoseTimes;//允許丟失pulse回饋的次數

    /**
     * Copies every Builder field, so later Builder calls do not change an instance that is already
     * built.
     */
    private ZIpParameters(Builder builder){
        this.host = builder.host;
        this.port = builder.port;
        this.conRetries = builder.conRetries;
        this.conTimeout = builder.conTimeout;
        this.sendRetries = builder.sendRetries;
        this.sendTimeout = builder.sendTimeout;
        this.pulseFrequency = builder.pulseFrequency;
        this.pulseFeedLoseTimes = builder.pulseFeedLoseTimes;
    }

    public static class Builder {
        private String host;
        private int port;
        private int conRetries;
        private int conTimeout;
        private int sendRetries;
        private int sendTimeout;
        private long pulseFrequency;
        private int pulseFeedLoseTimes;

        public Builder(){
            this.conRetries = DEFAULT_CON_RETRIES;
            this.conTimeout = DEFAULT_CON_TIMEOUT;
            this.sendRetries = DEFAULT_SEND_RETRIES;
            this.sendTimeout = DEFAULT_SEND_TIMEOUT;
            this.pulseFrequency = DEFAULT_PULSE_FREQUENCY;
            this.pulseFeedLoseTimes = DEFAULT_PULSE_FEED_LOSE_TIMES;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder conRetries (int conRetries) {
            this.conRetries = conRetries;
            return this;
        }

        public Builder conTimeout (int conTimeout) {
            this.conTimeout = conTimeout;
            return this;
        }

        public Builder sendRetries (int sendRetries) {
            this.sendRetries = sendRetries;
            return this;
        }

        public Builder sendTimeout (int sendTimeout) {
            this.sendTimeout = sendTimeout;
            return this;
        }

        public Builder pulseFrequency (long pulseFrequency) {
            this.pulseFrequency = pulseFrequency;
            return this;
        }

        public Builder pulseFeedLoseTimes (int pulseFeedLoseTimes) {
            this.pulseFeedLoseTimes = pulseFeedLoseTimes;
            return this;
        }

        /**
         * Can be called more than once; each call returns an independent instance holding the
         * Builder's current values.
         */
        public ZIpParameters build(){
            return new ZIpParameters(this);
        }
    }

    public String getHost() {
        return host;
    }

    /**
     * The setters change this instance in place; ZTcpMaster keeps the same reference, so a changed
     * host or timeout applies on its next openConnection.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getConRetries() {
        return conRetries;
    }

    public void setConRetries(int conRetries) {
        this.conRetries = conRetries;
    }

    public int getConTimeout() {
        return conTimeout;
    }

    public void setConTimeout(int conTimeout) {
        this.conTimeout = conTimeout;
    }

    public int getSendRetries() {
        return sendRetries;
    }

    public void setSendRetries(int sendRetries) {
        this.sendRetries = sendRetries;
    }

    public int getSendTimeout() {
        return sendTimeout;
    }

    public void setSendTimeout(int sendTimeout) {
        this.sendTimeout = sendTimeout;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public void setPulseFrequency(long pulseFrequency) {
        this.pulseFrequency = pulseFrequency;
    }

    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public void setPulseFeedLoseTimes(int pulseFeedLoseTimes) {
        this.pulseFeedLoseTimes = pulseFeedLoseTimes;
    }
}
