/*
 * The state stays within 48 bits: next returns its top bits, and nextBounded reduces a
 * non-negative 31-bit draw.
 */
package ebak.net.message.codec;

// 48-bit linear congruential generator using the same constants as java.util.Random.
public class SeedRandom {

    private long seed;

    public SeedRandom(long seed) {
        setSeed(seed);        
    }

    protected int next(int bits) {        
        seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
        return (int)(seed >>> (48 - bits));
    }

    public void setSeed(long seed) {
        // Only the low 48 bits of the given seed, after the XOR, affect the sequence.
        this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
    }

    public int nextBounded(int range) {
        return next(31) % range;
    }
}
