/*
 * Calls CupGame's private writeSavedState and readSavedState through reflection.
 * RecordingController catches the status line that is written and serves it back as the saved
 * line. A line written from valid fields must parse back, and one written from out-of-range fields
 * or with the wrong token count must be rejected.
 */
package ebak.game;

import static org.junit.Assert.*;

import ebak.scene.node.InstanceNode;
import java.lang.reflect.Method;
import org.junit.Before;
import org.junit.Test;

public class CupGameTest {
    private final RecordingController controller = new RecordingController();
    private CupGame game;

    @Before
    public void setUp() throws Exception {
        game = new CupGame(controller, new TouchEventQueue());
    }

    /**
     * Invokes a no-argument private method of CupGame by name on the current game.
     */
    private Object call(String name) throws Exception {
        Method m = CupGame.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(game);
    }

    /** The status line CupGame itself writes for these values. */
    private String line(int[] cups, int rightCup, int frameCount, int level) throws Exception {
        game.cupAt = cups;
        game.rightCup = rightCup;
        game.frames.clear();
        for (int i = 0; i < frameCount; i++) game.frames.add(new InstanceNode(game.frameGroup));
        game.level = level;
        call("writeSavedState");
        return controller.status;
    }

    private SavedState parse(String line) throws Exception {
        controller.saved = line;
        return (SavedState) call("readSavedState");
    }

    @Test
    public void aWrittenLineIsAcceptedAndEachRangeOrTokenCountFaultRejected() throws Exception {
        int[] ok = {2, 0, 1};
        // The rejected cases are a cup at -1, a cup at 3, a repeated cup, a right cup of -1 or 3,
        // 0 or 6 frames, level 0, and no saved line at all.
        assertNull(parse(line(new int[] {-1, 0, 1}, 1, 3, 7)));
        assertNull(parse(line(new int[] {2, 0, 3}, 1, 3, 7)));
        assertNull(parse(line(new int[] {0, 1, 0}, 1, 3, 7)));
        assertNull(parse(line(ok, -1, 3, 7)));
        assertNull(parse(line(ok, 3, 3, 7)));
        assertNull(parse(line(ok, 1, 0, 7)));
        assertNull(parse(line(ok, 1, 6, 7)));
        assertNull(parse(line(ok, 1, 3, 0)));
        assertNull(parse(null));

        String good = line(ok, 1, 3, 7);
        assertNotNull(parse(good));
        // One extra token, or a line missing its first token, is rejected, so the parser needs an
        // exact token count.
        assertNull(parse(good + " 0"));
        assertNull(parse(good.substring(good.indexOf(' ') + 1)));
    }
}
