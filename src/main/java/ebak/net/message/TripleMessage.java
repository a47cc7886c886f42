package ebak.net.message;

import ebak.protocol.model.GameKey;

@MessageCode(code=14)
public class TripleMessage extends GameKey implements Message {

    public TripleMessage() {}

    public TripleMessage(int a, int b, int c) {
        super(a,b,c);
    }
}
