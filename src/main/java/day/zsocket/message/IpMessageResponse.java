/*
 * Incoming message that exposes its parsed ZSocketResponse; XaMessageResponse implements it.
 */
package day.zsocket.message;

import day.zsocket.msg.ZSocketResponse;
import day.zsocket.sero.messaging.IncomingMessage;

public interface IpMessageResponse extends IncomingMessage {
    ZSocketResponse getSocketResponse();
}
