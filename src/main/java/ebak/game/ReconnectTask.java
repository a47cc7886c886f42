package ebak.game;

import ebak.net.BaseCallback;
import ebak.net.ServerConnection;

/**
 * On success it passes the connection's richest and winners lists on for display.
 */
class ReconnectTask extends BaseCallback {
	final GameController controller;

	ReconnectTask(GameController c, GameController c2) {
		super(c2);
		controller = c;
	}

	@Override
	public void onSuccess() {
		ServerConnection connection = controller.connection;
		controller.postShowTopList(connection.richest, connection.winners);
	}
}
