/*
 * Message type 5 with one string field, text, which writeUTF writes with a 2-byte length prefix.
 */
package ebak.net.message;

@MessageCode(code=5)
public class StringMessage implements Message {

    @MessageCode(code=5)
    public String text;
}
