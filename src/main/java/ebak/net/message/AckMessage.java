/*
 * Message type 16 with no fields, so its serialized body is only the type code.
 */
package ebak.net.message;

@MessageCode(code=16)
public class AckMessage implements Message {

}
