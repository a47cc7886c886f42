package ebak.net.message;

@MessageCode(code=7)
public class ThreeIntMessage implements Message {

    @MessageCode(code=11)
    public int first;

    @MessageCode(code=12)
    public int second;

    @MessageCode(code=13)
    public int third;

}
