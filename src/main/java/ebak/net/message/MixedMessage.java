package ebak.net.message;

import java.util.List;

@MessageCode(code=6)
public class MixedMessage extends AbstractMessage {

    @MessageCode(code=1)
    public int count;

    @MessageCode(code=6)
    public String label;

    @MessageCode(code=7)
    public byte flag;

    @MessageCode(code=8)
    public List<Byte> values;

    @MessageCode(code=9)
    public byte mode;

    @MessageCode(code=10)
    public int total;
}
