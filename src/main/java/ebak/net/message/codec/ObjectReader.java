/*
 * Reads a nested object, such as a list element. It creates the object with its no-argument
 * constructor, then fills its public instance fields in field-code order, each with the reader
 * that readerFor picks for the field's declared type.
 */
package ebak.net.message.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

final class ObjectReader implements ValueReader {
    final Class<?> objType;

    ObjectReader(Class<?> objType) {
        this.objType = objType;
    }

    @Override
    public Object read(DataInputStream dataIn) throws IOException {

        // Reflection failures are wrapped in IOException because ValueReader.read declares only
        // that exception.
        try {
            Object item2 = objType.newInstance();
            for (Field f2 : ObjectSerializer.collectFields(objType)) {
                ValueReader rd = ObjectSerializer.readerFor(f2.getType());
                Object fobj = rd.read(dataIn);
                f2.set(item2, fobj);
            }
            return item2;
        } catch (InstantiationException e) {
            throw new IOException(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new IOException(e.getMessage(), e);
        }                
    }
}
