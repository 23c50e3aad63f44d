package dy;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import day.zsocket.ZBasePacket;

import dy.packet.ModeControlPacket;
import dy.packet.receive.DeviceBatteryPacket;

import java.lang.reflect.Type;

public class CreatePacker {
    /**
     * Maps a message type code to its packet class and parses the JSON. Codes other than
     * CAMERA_MODE and BATTERY return null. Malformed JSON throws JsonSyntaxException.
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
        }

        // Skips parsing for unknown types, so the caller must handle a null packet.
        if (packetClass != null) {
            packet = gson.fromJson(json, packetClass);
        }

        return packet;
    }
}
