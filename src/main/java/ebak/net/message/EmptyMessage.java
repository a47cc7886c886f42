/*
 * Message type 4 with no fields, so it serializes to just its type code.
 */
package ebak.net.message;

@MessageCode(code=4)
public class EmptyMessage implements Message {
}
