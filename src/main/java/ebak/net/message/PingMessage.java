/*
 * Message type 10 with no fields, so its serialized body is only the type code.
 */
package ebak.net.message;

@MessageCode(code=10)
public class PingMessage implements Message {
}
