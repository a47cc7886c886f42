/*
 * When run as a welcome dialog action, sends a login for the stored player id under the chosen
 * name; NameDialogTask handles the reply through this object's controller.
 */
package ebak.game;

import ebak.protocol.model.Player;

class NameDialogRunnable implements Runnable {
	final Player profile;
	final String name;
	final GameController controller;
	final GameController controller2;

	NameDialogRunnable(GameController c, GameController c2, Player profile2, String name2) {
		controller = c;
		controller2 = c2;
		profile = profile2;
		name = name2;
	}

	@Override
	public void run() {
		controller.connection.sendLogin(new NameDialogTask(this, controller2), profile.playerId, name);
	}
}
