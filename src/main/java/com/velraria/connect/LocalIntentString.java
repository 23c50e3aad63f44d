/*
 * Action strings for local broadcasts about heartbeat loss, connection status, battery and device
 * status; the fields are public and not final.
 */
package com.velraria.connect;

public class LocalIntentString
{
	
	/** 服务器失去心跳 **/
	public static String HARTBEAT_DISCONNECT = "dy.device.HARTBEAT_DISCONNECT";
	/** 设备连接状态 **/
	public static String DEVICE_CONNECTION_STATUS = "dy.device.connection_status";
	/** 设备电量 **/
	public static String RECEIVE_DEVICE_BATTERY = "dy.device.RECEIVE_DEVICE_BATTERY";
	/** 设备状态 **/
	public static String RECEIVE_DEVICE_STATUS = "dy.device.RECEIVE_DEVICE_STATUS";
	
}
