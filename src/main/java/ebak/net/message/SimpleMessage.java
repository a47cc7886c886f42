/*
 * Message type 12 whose only wire field is the int token inherited from BaseMessage.
 */
package ebak.net.message;

@MessageCode(code=12)
public class SimpleMessage extends BaseMessage {
}
