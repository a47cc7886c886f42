package ebak.net.message.codec;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class PacketCipherTest {
    @Test
    public void packetStartsWithTheSeedAndDecodesToThePayload() throws Exception {
        byte[] payload = "some payload bytes \u0000\u00ff".getBytes("UTF-8");
        byte[] packet = PacketCipher.encode(new SeedRandom(1234), payload);
        int seed = new SeedRandom(1234).next(16);
        assertEquals(payload.length + 2, packet.length);
        assertEquals((byte) (seed >> 8), packet[0]);
        assertEquals((byte) seed, packet[1]);
        assertFalse(Arrays.equals(payload, Arrays.copyOfRange(packet, 2, packet.length)));
        assertArrayEquals(payload, PacketCipher.decode(packet));
    }
}
