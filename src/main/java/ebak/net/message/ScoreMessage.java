/*
 * Message type 9 with one int count under field code 0x10E; it has the same layout as RankMessage
 * and differs only in type code.
 */
package ebak.net.message;

@MessageCode(code=9)
public class ScoreMessage implements Message {

    @MessageCode(code=0x10E)
    public int count;
}
