/*
 * Small text helpers: a count followed by a singular or plural word, and the bytes of an array
 * each XORed with 0x55, then decoded as a string.
 */
package ebak.l;

public class TextUtils
{
    public static String describeCount(int count)
    {
        // Both 0 and 1 take the singular form, so 0 gives "0 della" and 2 gives "2 dellas".
        return Integer.toString(count) + ((count == 1 || count == 0) ? " della" : " dellas");
    }

    public static String xorBytes(byte[] bytes)
    {
        byte[] res = new byte[bytes.length];

        for(int i=0; i<bytes.length; i++)
        {
            res[i] = (byte)(bytes[i] ^ 0x55);
        }

        return new String(res);
    }
}
