/*
 * Message type 8 holding a counted list of strings, each written as a 2-byte length followed by
 * modified UTF-8 bytes.
 */
package ebak.net.message;

import java.util.List;

@MessageCode(code=8)
public class StringListMessage implements Message {

    @MessageCode(code=512)
    public List<String> items;
}
