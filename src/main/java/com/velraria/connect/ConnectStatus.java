/*
 * Two connection states of a device: connected or disconnected.
 */
package com.velraria.connect;

public enum ConnectStatus
{
	CONNECTED,
	DISCONNECT
}
