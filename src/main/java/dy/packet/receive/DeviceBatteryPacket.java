package dy.packet.receive;

import dy.packet.BatteryPakcetR;

/**
 * The battery level the camera pushes (201): the same packet as the battery read reply.
 */
public class DeviceBatteryPacket extends BatteryPakcetR {
}
