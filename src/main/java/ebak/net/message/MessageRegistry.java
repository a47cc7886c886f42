/*
 * Maps wire type codes to message classes and frames messages on a stream. The private constructor
 * walks a fixed class list and rejects any class that is not a Message, lacks a MessageCode,
 * repeats a type code or repeats a field code. Writing serializes the message, scrambles it with
 * PacketCipher under a seed drawn from the shared cipherRandom, and prefixes a 4-byte length.
 * Reading reverses each step and instantiates the class found for the leading 2-byte code.
 * getInstance builds the registry lazily on its first call.
 */
package ebak.net.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import ebak.net.message.codec.ObjectSerializer;
import ebak.net.message.codec.PacketCipher;
import ebak.net.message.codec.SeedRandom;

public class MessageRegistry {

    final private Map<Integer, Class<?>> codeToType = new HashMap<Integer, Class<?>>();

    private static MessageRegistry INSTANCE = null;

    /**
     * Only classes listed here can be read; a new message type must be added to this array, or
     * readMessage rejects its code as unknown.
     */
    private static final Class<?>[] ALL_MESSAGE_TYPES = {
        ItemListMessage.class, ShortMessage.class, IntMessage.class, EmptyMessage.class, StringMessage.class,
        MixedMessage.class, ThreeIntMessage.class, StringListMessage.class, ScoreMessage.class,
        RankMessage.class, BaseMessage.class, PingMessage.class, NamedMessage.class, SimpleMessage.class,
        ObjectListMessage.class, TripleMessage.class, AckMessage.class
    };

    /**
     * Seeded from the clock once per registry; each writeMessage advances it to pick a fresh
     * 16-bit packet seed.
     */
    private SeedRandom cipherRandom = new SeedRandom(System.currentTimeMillis());

    private MessageRegistry() {

        for (Class<?> type : ALL_MESSAGE_TYPES) {
            if (Message.class.isAssignableFrom(type)) {
                final MessageCode msgCode = type.getAnnotation(MessageCode.class);
                if (msgCode != null) {
                    // Runs before the type code is registered, so a class with clashing field
                    // codes fails the constructor even when its type code is free.
                    checkDuplicateCodes(type);

                    final int code = msgCode.code();                    
                    // Two classes sharing a type code would make decoding ambiguous, so
                    // construction fails rather than letting the later class overwrite the earlier
                    // one.
                    if (!codeToType.containsKey(code))
                        codeToType.put(code, type);
                    else
                        throw new IllegalStateException("Duplicated code!");

                } else {
                    throw new IllegalStateException(type.getName() + " is not annotated!");
                }
            } else {
                throw new IllegalStateException();
            }
        }
    }

    /**
     * The first call builds the registry and so validates all message classes; later calls return
     * the same object.
     */
    public static MessageRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MessageRegistry();
        }
        return INSTANCE;
    }

    /**
     * Rejects a class whose public instance fields, inherited ones included, share a field code,
     * because collectFields orders fields by that code. Every such field must carry MessageCode:
     * otherwise getAnnotation returns null and the code() call throws NullPointerException.
     */
    private void checkDuplicateCodes(Class<?> type) {
        Set<Integer> codes = new HashSet<Integer>();
        for (Field field : type.getFields()) {
            if ((field.getModifiers() & Modifier.PUBLIC) > 0 && (field.getModifiers() & Modifier.STATIC) == 0) {
                int code = field.getAnnotation(MessageCode.class).code();
                if (codes.contains(code))
                    throw new IllegalArgumentException("class " + type.getName() + " contains duplicated code.");
                else
                    codes.add(code);
            }
        }
    }

    /**
     * Reads one frame: a 4-byte big-endian length, then that many bytes of PacketCipher packet.
     * readFully throws EOFException if the stream ends early.
     */
    public Message readMessage(DataInputStream dataInput) throws IOException, IllegalAccessException, InstantiationException {
        final int len = dataInput.readInt();
        // Lengths outside 0 to 65536 (64 * 1024) are rejected before the buffer is allocated.
        if (len < 0 || len > 64 * 1024) {
            throw new IllegalArgumentException("Invalid len: " + len);
        }

        final byte[] data = new byte[len];
        dataInput.readFully(data);

        // The decoded payload starts with the 2-byte type code written by
        // ObjectSerializer.serialize.
        return readMessage(PacketCipher.decode(data));
    }

    /**
     * Takes plain bytes: the stream overload passes in the output of PacketCipher.decode. The
     * class is created through its no-argument constructor, and its fields are then filled in
     * field-code order.
     */
    public Message readMessage(final byte[] encryptedBytes) throws IOException, IllegalAccessException, InstantiationException {
        DataInputStream dataInput = new DataInputStream(new ByteArrayInputStream(encryptedBytes));
        final short code = dataInput.readShort();
        // The short is widened to int to match the map keys; an unlisted code such as 17 throws
        // IllegalArgumentException.
        final Class<?> type = codeToType.get((int) code);
        if (type != null) {
            final Message result = (Message) type.newInstance();
            ObjectSerializer.deserialize(dataInput, result);
            return result;
        } else {
            throw new IllegalArgumentException("Unknown code: " + code);
        }
    }

    /**
     * The frame layout mirrors readMessage: a 4-byte length of the encoded packet, then the packet
     * (a 2-byte seed plus the scrambled serialized message). The flush pushes the whole frame out
     * before returning.
     */
    public void writeMessage(Message msg, DataOutputStream dataOutput) throws IOException, IllegalAccessException {
        byte[] u = ObjectSerializer.toBytes(msg);
        byte[] encodedPacket = PacketCipher.encode(cipherRandom, u);
        dataOutput.writeInt(encodedPacket.length);
        dataOutput.write(encodedPacket);
        dataOutput.flush();
    }
}
