/*
 * Reads an 8-byte big-endian long for long or Long fields, matching writeLong in writeValue.
 */
package ebak.net.message.codec;

import java.io.DataInputStream;
import java.io.IOException;

final class LongReader implements ValueReader {
    @Override
    public Object read(DataInputStream dataIn) throws IOException {
        return dataIn.readLong();
    }
}
