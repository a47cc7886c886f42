/*
 * After a successful login, reloads profiles first and then shows the first entry of pendingItems.
 */
package ebak.game;

import ebak.net.BaseCallback;

class RefreshTask extends BaseCallback {
	final GameController controller;

	RefreshTask(GameController c, GameController c2) {
		super(c2);
		controller = c;
	}

	@Override
	public void onSuccess() {
		controller.reloadProfiles();
		controller.postShowProfile(controller.connection.pendingItems.get(0));
	}
}
