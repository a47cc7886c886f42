/*
 * Message type 6, with fields on the wire in field-code order: playerId (0), ticket (1),
 * playerName (6), rightCup (7), the counted byte list values (8), chosenCup (9), then
 * reactionMillis (10).
 */
package ebak.net.message;

import java.util.List;

@MessageCode(code=6)
public class MixedMessage extends AbstractMessage {

    @MessageCode(code=1)
    public int ticket;

    @MessageCode(code=6)
    public String playerName;

    @MessageCode(code=7)
    public byte rightCup;

    @MessageCode(code=8)
    public List<Byte> values;

    @MessageCode(code=9)
    public byte chosenCup;

    @MessageCode(code=10)
    public int reactionMillis;
}
