package ebak.game;

import ebak.protocol.model.Player;

/**
 * The third and fourth arguments are stored as level and cupCount and passed on in that order.
 */
class PlaceRunnable implements Runnable { 
	final GameController controller;
	final Player p;
	final int signalledCup;
	final int level;
	final int cupCount;

	PlaceRunnable(GameController c, Player p, int sc, int p1, int p2) {
		controller = c;
		this.p = p;
		signalledCup = sc;
		level = p1;
		cupCount = p2;
	}

	@Override
	public void run() {
		controller.showOnlineGame(p, signalledCup, level, cupCount);
	}
}
