package ebak.ui;

import static org.junit.Assert.*;

import ebak.game.RecordingController;
import ebak.protocol.model.Profile;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class TopListPageTest {
    private static Profile profile(String name, int score) {
        Profile p = new Profile();
        p.displayName = name;
        p.score = score;
        return p;
    }

    @Test
    public void equalScoresShareARankAndOddRowsAreStriped() {
        List<Profile> richest = Arrays.asList(profile("a<b", 50), profile("b", 50), profile("c", 40));
        String html = new TopListPage(new RecordingController()).render(richest, Arrays.asList(profile("d", 7)));
        assertTrue(html, html.contains("</th></tr>\n<tr><td>1.</td><td>a&lt;b</td><td>50</td></tr>\n"
                + "<tr class=\"odd\"><td>1.</td><td>b</td><td>50</td></tr>\n"
                + "<tr><td>2.</td><td>c</td><td>40</td></tr>\n</table>"));
        assertTrue(html, html.contains("</th></tr>\n<tr><td>1.</td><td>d</td><td>7</td></tr>\n</table></div></body></html>"));
    }
}
