/*
 * Parses an inbound frame body into JSON strings, and can also build an outbound frame from one
 * ZBasePacket. ZSocketResponse.createResponse calls pushResponse, which reads an entry count and
 * one length, checks that the queue holds that many bytes, copies them into datas and stores them
 * as text in response. getResponseResult then feeds the strings into a ZResponseResult and returns
 * it only if it reports JSON. writeImpl writes datas back out.
 */
package day.zsocket.msg;

import com.google.gson.Gson;

import day.zsocket.Head;
import day.zsocket.ZBasePacket;
import day.zsocket.ZLog;
import day.zsocket.ZResponseResult;
import day.zsocket.sero.util.StringCoder;
import day.zsocket.sero.util.ZSocketUtils;
import day.zsocket.sero.util.queue.ByteQueue;

import java.util.List;

public class CameraResponse extends ZSocketResponse {

	private static final String TAG = "CameraResponse";
	private byte[] datas;// 完整长度的响应内容

	private String[] response;// 响应数据因包含多段json数组

	public CameraResponse() {

	}

	/**
	 * Only the first packet is encoded, and an empty list throws IndexOutOfBoundsException.
	 */
	public CameraResponse(List<ZBasePacket> zBasePacket) {
		this.jsonByteArray(zBasePacket.get(0));
	}

	/**
	 * Builds an outbound frame of kind Head.RESPONSE, where requests use Head.REQUEST.
	 */
	private void jsonByteArray(ZBasePacket packet) {
		ByteQueue data = new ByteQueue();
		data.push(Head.RESPONSE);

		int jsonSize = 0x01;
		data.push(jsonSize);
		Gson gson = new Gson();
		byte[] jsonData = StringCoder.stringToAscii(gson.toJson(packet));
		data.pushShort((short) jsonData.length);
		data.push(jsonData);
		this.datas = data.popAll();
	}

	@Override
	protected void pushResponse(ByteQueue queue) {
		int jsonTotal = ZSocketUtils.popUnsignedByte(queue);
		ZLog.i(TAG, "readResponse: jsonTotal = " + jsonTotal);
		// The array is sized from the count, but only one length is read below. singleSplit
		// therefore fills index 0 and any further entries stay null, and a count of 0 makes
		// singleSplit throw ArrayIndexOutOfBoundsException.
		response = new String[jsonTotal];
		int dataSize = ZSocketUtils.popShort(queue);
		// 判定数据长度是否小于 body 所描述的大小，判定数据是否完全
		if (queue.size() < dataSize) {
			ZLog.i(TAG,
					"Complete data not received physicalLength = "
							+ dataSize + " queue.size = " + queue.size());
			// Signals an incomplete frame; XaMessageResponse.createResponse turns this into a null
			// result.
			throw new ArrayIndexOutOfBoundsException();
		}
		datas = new byte[dataSize];
		queue.pop(datas);
		singleSplit();
	}

	@Override
	protected void writeImpl(ByteQueue queue) {
		queue.push(datas);
	}

	public byte[] getData() {
		return datas;
	}

	/**
	 * 解析数据
	 */
	public ZResponseResult getResponseResult() {
		ZResponseResult result = new ZResponseResult();
		// Requires pushResponse to have run first; otherwise response is null and the loop throws
		// NullPointerException.
		for (String s : response) {
			result.putData(s);
		}
		if (result.isJson()) {
			return result;
		}
		// Null makes ProgressTask report a failure instead of a result.
		return null;
	}

	public void singleSplit() {
		response[0] = StringCoder.asciiToString(datas);
	}

	/**
	 * Splits a payload that holds several entries, starting at offset 2. Each entry is a two-byte
	 * big-endian length followed by that many bytes, so bytes 0x00 0x05 followed by five
	 * characters fill one slot. It fills exactly response.length slots and throws
	 * ArrayIndexOutOfBoundsException if datas is shorter than the lengths claim.
	 */
	public void moreSplit() {
		int index = 2;
		int i = 0;
		for (i = 0; i < response.length; i++) {
			int len = len(datas[index], datas[index + 1]);
			index += 2;
			response[i] = arraycopy(datas, index, index + len);
			index += len;
		}
	}

	/**
	 * Copies the range from srcBegin up to srcEnd, with srcEnd exclusive.
	 */
	public String arraycopy(byte src[], int srcBegin, int srcEnd) {
		byte[] data = new byte[srcEnd - srcBegin];
		System.arraycopy(src, srcBegin, data, 0, srcEnd - srcBegin);
		return StringCoder.asciiToString(data);

	}

	private static int len(byte b1, byte b2) {
		// Combines two bytes as unsigned big-endian: len(0x01, 0x02) gives 256 + 2 = 258. The
		// masks keep a byte of 0xFF as 255 rather than -1.
		return ((b1 & 0xFF) << 8) + ((b2) & 0xFF);
	}
}
