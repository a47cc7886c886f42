/*
 * Reads one value of a fixed type from the stream; ObjectSerializer.readerFor picks the
 * implementation.
 */
package ebak.net.message.codec;

import java.io.DataInputStream;
import java.io.IOException;

interface ValueReader {
    Object read(DataInputStream dataIn) throws IOException;
}
