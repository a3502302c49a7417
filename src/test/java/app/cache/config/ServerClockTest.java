package app.cache.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class ServerClockTest {
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /** A one-shot SNTP server on 127.0.0.1 whose clock runs {@code aheadMs} ahead. */
    private static DatagramSocket sntpServer(long aheadMs) throws Exception {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try {
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                byte[] reply = new byte[48];
                reply[0] = 0x1C; // version 3, mode 4 (server)
                System.arraycopy(buffer, 40, reply, 24, 8); // originate = the client's transmit time
                long now = System.currentTimeMillis() + aheadMs;
                writeSeconds(reply, 32, now);
                writeSeconds(reply, 40, now);
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    private static void writeSeconds(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--, seconds >>= 8) buffer[offset + i] = (byte) seconds;
        for (int i = 7; i >= 4; i--, fraction >>= 8) buffer[offset + i] = (byte) fraction;
    }

    @Test
    public void withNoHostsTheClockKeepsTheDeviceTime() {
        ServerClock clock = new ServerClock();
        clock.syncTime();
        assertFalse(clock.synced);
        assertTrue(Math.abs(clock.getNow().getTime() - System.currentTimeMillis()) < 1000);
    }

    @Test
    public void aHostThatAnswersSetsTheServerTime() throws Exception {
        try (DatagramSocket server = sntpServer(60_000)) {
            ServerClock clock = new ServerClock();
            clock.urls = new String[]{"127.0.0.1:" + server.getLocalPort()};
            clock.syncTime();
            for (int i = 0; i < 100 && !clock.synced; i++) {
                Thread.sleep(50);
            }
            assertTrue(clock.synced);
            assertEquals(60_000, clock.getNow().getTime() - System.currentTimeMillis(), 2000);
        }
    }
}
