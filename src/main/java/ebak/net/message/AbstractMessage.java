/*
 * Base for messages whose first serialized field, with field code 0, is playerId.
 */
package ebak.net.message;

public abstract class AbstractMessage implements Message {

    @MessageCode(code=0)
    public String playerId;
}
