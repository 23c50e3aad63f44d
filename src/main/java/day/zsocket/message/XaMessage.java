/*
 * Base for messages that wrap one SocketMessage in a public field set at construction;
 * PulseMessage passes null here.
 */
package day.zsocket.message;

import day.zsocket.msg.SocketMessage;

public abstract class XaMessage {
    public SocketMessage socketMessage;

    public XaMessage(SocketMessage socketMessage) {
        this.socketMessage = socketMessage;
    }
}
