/*
 * Reads a 2-byte big-endian short for short or Short fields, matching writeShort in writeValue.
 */
package ebak.net.message.codec;

import java.io.DataInputStream;
import java.io.IOException;

final class ShortReader implements ValueReader {
    @Override
    public Object read(DataInputStream dataIn) throws IOException {
        return dataIn.readShort();
    }
}
