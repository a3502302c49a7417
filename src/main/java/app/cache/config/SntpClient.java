/*
 * Sends one client request over UDP, waits for the reply, and derives the device clock's offset
 * and the server's time from the four timestamps of the exchange. A successful ping overwrites all
 * three fields. A failed one returns false and leaves the last good values, which start at zero,
 * so the getters mean something only after a ping has returned true.
 */
package app.cache.config;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP client (RFC 4330): asks a time server for the time and keeps the server's time, the elapsedRealtime at which
 * it was read and the offset of the device clock. The host may carry a port ("host:port"; 123 by default).
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    /**
     * This is the number of seconds from 1900 to 1970: 70 years of 365 days plus 17 leap days,
     * which is 25567 days or 2208988800 seconds.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long serverTime;
    private long elapsedRealtime;
    private long offset;

    /** Returns whether the host answered within {@code timeoutMs}. */
    public boolean ping(String host, int timeoutMs) {
        String name = host;
        int port = NTP_PORT;
        int colon = host.lastIndexOf(':');
        // colon > 0 ignores a leading colon, and "host:1234" uses port 1234. The port is parsed
        // outside the try, so a non-numeric port throws NumberFormatException instead of returning
        // false.
        if (colon > 0) {
            name = host.substring(0, colon);
            port = Integer.parseInt(host.substring(colon + 1));
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = 0x1B; // leap indicator 0, version 3, mode 3 (client)
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // The request's transmit time goes at byte 40, and the server echoes it back as the
            // originate time at byte 24.
            writeTimeStamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(name), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The reply time is built from the monotonic elapsed clock, so a wall-clock change
            // during the exchange does not skew the round trip.
            long responseTime = requestTime + (responseTicks - requestTicks);
            int mode = buffer[0] & 0x7;
            // Mode 4 is a server reply and mode 5 a broadcast; any other mode is rejected.
            if (mode != 4 && mode != 5) {
                return false;
            }
            long originateTime = readTimeStamp(buffer, 24);
            long receiveTime = readTimeStamp(buffer, 32);
            long transmitTime = readTimeStamp(buffer, 40);
            // Example: originate 1000, receive 1600, transmit 1610 and reply 1050 give (600 + 560)
            // / 2 = 580, so the server time is 1630.
            offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            serverTime = responseTime + offset;
            elapsedRealtime = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public long getOffset() {
        return offset;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts units of 1/2^32 second, so 0x80000000 becomes 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        // Example: 1500 ms becomes 1 second plus the 1900 offset, and a fraction of 500 * 2^32 /
        // 1000 = 0x80000000. Both parts are written most significant byte first.
        long fraction = milliseconds * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            seconds >>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            buffer[offset + i] = (byte) fraction;
            fraction >>= 8;
        }
    }
}
