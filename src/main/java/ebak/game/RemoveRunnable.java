/*
 * Shows the stored player's profile through the controller when the posted task runs.
 */
package ebak.game;

import ebak.protocol.model.Player;

class RemoveRunnable implements Runnable {
	final Player profile;
	final GameController controller;

	RemoveRunnable(GameController c, Player p) {
		controller = c;
		profile = p;
	}

	@Override
	public void run() {
		controller.showProfile(profile);
	}
}
