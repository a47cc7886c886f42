/*
 * Screen where a player places a bid. buildHtml stores the player and describes the balance,
 * adding an All In offer only at or below 1,000,000 lives. placeBid and allIn send bids for that
 * stored player through the controller.
 */
package ebak.ui;

import ebak.game.GameController;
import ebak.protocol.model.Player;
import ebak.l.TextUtils;

public class BidPage extends BaseScreen {
    private Player player;

    public BidPage(GameController navigator) {
        super(navigator);
    }

    public String buildHtml(Player player) {
        this.player = player;
        // The limit caps the doubled figure shown below at 2,000,000, well inside int range.
        boolean showAllIn = player.lives <= 1000000;
        StringBuilder html = new StringBuilder();
        html.append("<html><big>Hello ").append(HtmlEscaper.escape(player.playerName)).append(",<br/><br/>");
        html.append("You have ").append(TextUtils.describeCount(player.lives)).append(".");
        html.append("<br/><br/><b>Take your bid!</b>");
        if (showAllIn) {
            html.append("<br/>Press <b>All In</b> to <b>win ").append(TextUtils.describeCount(player.lives * 2)).append("</b>!");
        }
        html.append("</big></html>");
        return html.toString();
    }

    public void placeBid(int amount) {
        navigator.placeBid(player, amount);
    }

    /**
     * Uses the same 1,000,000 limit as buildHtml. It is false before buildHtml has stored a
     * player.
     */
    public boolean canAllIn() {
        return player != null && player.lives <= 1000000;
    }

    /**
     * Bids the player's entire current lives.
     */
    public void allIn() {
        navigator.placeBid(player, player.lives);
    }

    public void goBack() {
        navigator.loadProfiles();
    }
}
