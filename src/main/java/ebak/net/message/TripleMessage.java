/*
 * Message type 14 whose wire fields are the public instance fields inherited from GameKey. The
 * no-argument constructor is what lets readMessage instantiate it.
 */
package ebak.net.message;

import ebak.protocol.model.GameKey;

@MessageCode(code=14)
public class TripleMessage extends GameKey implements Message {

    public TripleMessage() {}

    public TripleMessage(int major, int minor, int patch) {
        super(major, minor, patch);
    }
}
