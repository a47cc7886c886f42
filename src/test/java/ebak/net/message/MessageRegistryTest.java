/*
 * Checks MessageRegistry's wire format. A packet is a four-byte length followed by a
 * PacketCipher-encoded payload that starts with a short type code. Each registered message type
 * must survive a write and read with generated field values, with fields ordered by their
 * MessageCode. readMessage must refuse bad lengths, oversized or negative lists and unknown codes,
 * and must still read a packet that arrives in pieces.
 */
package ebak.net.message;

import static org.junit.Assert.*;

import ebak.net.message.codec.PacketCipher;
import ebak.net.message.codec.SeedRandom;
import ebak.protocol.model.Player;

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class MessageRegistryTest {
    private final MessageRegistry registry = MessageRegistry.getInstance();

    /**
     * getFields includes inherited public fields, and static ones are skipped because they are not
     * message content.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<Field>();
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) result.add(f);
        }
        return result;
    }

    /**
     * Builds distinct values from n, so a field placed in the wrong slot shows up. For n = 1, an
     * int is -100003, a short -7, a byte 109, and a String "s1" plus é and €, which exercises
     * non-ASCII text. A message object gets each public field from value(n + that field's code),
     * so each field must carry MessageCode. A list field gets three elements built from n+1 to
     * n+3.
     */
    private static Object value(Class<?> type, int n) throws Exception {
        if (type == int.class) return -100003 * n;
        if (type == short.class) return (short) (-7 * n);
        // Byte.class is included because list elements arrive boxed.
        if (type == byte.class || type == Byte.class) return (byte) (100 + 9 * n);
        if (type == String.class) return "s" + n + "\u00e9\u20ac";
        Object obj = type.getConstructor().newInstance();
        for (Field f : fields(type)) {
            int code = f.getAnnotation(MessageCode.class).code();
            Object v;
            if (f.getType() == List.class) {
                Class<?> elem = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                v = Arrays.asList(value(elem, n + 1), value(elem, n + 2), value(elem, n + 3));
            } else {
                v = value(f.getType(), n + code);
            }
            f.set(obj, v);
        }
        return obj;
    }

    /**
     * Compares field by field and list element by element, down to Strings and Bytes, without
     * relying on the message classes' own equals.
     */
    private static void assertSameContent(Object expected, Object actual) throws Exception {
        assertEquals(expected.getClass(), actual.getClass());
        if (expected instanceof String || expected instanceof Byte) {
            assertEquals(expected, actual);
            return;
        }
        for (Field f : fields(expected.getClass())) {
            Object e = f.get(expected), a = f.get(actual);
            if (e instanceof List) {
                assertEquals(f.getName(), ((List<?>) e).size(), ((List<?>) a).size());
                for (int i = 0; i < ((List<?>) e).size(); i++) {
                    assertSameContent(((List<?>) e).get(i), ((List<?>) a).get(i));
                }
            } else {
                assertEquals(expected.getClass().getSimpleName() + "." + f.getName(), e, a);
            }
        }
    }

    private byte[] write(Message msg) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        registry.writeMessage(msg, new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    private Message read(byte[] wire) throws Exception {
        return registry.readMessage(new DataInputStream(new ByteArrayInputStream(wire)));
    }

    /** Decoded payload of a written message (the length prefix is dropped). */
    private byte[] payload(Message msg) throws Exception {
        byte[] wire = write(msg);
        // The first four bytes are the length prefix, and the rest is decoded.
        return PacketCipher.decode(Arrays.copyOfRange(wire, 4, wire.length));
    }

    private static byte[] packet(byte[] payload) throws IOException {
        // A fixed seed keeps the hand-built packets the same on every run.
        byte[] encoded = PacketCipher.encode(new SeedRandom(7), payload);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(encoded.length);
        out.write(encoded);
        return bytes.toByteArray();
    }

    @Test
    public void everyRegisteredMessageRoundTripsWithFieldsInCodeOrder() throws Exception {
        Field all = MessageRegistry.class.getDeclaredField("ALL_MESSAGE_TYPES");
        all.setAccessible(true);
        Class<?>[] types = (Class<?>[]) all.get(null);
        // The count pins the registry's size, so adding a message type means changing this number.
        assertEquals(17, types.length);
        for (Class<?> type : types) {
            Message msg = (Message) value(type, 1);
            assertSameContent(msg, read(write(msg)));
        }

        // Field order on the wire follows the codes, not the declaration order.
        NamedMessage named = new NamedMessage();
        named.playerId = "a";
        named.name = "b";
        named.id = 5;
        ItemListMessage items = new ItemListMessage();
        items.items = Collections.singletonList(new Player("nm", "id", 3, 4));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(expected);
        out.writeShort(11);
        out.writeUTF("a");
        out.writeInt(5);
        out.writeUTF("b");
        assertArrayEquals(expected.toByteArray(), payload(named));
        expected.reset();
        out.writeShort(1);
        out.writeShort(1);
        out.writeUTF("id");
        out.writeUTF("nm");
        out.writeInt(3);
        out.writeInt(4);
        assertArrayEquals(expected.toByteArray(), payload(items));
    }

    private void assertRejected(byte[] wire) throws Exception {
        try {
            read(wire);
            fail("accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void readMessageEnforcesLengthListAndCodeLimits() throws Exception {
        // A length of all one bits is -1 as an int, and 0x00010001 is one more than 64 KiB. Both
        // are refused.
        assertRejected(new byte[] {-1, -1, -1, -1});
        assertRejected(new byte[] {0, 1, 0, 1}); // 65537
        // exactly 64 KiB is accepted: an EmptyMessage padded to 65534 payload bytes
        byte[] big = new byte[64 * 1024 - 2];
        big[1] = 4;
        assertTrue(read(packet(big)) instanceof EmptyMessage);

        StringListMessage list = new StringListMessage();
        // A list of 64 items is the largest accepted, and a 65th item makes the read fail.
        list.items = new ArrayList<String>(Collections.nCopies(64, "x"));
        assertEquals(64, ((StringListMessage) read(write(list))).items.size());
        list.items.add("x");
        assertRejected(write(list));
        // A negative list count is refused rather than read as an empty list.
        assertRejected(packet(new byte[] {0, 8, -1, -1})); // list length -1

        // Type code 99 is not registered.
        assertRejected(packet(new byte[] {0, 99}));
    }

    /** A stream may hand out fewer bytes than asked for, as a socket does when a packet is split. */
    @Test
    public void readMessageReadsAWholePacketFromAStreamThatDeliversInPieces() throws Exception {
        StringMessage msg = new StringMessage();
        msg.text = "split across reads";
        final byte[] wire = write(msg);
        // Each read returns at most 5 bytes, so readMessage must keep reading until the whole
        // packet has arrived.
        InputStream trickle = new ByteArrayInputStream(wire) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 5));
            }
        };
        Message back = registry.readMessage(new DataInputStream(trickle));
        assertEquals("split across reads", ((StringMessage) back).text);
    }
}
