/*
 * Message type 3: the inherited playerId (field code 0), then an int amount (code 4), on the wire.
 */
package ebak.net.message;

@MessageCode(code=3)
public class IntMessage extends AbstractMessage {

    @MessageCode(code=4)
    public int amount;

}
