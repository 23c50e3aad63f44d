package dy;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import day.zsocket.ZBasePacket;

import dy.packet.ModeControlPacket;
import dy.packet.ReceivePacket;
import dy.packet.receive.DeviceBatteryPacket;

import java.lang.reflect.Type;

public class CreatePacker {
    /**
     * Maps a message type code to its packet class and parses the JSON. DEVICE_DISCONNECT_REQ
     * gets a bare packet of its type; codes other than CAMERA_MODE and BATTERY then return null.
     * Malformed JSON throws JsonSyntaxException.
     */
    public static ZBasePacket create(int type, String json) throws JsonSyntaxException {

        Type packetClass = null;
        ZBasePacket packet = null;
        Gson gson = new Gson();
        switch (type) {

            case Define.CAMERA_MODE:
                packetClass = new TypeToken<ModeControlPacket>() {
                }.getType();
                break;

            case Define.BATTERY:
                packetClass = new TypeToken<DeviceBatteryPacket>() {
                }.getType();
                break;
            case Define.DEVICE_DISCONNECT_REQ:
                // nothing to parse: the client only needs a packet to act on it
                packet = new ReceivePacket(type);
                break;
        }

        // Skips parsing for unknown types, so the caller must handle a null packet.
        if (packetClass != null) {
            packet = gson.fromJson(json, packetClass);
        }

        return packet;
    }
}
