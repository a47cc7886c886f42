/*
 * Screen shown after a game. buildHtml stores the player and the result, then reports the gain or
 * loss, the balance and the top-list position. commit writes the balance and position back into
 * the stored player and picks the next screen. It relies on buildHtml having run first.
 */
package ebak.ui;

import ebak.game.GameController;
import ebak.net.message.ThreeIntMessage;
import ebak.protocol.model.Player;
import ebak.l.TextUtils;

public class ResultPage extends BaseScreen {
    private Player player;
    private ThreeIntMessage result;

    public ResultPage(GameController navigator) {
        super(navigator);
    }

    /**
     * A tens digit of 1 forces "th", which covers 11-13 and 111-113. Examples: 12 gives "12th", 22
     * gives "22nd" and 113 gives "113th". A negative value has a negative remainder and gets "th".
     */
    protected static String ordinalSuffix(int value) {
        String suffix;
        int tens = (value / 10) % 10;
        int ones = value % 10;
        if (tens == 1) {
            suffix = "th";
        } else {
            switch (ones) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }
        }
        return Integer.toString(value) + suffix;
    }

    public String buildHtml(Player player, ThreeIntMessage result) {
        this.player = player;
        this.result = result;
        // Only a strictly positive change counts as a win. A change of 0 takes the loss branch and
        // reads "lost" with the absolute value 0.
        if (result.change > 0) {
            return "<html><h3>Congratulation!<br/>You have won " + TextUtils.describeCount(result.change) + "!</h3>" +
                "You have <b>" + TextUtils.describeCount(result.balance) + "</b>. You are the <b>" + ordinalSuffix(result.position) + "</b> on the top list.</html>";
        }
        return "<html><h3>You have lost " + TextUtils.describeCount(Math.abs(result.change)) + ".</h3>" +
            "You have <b>" + TextUtils.describeCount(result.balance) + "</b>. You are the <b>" + ordinalSuffix(result.position) + "</b> on the top list.<br/>Try again with smaller bid!</html>";
    }

    /**
     * Copies balance into lives and position into level. A positive balance goes to showProfile,
     * while zero or a negative balance goes to saveProfile.
     */
    public void commit() {
        this.player.lives = this.result.balance;
        this.player.level = this.result.position;
        if (result.balance > 0) {
            navigator.showProfile(this.player);
        } else {
            navigator.saveProfile(this.player);
        }
    }

    public void goBack() {
        this.navigator.loadProfiles();
    }
}
