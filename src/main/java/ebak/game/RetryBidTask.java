package ebak.game;

import ebak.net.BaseCallback;
import ebak.net.ServerConnection;
import ebak.protocol.model.Player;

/**
 * On success it starts the online game with the connection's token and startLevel values.
 */
class RetryBidTask extends BaseCallback {
	final GameController controller;
	final Player p;
	final int bid;

	RetryBidTask(GameController c, GameController c2, Player p, int b) {
		super(c2);
		controller = c;
		this.p = p;
		bid = b;
	}

	@Override
	public void onSuccess() {
		ServerConnection connection = controller.connection;
		controller.postShowOnlineGame(p, bid, connection.token, connection.startLevel);
	}
}
