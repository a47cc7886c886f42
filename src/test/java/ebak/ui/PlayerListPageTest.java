package ebak.ui;

import static org.junit.Assert.*;

import ebak.game.RecordingController;
import ebak.protocol.model.Player;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PlayerListPageTest {
    @Test
    public void rowsFollowNamesAndSelectFetchesTheRowsPlayer() {
        RecordingController controller = new RecordingController();
        PlayerListPage page = new PlayerListPage(controller);
        Player known = new Player("Y<", "y", 12, 3);
        List<String> labels = page.buildList(Arrays.asList("x", "y"), Arrays.asList(new Player("z", "z", 1, 1), known));
        assertEquals(2, labels.size());
        assertEquals("<html><big><big>x@gmail.com</big></big></html>", labels.get(0));
        assertTrue(labels.get(1), labels.get(1).contains("Y&lt;</big><br/><small>credits: <b>12</b> position: <b>3</b>"));

        page.select(-1);
        assertTrue(controller.calls.isEmpty());
        page.select(0);
        assertEquals("x", controller.player.playerId);
        assertNull(controller.player.playerName);
        assertEquals(0, controller.player.lives);
        page.select(1);
        assertSame(known, controller.player);
        assertEquals(2, controller.calls.size());
    }
}
