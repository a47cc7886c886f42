/*
 * encode draws the seed from the caller's SeedRandom and decode reads it back from the packet, so
 * both sides derive the same key without sharing state.
 */
package ebak.net.message.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Packet layout: a 16-bit seed followed by the payload XOR-scrambled with a key derived from that seed.
public class PacketCipher {

    private static long keyFromSeed(int seed) {
        return mixKey(seed, (-42), 38, 19);
    }

    /**
     * Packs four 16-bit lanes into a long: the seed, then seed+k1, seed+k2 and seed+k3, each
     * masked to 16 bits. For seed 100 the lanes are 100, 58, 138 and 119, and for seed 10 the
     * second lane is (10 - 42) & 0xFFFF = 65504.
     */
    private static long mixKey(int seed, int k1, int k2, int k3) {
        long _seed = seed;
        return _seed | (((_seed + k1) & 0xFFFF) << 0x10) | (((_seed + k2) & 0xFFFF) << 0x20) | (((_seed + k3) & 0xFFFF) << 0x30);
    }

    public static byte[] encode(SeedRandom r, byte[] in) throws IOException {

        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);

        // next(16) yields 0 to 65535, which fits the two bytes written next.
        final int seed = r.next(16);

        dataOut.writeShort(seed);
        byte[] out = XorCipher.xor(keyFromSeed(seed), in);
        dataOut.write(out);
        dataOut.flush();
        return bytesOut.toByteArray();
    }

    public static byte[] decode(byte[] packet) throws IOException {

        ByteArrayInputStream bytesIn = new ByteArrayInputStream(packet);
        DataInputStream dataIn = new DataInputStream(bytesIn);

        // The mask undoes readShort's sign extension, so a stored seed of 40000 comes back as
        // 40000 rather than -25536 and gives the encoder's key. A packet shorter than 2 bytes
        // fails here with EOFException.
        final int seed = dataIn.readShort() & 0xffff;
        final byte[] encodedBytes = new byte[packet.length - 2];
        int len = dataIn.read(encodedBytes);
        assert encodedBytes.length == len;
        return XorCipher.unxor(keyFromSeed(seed), encodedBytes);
    }
}
