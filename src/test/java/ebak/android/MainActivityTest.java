/*
 * Launches the main activity with Robolectric and checks the first screen. It must show the main
 * layout with the free play, online play and top list buttons labelled, and a visible first child
 * in the ad container.
 */
package ebak.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import ebak.android.lay.MainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheMainScreenWithItsButtonsAndABanner() {
        // setupActivity runs the activity through create, start and resume, so the checks below
        // need no waiting.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.contentLayout.getChildAt(0) instanceof MainLayout);
        assertEquals("Free play", ((Button) activity.findViewById(R.id.m_fpButton)).getText().toString());
        assertEquals("Online play", ((Button) activity.findViewById(R.id.m_opButton)).getText().toString());
        assertEquals("Top list", ((Button) activity.findViewById(R.id.m_topListButton)).getText().toString());
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(View.VISIBLE, activity.adContainer.getChildAt(0).getVisibility());
    }
}
