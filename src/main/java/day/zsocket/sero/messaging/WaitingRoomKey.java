package day.zsocket.sero.messaging;

/**
 * Keys are used in the {@link WaitingRoom} to match responses with 
 * the request that initiated them.
 */
public interface WaitingRoomKey {

}
