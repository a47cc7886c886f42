/*
 * Drives free play under Robolectric. startFreePlay opens the screen from the main menu and has
 * Host draw frames on a 480x640 surface. The tests read private game state by reflection and touch
 * the view at points projected from the camera, then check the labels the game updates.
 */
package ebak.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ebak.android.lay.FreePlayLayout;
import ebak.android.lay.MainLayout;
import ebak.game.CupConfig;
import ebak.game.CupGame;
import ebak.scene.Scene;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreePlayTest {
    private FreePlayLayout screen;

    @After
    public void tearDown() throws Exception {
        Host.finish();
    }

    private FreePlayLayout startFreePlay(MainActivity activity) {
        activity.findViewById(R.id.m_fpButton).performClick();
        screen = (FreePlayLayout) activity.contentLayout.getChildAt(0);
        Host.drawFrames(screen.glView);
        return screen;
    }

    private void waitForPrompt(String start) {
        Host.waitFor(start, () -> screen.msgTextView.getText().toString().startsWith(start));
    }

    private static Object field(CupGame game, String name) throws Exception {
        // The field is looked up only on the superclass of the game's runtime class, so a field
        // declared elsewhere would not be found.
        Field field = game.getClass().getSuperclass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    /** Touches the screen where the camera shows the cup, at its x position. */
    private void touchCup(int cup) throws Exception {
        // cupAt gives the slot a cup stands in, and the slot picks the cup's x from CupConfig.
        int slot = ((int[]) field(screen.glView.game, "cupAt"))[cup];
        float[] clip = new float[4];
        // The cup's world point goes through viewProjection to clip space and is divided by w. The
        // resulting x and y in [-1, 1] are mapped onto the 480x640 view with y flipped, so (0, 0)
        // lands at (240, 320), the centre used for table touches.
        ebak.e.Matrix.transformVector(clip, 0, Scene.camera.viewProjectionMatrix, 0,
                new float[] { CupConfig.cupPositions[slot], CupConfig.cupY, 0, 1 }, 0);
        Host.touch(screen.glView, (clip[0] / clip[3] + 1) * 240, (1 - clip[1] / clip[3]) * 320);
    }

    @Test
    public void aRightPickRaisesTheLevelAWrongOneDropsAFrameRestartAndBack() throws Exception {
        startFreePlay(Host.launch());
        waitForPrompt("Touch table");
        Host.touch(screen.glView, 240, 320);
        waitForPrompt("Select the right cup");
        int rightCup = (Integer) field(screen.glView.game, "rightCup");
        touchCup(rightCup);
        Host.waitFor("level 1", () -> screen.levelTextView.getText().toString().equals("Level: 1"));
        assertEquals("Top: 0", screen.topTextView.getText().toString());

        waitForPrompt("Touch table");
        Host.touch(screen.glView, 240, 320);
        waitForPrompt("Select the right cup");
        // Adding one modulo 3 always gives another cup; for example, right cup 2 gives 0.
        touchCup(((Integer) field(screen.glView.game, "rightCup") + 1) % 3);
        List<?> frames = (List<?>) field(screen.glView.game, "frames");
        Host.waitFor("a frame dropped", () -> frames.size() == 2);
        assertEquals("Level: 1", screen.levelTextView.getText().toString());

        // Menu item 0 restarts the game, seen as the level label returning to 0.
        shadowOf(Host.launchedActivity()).clickMenuItem(0);
        Host.waitFor("restart", () -> screen.levelTextView.getText().toString().equals("Level: 0"));
        Host.lifecycle().pause();
        assertTrue(!screen.glView.game.isRunning());
        Host.lifecycle().resume();
        assertTrue(screen.glView.game.isRunning());

        Host.launchedActivity().onBackPressed();
        assertTrue(Host.launchedActivity().contentLayout.getChildAt(0) instanceof MainLayout);
        // Leaving with back is expected to stop the game thread as well.
        assertTrue(!screen.glView.game.isRunning());
    }

    @Test
    public void theSaveLineIsRestoredOnlyWhenItsHashMatches() {
        // cups at places 2 0 1, the ball under cup 1, two frames left, level 7
        int[] values = { 2, 0, 1, 1, 2, 7 };
        // Each step folds the value plus its index into 31 times the hash: 2, 63, 1956, 60640,
        // 1879846, 58275238. In hex that is 37935a6.
        int hash = 0;
        for (int i = 0; i < values.length; i++) {
            hash = 31 * hash + values[i] + i;
        }
        String line = "2 0 1 1 2 7 " + Integer.toString(hash, 16);
        // The level is changed to 8 while the hash is left as it was, so the line must be rejected
        // and play starts at level 0.
        String[] saved = { line, line.replace(" 7 ", " 8 ") };
        String[] levels = { "Level: 7", "Level: 0" };
        for (int i = 0; i < saved.length; i++) {
            MainActivity activity = Host.launch();
            activity.getPreferences(MainActivity.MODE_PRIVATE).edit().putString("SavedGameState", saved[i]).commit();
            startFreePlay(activity);
            String level = levels[i];
            Host.waitFor(level, () -> screen.levelTextView.getText().toString().equals(level));
        }
    }
}
