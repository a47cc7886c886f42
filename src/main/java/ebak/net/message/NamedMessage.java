/*
 * Message type 11 whose wire order is playerId (0), id (1), then name (6), whatever the
 * declaration order.
 */
package ebak.net.message;

@MessageCode(code=11)
public class NamedMessage extends AbstractMessage {

    @MessageCode(code=6)
    public String name;
    
    @MessageCode(code=1)
    public int id;

    @Override
    public String toString() {
        return String.format("{%s, %s, %d}", playerId, name, id);
    }
}
