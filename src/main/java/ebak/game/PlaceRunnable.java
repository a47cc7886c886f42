package ebak.game;

import ebak.protocol.model.Player;

/**
 * Passes the bid, the ticket and the start level on in that order.
 */
class PlaceRunnable implements Runnable { 
	final GameController controller;
	final Player p;
	final int bid;
	final int ticket;
	final int startLevel;

	PlaceRunnable(GameController c, Player p, int bid, int ticket, int startLevel) {
		controller = c;
		this.p = p;
		this.bid = bid;
		this.ticket = ticket;
		this.startLevel = startLevel;
	}

	@Override
	public void run() {
		controller.showOnlineGame(p, bid, ticket, startLevel);
	}
}
