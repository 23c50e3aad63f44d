/*
 * Callbacks for a UDP task: before it starts, once per reported IP, and on completion.
 */
package com.velraria.connect;

public interface UdpResultListener
{

	public void onUdpPreExecute();
	public void onUdpProgressUpdate(String ip);
	public void onUdpPostExecute();
	
}
