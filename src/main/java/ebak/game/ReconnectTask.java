package ebak.game;

import ebak.net.BaseCallback;
import ebak.net.ServerConnection;

/**
 * On success it passes the connection's friends and rooms lists on for display.
 */
class ReconnectTask extends BaseCallback {
	final GameController controller;

	ReconnectTask(GameController c, GameController c2) {
		super(c2);
		controller = c;
	}

	@Override
	public void onSuccess() {
		ServerConnection view = controller.view;
		controller.postUpdateProfiles(view.friends, view.rooms);
	}
}
