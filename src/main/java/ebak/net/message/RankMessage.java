/*
 * Message type 15 with a single int count under field code 0x10E.
 */
package ebak.net.message;

@MessageCode(code=15)
public class RankMessage implements Message {

    @MessageCode(code=0x10E)
    public int count;
}
