/*
 * Message type 2: the inherited int token (field code 1), then a 2-byte startLevel (code 3).
 */
package ebak.net.message;

@MessageCode(code=2)
public class ShortMessage extends BaseMessage {

    @MessageCode(code=3)
    public short startLevel;
}
