/*
 * Converts objects to and from bytes by reflection. The fields used are the public instance fields
 * of the class, inherited ones included, sorted by MessageCode, so writer and reader walk the same
 * order without putting names on the wire. serialize prefixes a Message with its 2-byte type code
 * and then writes each field. Scalars go out big-endian through DataOutputStream, strings through
 * writeUTF, lists as a 2-byte count followed by their elements, and any other object as its own
 * fields, recursively. deserialize fills an existing instance in the same order but reads no type
 * code, because readMessage has already consumed it.
 */
package ebak.net.message.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import ebak.net.message.Message;
import ebak.net.message.MessageCode;

public class ObjectSerializer {

    private static final Comparator<Field> FIELD_ORDER = new FieldOrderComparator();

    public static void deserialize(DataInputStream dataIn, Object result) throws IOException, IllegalAccessException {
        for (Field f : fieldsOf(result)) {
            readField(dataIn, result, f);
        }
    }

    private static void readField(DataInputStream dataIn, Object result, Field f) throws IOException, IllegalAccessException {
        final Class<?> fieldType = f.getType();
        // Only fields declared exactly as List take the counted-list path. The element type comes
        // from the generic parameter (for example Player for List<Player>), so such fields must be
        // declared with a type argument.
        if (fieldType == List.class) {
            final int len = dataIn.readShort();
            // A negative count or one above 64 is rejected with IllegalArgumentException before
            // any element is read.
            if (len < 0 || len > 64) {
                throw new IllegalArgumentException("len = " + len + " is invalid!");
            }

            final Class<?> elemType = (Class<?>) ((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0];
            final List<Object> values = new ArrayList<Object>(len);
            final ValueReader reader = readerFor(elemType);
            // Counts down from len and reads exactly len elements; when len is 0 the loop is
            // skipped and an empty list is set.
            for (int i = len; (i--) > 0;) {
                Object item = reader.read(dataIn);
                values.add(item);
            }
            f.set(result, values);
        } else {
            final ValueReader reader = readerFor(fieldType);
            Object value = reader.read(dataIn);
            f.set(result, value);
        }
    }

    public static void serialize(DataOutputStream output, Object msg) throws IOException, IllegalAccessException {
        if (msg instanceof Message) {
            // The type code is written only for Message objects, so nested objects such as list
            // elements carry no code.
            final MessageCode code = msg.getClass().getAnnotation(MessageCode.class);
            // Written as a big-endian short: code 13, for example, becomes the bytes 0x00 0x0D.
            output.writeShort((short)code.code());
        }
        for (Field f : fieldsOf(msg)) {
            writeField(output, msg, f);
        }
    }

    private static void writeField(DataOutputStream output, Object msg, Field f) throws IOException, IllegalAccessException {
        Object value = f.get(msg);
        // Lists are detected from the runtime value and their count is written as a short, while
        // readField refuses counts above 64.
        if (value instanceof List) {
            List<?> values = (List<?>)value;
            output.writeShort((short)values.size());

            for (Object v : values) {
                writeValue(output, v);
            }
        } else {
            writeValue(output, value);
        }
    }

    /**
     * Closing the DataOutputStream flushes it into the byte array before the copy is taken.
     */
    public static byte[] toBytes(Object msg) throws IOException, IllegalAccessException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        ObjectSerializer.serialize(out, msg);
        out.close();
        return bytes.toByteArray();
    }

    private static List<Field> fieldsOf(Object result) {
        return collectFields(result.getClass());
    }

    /**
     * Wrapper types are checked first, so boxed primitives from fields and lists go out at their
     * fixed widths. Anything else, including objects such as Player, is written field by field
     * with no type marker. A null value reaches the last branch, where getClass() throws
     * NullPointerException, so every field must be set before writing.
     */
    private static void writeValue(DataOutputStream output, Object value) throws IOException, IllegalAccessException {
        if (value instanceof Boolean) {
            output.writeBoolean((Boolean)value);
        } else if (value instanceof Byte) {
            output.writeByte((Byte)value);
        } else if (value instanceof Short) {
            output.writeShort((Short)value);
        } else if (value instanceof Integer) {
            output.writeInt((Integer)value);
        } else if (value instanceof Long) {
            output.writeLong((Long)value);
        } else if (value instanceof String) {
            output.writeUTF((String)value);
        } else {
            for (Field f2 : collectFields(value.getClass())) {
                writeField(output, value, f2);
            }
        }
    }

    // Public instance fields, ordered by their MessageCode.
    static List<Field> collectFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getFields()) {
            if (((f.getModifiers() & Modifier.PUBLIC) > 0) && ((f.getModifiers() & Modifier.STATIC) == 0))
                fields.add(f);
        }
        // Sorting defines the wire order, since getFields returns fields in no particular order.
        Collections.sort(fields, FIELD_ORDER);
        return fields;
    }

    /**
     * Returns a new reader on each call, and a primitive type and its wrapper get the same kind of
     * reader. Any other type falls through to ObjectReader, which reads it as a nested object.
     */
    static ValueReader readerFor(Class<?> type) {
        if (type == Boolean.class || type == Boolean.TYPE) {
            return new BooleanReader();
        } else if (type == Byte.class || type == Byte.TYPE) {
            return new ByteReader();
        } else if (type == Short.class || type == Short.TYPE) {
            return new ShortReader();
        } else if (type == Integer.class || type == Integer.TYPE) {
            return new IntReader();
        } else if (type == Long.class || type == Long.TYPE) {
            return new LongReader();
        } else if (type == String.class) {
            return new StringReader();
        } else {
            return new ObjectReader(type);
        }
    }
}
