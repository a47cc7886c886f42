package ebak.game;

import java.util.List;

/**
 * Holds the two lists and passes them to showTopList in the same order.
 */
class CupsRunnable implements Runnable {
	final List first;
	final List second;
	final GameController controller;

	CupsRunnable(GameController c, List a, List b) {
		controller = c;
		first = a;
		second = b;
	}

	@Override
	public void run() {
		controller.showTopList(first, second);
	}
}
