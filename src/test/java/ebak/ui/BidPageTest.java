/*
 * Checks that BidPage offers All In only for a count of at most 1,000,000. buildHtml sets canAllIn
 * and, when the offer is made, shows a win of twice the count.
 */
package ebak.ui;

import static org.junit.Assert.*;

import ebak.game.RecordingController;
import ebak.l.TextUtils;
import ebak.protocol.model.Player;
import org.junit.Test;

public class BidPageTest {
    @Test
    public void allInIsOfferedUpToOneMillionLives() {
        BidPage page = new BidPage(new RecordingController());
        // No page has been built yet, so All In is not offered.
        assertFalse(page.canAllIn());
        String html = page.buildHtml(new Player("n", "id", 1000000, 1));
        assertTrue(page.canAllIn());
        // At exactly 1,000,000 the offer stands and shows a win of describeCount(2000000). At
        // 1,000,001 it disappears.
        assertTrue(html, html.contains("<b>All In</b> to <b>win " + TextUtils.describeCount(2000000) + "</b>"));
        html = page.buildHtml(new Player("n", "id", 1000001, 1));
        assertFalse(page.canAllIn());
        assertFalse(html, html.contains("All In"));
    }
}
