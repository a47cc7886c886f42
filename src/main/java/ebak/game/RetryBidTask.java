package ebak.game;

import ebak.net.BaseCallback;
import ebak.net.ServerConnection;
import ebak.protocol.model.Player;

/**
 * On success it places the cups using the connection's serverPort and serverVersion values.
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
		ServerConnection view = controller.view;
		controller.postPlaceCups(p, bid, view.serverPort, view.serverVersion);
	}
}
