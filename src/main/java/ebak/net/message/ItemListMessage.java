/*
 * Message type 1 holding a counted list of Player objects, each written field by field.
 */
package ebak.net.message;

import java.util.List;
import ebak.protocol.model.Player;

@MessageCode(code=1)
public class ItemListMessage implements Message {

    @MessageCode(code=2)
    public List<Player> items;
}
