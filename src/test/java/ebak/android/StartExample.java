package ebak.android;

import ebak.android.lay.FreePlayLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as the README says: the stand-in game server, then MainActivity under
 * Robolectric, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Host.startServer();
        MainActivity activity = Host.launch();
        System.out.println("== Main screen ==\n" + Host.screen(activity.getWindow().getDecorView()));
        // The cast below assumes the free-play button puts a FreePlayLayout as the content
        // layout's first child.
        activity.findViewById(R.id.m_fpButton).performClick();
        FreePlayLayout freePlay = (FreePlayLayout) activity.contentLayout.getChildAt(0);
        // Frames are drawn first, and only then does the wait poll until the prompt text is
        // non-empty.
        Host.drawFrames(freePlay.glView);
        Host.waitFor("the prompt", () -> freePlay.msgTextView.getText().length() > 0);
        System.out.println("== Free play ==\n" + Host.screen(freePlay));
        Host.finish();
    }
}
