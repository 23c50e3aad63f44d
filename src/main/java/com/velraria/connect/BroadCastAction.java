/*
 * Helpers that send app broadcasts for an action string: bare, on a caller's intent whose action
 * is overwritten, or carrying a byte array extra.
 */
package com.velraria.connect;

import android.content.Context;
import android.content.Intent;

public class BroadCastAction
{
	public static void broadcastUpdate(final Context context,
			final String action)
	{
		final Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}
	
	public static void broadcastUpdate(Context context, String action,
			Intent intent)
	{
		intent.setAction(action);
		context.sendBroadcast(intent);
	}
	
	public static void broadcastUpdate(final Context context,
			final String action, final byte[] data)
	{
		final Intent intent = new Intent(action);
		// Null or empty data sends the broadcast without the extra.
		if (data != null && data.length > 0)
			intent.putExtra("com.ainia.ble.BROADCAST_DATA", data);
		context.sendBroadcast(intent);
	}
}
