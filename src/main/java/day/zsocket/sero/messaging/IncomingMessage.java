package day.zsocket.sero.messaging;

/**
 * Marker interface to facilitate separation of outgoing 
 * and incoming messages that closely resemble each other.
 */
public interface IncomingMessage {

}
