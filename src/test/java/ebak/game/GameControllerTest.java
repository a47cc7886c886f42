/*
 * Checks that loadProfiles passes to lookupPlayers only the local parts of Google mail accounts,
 * lowercased, with duplicates removed and sorted.
 */
package ebak.game;

import static org.junit.Assert.*;

import ebak.net.ResultCallback;
import ebak.net.ServerConnection;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class GameControllerTest {
    @Test
    public void loadProfilesSendsOnlyGoogleAccountNames() {
        RecordingController controller = new RecordingController();
        final List<?>[] sent = {null};
        // Overriding lookupPlayers lets the test keep the batch that would be sent, with no socket
        // opened.
        controller.connection = new ServerConnection(controller, null) {
            @Override
            public void lookupPlayers(ResultCallback callback, List<String> batch) {
                sent[0] = batch;
            }
        };
        controller.accounts = Arrays.asList("Bob@Gmail.com", "dave@yahoo.com", "carol@GOOGLE.com",
                "alice@googlemail.com", "bob@gmail.com", "eve@notgoogle.com", "x@gmail.com.evil");
        controller.loadProfiles();
        assertEquals(Arrays.asList("alice", "bob", "carol"), sent[0]);
    }
}
