package day.zsocket.sero.messaging;

/**
 * This interface is used by the {@link WaitingRoom} for keys.
 */
public interface WaitingRoomKeyFactory {

	/**
	 * Create a waiting room key
	 * @return the waiting room key
	 */
	WaitingRoomKey createWaitingRoomKey();
}
