/*
 * Reads a 4-byte big-endian int for int or Integer fields, matching writeInt in writeValue.
 */
package ebak.net.message.codec;

import java.io.DataInputStream;
import java.io.IOException;

final class IntReader implements ValueReader {
    @Override
    public Object read(DataInputStream dataIn) throws IOException {
        return dataIn.readInt();
    }
}
