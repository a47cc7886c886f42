/*
 * Looks up the player's name and passes it to applyName. Any exception from the lookup becomes a
 * posted message that includes the error text.
 */
package ebak.game;

import ebak.protocol.model.Player;

class NameFetchRunnable implements Runnable {
	final Player profile;
	final GameController controller;

	NameFetchRunnable(GameController c, Player p) {
		controller = c;
		profile = p;
	}

	@Override
	public void run() {
		try {
			controller.applyName(profile, controller.lookupName(profile.playerId));
		} catch (Exception err) {
			controller.postShowMessage("Cannot retrieve name for " + profile.playerId + "!\n" +
					"You may need to set up a Google+ profile to resolve it.\n\n" +
					"Error: " + err.getMessage());
		}
	}
}
