package ebak.net.message;

@MessageCode(code=7)
public class ThreeIntMessage implements Message {

    @MessageCode(code=11)
    public int x;

    @MessageCode(code=12)
    public int y;

    @MessageCode(code=13)
    public int z;

}
