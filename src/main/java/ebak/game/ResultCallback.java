/*
 * Handles the server's reply to a submitted result. It stops the game, logging an interruption and
 * going on, and ends the session. Then it posts either the connection's config as the result on
 * Status.Ok or the reason as a message.
 */
package ebak.game;

import ebak.net.Status;
import ebak.protocol.model.Player;
import ebak.l.Logger;

class ResultCallback implements ebak.net.ResultCallback {
	final GameController controller;
	final OnlineGame game;
	final Player p;
	
	ResultCallback(GameController c, OnlineGame g, Player player) {
		controller = c;
		game = g;
		p = player;
	}

	@Override
	public void onResult(Status status, String reason) {
		try {
			game.stop();
		} catch (InterruptedException err) {
			Logger.logException(err);
		}
		controller.onSessionEnd();
		if (status == Status.Ok) {
			controller.postShowResult(p, controller.connection.config);
		} else {
			controller.postShowMessage(reason);
		}
	}
}
