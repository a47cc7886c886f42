/*
 * Message type 13 carrying a counted list of Profile objects under field code 0x20E.
 */
package ebak.net.message;

import java.util.List;
import ebak.protocol.model.Profile;

@MessageCode(code=13)
public class ObjectListMessage implements Message {

    @MessageCode(code=0x20E)
    public List<Profile> entries;

}
