/*
 * Orders fields by ascending MessageCode, which sets the wire order. For example, ticket (1) sorts
 * before playerName (6) because 1 - 6 is negative.
 */
package ebak.net.message.codec;

import java.lang.reflect.Field;
import java.util.Comparator;
import ebak.net.message.MessageCode;

final class FieldOrderComparator implements Comparator<Field> {

    @Override
    public int compare(Field f1, Field f2) {
        int code1 = f1.getAnnotation(MessageCode.class).code();
        int code2 = f2.getAnnotation(MessageCode.class).code();
        return code1 - code2;
    }
}
