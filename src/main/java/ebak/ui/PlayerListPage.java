/*
 * Screen listing players by id. buildList matches each requested name against player ids and fills
 * entries in the same order as the returned labels. Because of that, select(index) sends the
 * player behind the chosen label to the controller's fetchName.
 */
package ebak.ui;

import ebak.game.GameController;
import ebak.protocol.model.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerListPage extends BaseScreen {
    private List<Player> entries = new ArrayList<Player>();

    public PlayerListPage(GameController navigator) {
        super(navigator);
    }

    protected static String playerLabel(Player player) {
        if (player.playerName == null) {
            return "<html><big><big>" + HtmlEscaper.escape(player.playerId + "@gmail.com") + "</big></big></html>";
        }
        return "<html><big>" + HtmlEscaper.escape(player.playerName) + "</big><br/><small>credits: <b>" + player.lives + "</b> position: <b>" + player.level + "</b></small></html>";
    }

    /**
     * If players holds duplicate ids, the later one wins in the map. Names with no match get a new
     * Player(null, name, 0, 0) so that labels and entries stay the same length.
     */
    public List<String> buildList(List<String> names, List<Player> players) {
        Map<String, Player> lookup = new HashMap<String, Player>();
        for (Player player : players) {
            lookup.put(player.playerId, player);
        }
        entries.clear();
        List<String> labels = new ArrayList<String>();
        for (String name : names) {
            Player player = lookup.get(name);
            if (player == null) {
                player = new Player(null, name, 0, 0);
            }
            entries.add(player);
            labels.add(playerLabel(player));
        }
        return labels;
    }

    public void goBack() {
        this.navigator.showMainMenu();
    }

    /**
     * A negative index is ignored. An index past the last entry throws.
     */
    public void select(int index) {
        if (index >= 0) {
            this.navigator.fetchName(entries.get(index));
        }
    }
}
