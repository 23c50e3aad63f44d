/*
 * Supplies waiting-room keys that all compare equal to one another.
 */
package day.zsocket.message;

import day.zsocket.sero.messaging.WaitingRoomKey;
import day.zsocket.sero.messaging.WaitingRoomKeyFactory;

public class XaWaitingRoomKeyFactory implements WaitingRoomKeyFactory{

	public WaitingRoomKey createWaitingRoomKey() {
		return new XaWaitingRoomKey();
	}
	
	/**
	 * Any two instances are equal, including instances from different factories because getClass
	 * matches. Every hash is 1, so a hash-based lookup treats them all as a single key.
	 */
	class XaWaitingRoomKey implements WaitingRoomKey{

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
	            return true;
	        if (obj == null)
	            return false;
	        if (getClass() != obj.getClass())
	            return false;
			return true;
		}

		@Override
		public int hashCode() {
			return 1;
		}
	}

}
