/*
 * Builds the byte frame for an outgoing request from ZBasePacket objects and keeps it in datas.
 * The frame holds either one full packet as JSON, or a list of type/direction pairs, each as its
 * own JSON entry. writeRequest copies those bytes into a queue when the message is written through
 * SocketMessage.write. ZSocketRequest.createRequest builds an empty instance and hands it the
 * queue through readRequest.
 */
package day.zsocket.msg;

import com.google.gson.Gson;

import day.zsocket.Head;
import day.zsocket.ZBasePacket;
import day.zsocket.ZRequestReadID;
import day.zsocket.ZResponseResult;
import day.zsocket.sero.util.StringCoder;
import day.zsocket.sero.util.queue.ByteQueue;

import java.util.List;

public class CameraRequest extends ZSocketRequest {

	private byte[] datas;
	
	public CameraRequest() {

	}

	/**
	 * With isWrite true only the first packet is used, and an empty list throws
	 * IndexOutOfBoundsException from get(0).
	 */
	public CameraRequest(List<ZBasePacket> zBasePacket, boolean isWrite) {
		if (isWrite)
			this.writeJsonByteArray(zBasePacket.get(0));
		else
			this.readJsonByteArray(zBasePacket);

	}

	/**
	 * Layout: kind byte Head.REQUEST, count 1, a short length, then the ASCII JSON bytes.
	 */
	private void writeJsonByteArray(ZBasePacket packet) {
		ByteQueue data = new ByteQueue();
		int jsonSize = 0x01;
		data.push(Head.REQUEST);
		data.push(jsonSize);
		Gson gson = new Gson();
		byte[] jsonData = StringCoder.stringToAscii(gson.toJson(packet));
		// A length above 32767 becomes negative in the short cast, for example 40000 becomes
		// -25536.
		data.pushShort((short) jsonData.length);
		data.push(jsonData);
		this.datas = data.popAll();

	}

	/**
	 * The count is the list size, and each entry carries only the packet's type and direction,
	 * prefixed by its own short length. An empty list yields the kind and a count of 0 with no
	 * entries.
	 */
	private void readJsonByteArray(List<ZBasePacket> zBasePacket) {
		ByteQueue data = new ByteQueue();
		int size = zBasePacket.size();
		data.push(Head.REQUEST);
		data.push(size);
		for (int i = 0; i < zBasePacket.size(); i++) {
			Gson gson = new Gson();
			ZRequestReadID zrr = new ZRequestReadID();
			zrr.type = zBasePacket.get(i).getType();
			zrr.direction = zBasePacket.get(i).getDirection();
			byte[] jsonData = StringCoder.stringToAscii(gson.toJson(zrr));
			data.pushShort((short) jsonData.length);
			data.push(jsonData);
		}
		this.datas = data.popAll();
	}

	@Override
	protected void readRequest(ByteQueue queue) {
		queue.push(datas);
	}

	@Override
	protected void writeRequest(ByteQueue queue) {
		queue.push(this.datas);
	}
	
	/**
	 * 返回string类型数据
	 */
	public String getDataStr() {
		return StringCoder.asciiToString(datas);
	}

	/**
	 * 解析数据
	 */
	public ZResponseResult getResponseResult() {
		getDataStr();
		return new ZResponseResult();
	}

}
