/*
 * When the lookup succeeds, posts the requested names together with the connection's pendingItems
 * list for updateList.
 */
package ebak.game;

import ebak.net.BaseCallback;

import java.util.List;

class ListTask extends BaseCallback {
	final List names;
	final GameController controller;

	ListTask(GameController c, GameController c2, List names) {
		super(c2);
		controller = c;
		this.names = names;
	}

	@Override
	public void onSuccess() {
		controller.postUpdateList(names, controller.connection.pendingItems);
	}
}
