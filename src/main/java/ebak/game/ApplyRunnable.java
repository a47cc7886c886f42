/*
 * Defers a call to the controller's showResult with the stored player and message until the posted
 * task runs.
 */
package ebak.game;

import ebak.net.message.ThreeIntMessage;
import ebak.protocol.model.Player;

class ApplyRunnable implements Runnable {
	final GameController controller;
	final Player p;
	final ThreeIntMessage config;

	ApplyRunnable(GameController c, Player p2, ThreeIntMessage c2) {
		controller = c;
		p = p2;
		config = c2;
	}
	
	@Override
	public void run() {
		controller.showResult(p, config);
	}
}
