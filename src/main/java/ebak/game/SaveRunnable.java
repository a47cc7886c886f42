/*
 * Calls saveProfile on the controller with the stored player when the posted task runs.
 */
package ebak.game;

import ebak.protocol.model.Player;

class SaveRunnable implements Runnable {
	final GameController controller;
	final Player profile;

	SaveRunnable(GameController c, Player p) {
		controller = c;
		profile = p;
	}

	@Override
	public void run() {
		controller.saveProfile(profile);
	}
}
