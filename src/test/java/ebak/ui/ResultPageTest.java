/*
 * Builds ResultPage HTML from one fixed player and a ThreeIntMessage result, with a
 * RecordingController behind the page, and checks the ordinal position text and the win or loss
 * sentence.
 */
package ebak.ui;

import static org.junit.Assert.*;

import ebak.game.RecordingController;
import ebak.l.TextUtils;
import ebak.net.message.ThreeIntMessage;
import ebak.protocol.model.Player;
import org.junit.Test;

public class ResultPageTest {
    private final RecordingController controller = new RecordingController();
    private final ResultPage page = new ResultPage(controller);
    private final Player player = new Player("n", "id", 5, 9);

    private String html(int balance, int change, int position) {
        ThreeIntMessage result = new ThreeIntMessage();
        result.balance = balance;
        result.change = change;
        result.position = position;
        return page.buildHtml(player, result);
    }

    @Test
    public void ordinalsFollowEnglishSuffixes() {
        // 11, 12, 13 and 111 must get th even though they end in 1, 2 or 3, while 21, 22 and 23
        // get st, nd and rd.
        int[] positions = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 111};
        String[] expected = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "111th"};
        for (int i = 0; i < positions.length; i++) {
            assertTrue(expected[i], html(10, 1, positions[i]).contains("<b>" + expected[i] + "</b> on the top list"));
        }
    }

    @Test
    public void positiveChangeWinsAndZeroOrLessLoses() {
        assertTrue(html(10, 4, 1).contains("You have won " + TextUtils.describeCount(4) + "!"));
        assertTrue(html(10, -4, 1).contains("You have lost " + TextUtils.describeCount(4) + "."));
        // A change of zero counts as a loss, not a win, and is reported as losing
        // describeCount(0).
        String zero = html(10, 0, 1);
        assertTrue(zero, zero.contains("You have lost " + TextUtils.describeCount(0) + "."));
    }
}
