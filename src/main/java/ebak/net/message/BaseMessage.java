/*
 * Message type 0 with one int token under field code 1, and ShortMessage's startLevel (code 3)
 * follows it on the wire.
 */
package ebak.net.message;

@MessageCode(code=0)
public class BaseMessage implements Message {

    @MessageCode(code=1)
    public int token;    
}
