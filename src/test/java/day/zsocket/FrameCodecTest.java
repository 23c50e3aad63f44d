/*
 * Checks the DY framing on the real day.zsocket classes: a request is written as one frame, and
 * replies fed to MessageControl.data in any chunking are put back together. MessageControl runs
 * over a StreamTransport whose input is empty and whose output is a byte buffer, so the test reads
 * what send wrote and pushes reply bytes by hand. send waits for its reply, so it runs on a
 * background future while the test feeds data. A last test has InputStreamRunnable report the link
 * lost when its handler throws.
 */
package day.zsocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.lorrador.AppTest;

import day.zsocket.message.IpMessageResponse;
import day.zsocket.message.XaMessageRequest;
import day.zsocket.message.XaWaitingRoomKeyFactory;
import day.zsocket.msg.CameraRequest;
import day.zsocket.msg.CameraResponse;
import day.zsocket.sero.messaging.InputStreamRunnable;
import day.zsocket.sero.messaging.MessageControl;
import day.zsocket.sero.messaging.StreamTransport;

import dy.packet.ModeControlPacket;
import dy.packet.PhotoPacketW;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The DY frame: [kind][count][2-byte length][JSON], through the real day.zsocket classes. */
public class FrameCodecTest extends AppTest {

    /**
     * Builds one frame: kind byte, a count of 1, the JSON length in two big-endian bytes, then the
     * ASCII JSON. A 300-byte JSON (0x12C) gives f[2] = 0x01 and f[3] = 0x2C, and lengths above
     * 65535 cannot be expressed.
     */
    private static byte[] frame(int kind, String json) {
        byte[] j = json.getBytes(StandardCharsets.US_ASCII);
        byte[] f = new byte[j.length + 4];
        f[0] = (byte) kind;
        f[1] = 1;
        f[2] = (byte) (j.length >> 8);
        f[3] = (byte) j.length;
        System.arraycopy(j, 0, f, 4, j.length);
        return f;
    }

    private static MessageControl controlWritingTo(ByteArrayOutputStream out) throws IOException {
        MessageControl control = new MessageControl();
        control.setTimeout(3000);
        // The empty input gives the transport nothing to read, so every reply reaches the control
        // only through data.
        control.start(new StreamTransport(new ByteArrayInputStream(new byte[0]), out), new XaWaitingRoomKeyFactory());
        return control;
    }

    /** The request's reply, or what its send threw. */
    private static CompletableFuture<Object> sendInBackground(MessageControl control, XaMessageRequest request) {
        // An exception is returned rather than thrown, so the future always completes, and a
        // failed send shows up when the test casts the result.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return control.send(request, true, 1);
            } catch (Exception e) {
                return e;
            }
        });
    }

    @Test
    public void requestBytesAndASplitReplyPutBackTogether() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MessageControl control = controlWritingTo(out);

        PhotoPacketW photo = new PhotoPacketW();
        photo.getData().setControl("y");
        // The photo packet with control "y" must be written as type 102 with direction "w" in a
        // kind-0x01 frame.
        photo.init(true);
        XaMessageRequest request = new XaMessageRequest(new CameraRequest(Collections.singletonList(photo), true));
        CompletableFuture<Object> reply = sendInBackground(control, request);
        waitFor(() -> out.size() > 0);
        assertArrayEquals(frame(0x01, "{\"type\":102,\"data\":{\"control\":\"y\"},\"direction\":\"w\"}"), out.toByteArray());

        // a heartbeat answer, then the reply cut in the middle of its JSON over two reads
        String json = "{\"type\":104,\"data\":{\"mode\":2,\"recordStatus\":\"y\"},\"mark\":\"y\"}";
        byte[] heartbeat = frame(0x11, "{\"type\":999}");
        byte[] answer = frame(0x12, json);
        // The first read is the whole heartbeat frame plus 10 bytes of the answer: its 4 header
        // bytes and the first 6 bytes of JSON.
        byte[] first = Arrays.copyOf(heartbeat, heartbeat.length + 10);
        System.arraycopy(answer, 0, first, heartbeat.length, 10);
        control.data(first, first.length);
        // The second read carries the remaining answer bytes; the heartbeat must not be taken as
        // the reply.
        control.data(Arrays.copyOfRange(answer, 10, answer.length), answer.length - 10);

        CameraResponse response = (CameraResponse) ((IpMessageResponse) reply.get()).getSocketResponse();
        ModeControlPacket packet = response.getResponseResult().convertData(new TypeToken<ModeControlPacket>() {}.getType());
        // The reply's data decodes as a mode-control packet with the values sent.
        assertEquals(2, packet.getData().getMode());
        assertEquals("y", packet.getData().getRecordStatus());
    }

    /** A read may bring fewer than four bytes: they are kept for the frame they belong to. */
    @Test
    public void readsOfFewerThanFourBytesAreKept() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MessageControl control = controlWritingTo(out);
        XaMessageRequest request = new XaMessageRequest(new CameraRequest(Collections.singletonList(new PhotoPacketW()), true));
        CompletableFuture<Object> reply = sendInBackground(control, request);
        waitFor(() -> out.size() > 0);
        String json = "{\"type\":102,\"data\":{\"control\":\"y\"},\"mark\":\"y\"}";
        byte[] answer = frame(0x12, json);
        // Three-byte chunks leave the first read one byte short of a full header; the last chunk
        // is min(3, remaining) bytes long.
        for (int i = 0; i < answer.length; i += 3)
            control.data(Arrays.copyOfRange(answer, i, Math.min(i + 3, answer.length)), Math.min(3, answer.length - i));
        // The five-second limit turns bytes lost between reads into a failure instead of a hang.
        CameraResponse response = (CameraResponse) ((IpMessageResponse) reply.get(5, TimeUnit.SECONDS)).getSocketResponse();
        assertEquals(json, new String(response.getData(), StandardCharsets.US_ASCII));
    }

    /** A reader that fails on what it read reports the link as lost. */
    @Test
    public void readerFailureReportsTheLinkLost() throws Exception {
        // The stream holds one byte, and the handler throws on it.
        InputStreamRunnable reader = new InputStreamRunnable(new ByteArrayInputStream(new byte[]{0x12}), (buffer, len) -> {
            throw new IllegalStateException("unreadable");
        });
        CompletableFuture<DisconnectCause> lost = new CompletableFuture<>();
        reader.start("reader", (cause, e) -> lost.complete(cause));
        // The callback must receive DisconnectCause.EXCEPTION within five seconds.
        assertEquals(DisconnectCause.EXCEPTION, lost.get(5, TimeUnit.SECONDS));
    }
}
