/*
 * Scrambles bytes by XOR with a stream of values from 0 to 255 drawn from a SeedRandom seeded with
 * the key, so the output has the input's length. Applying it twice with the same key restores the
 * input (0x41 ^ 0x13 = 0x52, and 0x52 ^ 0x13 = 0x41), which is why unxor just calls xor.
 */
package ebak.net.message.codec;

public class XorCipher {

    public static byte[] xor(long seed, byte[] input) {
        SeedRandom r = new SeedRandom(seed);
        byte[] output = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            int a = input[i] & 0xFF;
            int b = r.nextBounded(256);
            output[i] = (byte)(a ^ b);
        }
        return output;
    }

    public static byte[] unxor(long seed, byte[] input) {
        return xor(seed, input);
    }
}
