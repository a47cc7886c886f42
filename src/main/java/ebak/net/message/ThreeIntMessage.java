/*
 * Message type 7 with three ints written in field-code order: balance (11), change (12), position
 * (13).
 */
package ebak.net.message;

@MessageCode(code=7)
public class ThreeIntMessage implements Message {

    @MessageCode(code=11)
    public int balance;

    @MessageCode(code=12)
    public int change;

    @MessageCode(code=13)
    public int position;

}
