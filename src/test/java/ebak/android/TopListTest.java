/*
 * Checks, under Robolectric against the test game server, the HTML the top list screen loads and
 * that its OK button brings back the main menu. Three players play first. Ann and Bob each play 50
 * with true and Cid plays 10 with false, and the expected balances are 150, 150 and 90.
 * Host.finish runs after each test.
 */
package ebak.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import ebak.android.lay.MainLayout;
import ebak.android.lay.TopListLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopListTest {
    /**
     * Runs even when an assertion fails, so the server and activity never outlive the test.
     */
    @After
    public void tearDown() throws Exception {
        Host.finish();
    }

    @Test
    public void theTopListShowsTheRichestWithSharedRanksAndTheGreatestWinners() throws Exception {
        Host.startServer();
        Host.play("ann", "Ann", 50, true);
        Host.play("bob", "Bob", 50, true);
        Host.play("cid", "Cid", 10, false);
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.m_topListButton).performClick();
        // The top list layout does not replace the main one at once after the click, so the test
        // polls for it.
        Host.waitFor("the top list", () -> activity.contentLayout.getChildAt(0) instanceof TopListLayout);
        // Robolectric's WebView shadow keeps the data of the last loadDataWithBaseURL call, so the
        // page can be read without rendering it.
        String html = shadowOf((WebView) activity.findViewById(R.id.toplist_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html>") && html.contains("<div>"));
        // Ann and Bob tie at 150 and share rank 1. Cid's rank is 2, not 3, so ties do not skip
        // ranks. Every second row gets class "odd". Cid is left out of the winners table.
        assertTrue(html, html.contains("<h3>Richest players</h3><table><tr><th>Pos</th><th>Name</th><th>Dellas</th></tr>\n"
                + "<tr><td>1.</td><td>Ann</td><td>150</td></tr>\n"
                + "<tr class=\"odd\"><td>1.</td><td>Bob</td><td>150</td></tr>\n"
                + "<tr><td>2.</td><td>Cid</td><td>90</td></tr>\n</table>"));
        assertTrue(html, html.contains("<h3>Greatest winners</h3><table><tr><th>Pos</th><th>Name</th><th>Win</th></tr>\n"
                + "<tr><td>1.</td><td>Ann</td><td>50</td></tr>\n"
                + "<tr class=\"odd\"><td>1.</td><td>Bob</td><td>50</td></tr>\n</table></div></body></html>"));
        activity.findViewById(R.id.toplist_okButton).performClick();
        assertTrue(activity.contentLayout.getChildAt(0) instanceof MainLayout);
    }
}
