/*
 * Guards device-dependent actions: a null device shows a short toast asking to connect and returns
 * true.
 */
package com.velraria.connect;

import android.content.Context;
import android.widget.Toast;

import com.velraria.DyDevice;
import com.szshanhai.lorrador.R;

public class DeviceUtils
{

	public static boolean noDevice(Context context, DyDevice device)
	{
		if (device == null)
		{
			Toast.makeText(context, R.string.please_connect_device, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
