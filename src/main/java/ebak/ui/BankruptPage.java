/*
 * Screen for a player whose dellas are gone. buildMessage records the player and returns escaped
 * HTML with the purchase price. buy then hands that stored player to the controller's login, and
 * goBack reloads the profiles.
 */
package ebak.ui;

import ebak.game.GameController;
import ebak.protocol.model.Player;

public class BankruptPage extends BaseScreen {
    public Player player;

    public BankruptPage(GameController navigator) {
        super(navigator);
    }

    public String buildMessage(Player player, String priceLabel) {
        this.player = player;
        return "<html><h3>Hello " + HtmlEscaper.escape(player.playerName) + ",</h3>You have lost all your dellas!" +
            "<br/>You can buy <b>100 dellas</b> for <b>" + HtmlEscaper.escape(priceLabel) + "</b>.</html>";
    }

    /**
     * Uses the player stored by buildMessage, so buildMessage must have run first or player is
     * null.
     */
    public void buy() {
        navigator.login(player);
    }

    public void goBack() {
        navigator.loadProfiles();
    }
}
