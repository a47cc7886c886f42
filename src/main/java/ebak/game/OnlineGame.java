/*
 * Runs one server-backed game through the base class hooks. resetRound always starts from the
 * level the server gave, with three frames. While the player picks, the frames fall one after
 * another. The chosen cup, the reaction time and the right cup are written into gameState and
 * submitted through the controller at most once per start.
 */
package ebak.game;

import ebak.animation.YAxisAnimation;
import ebak.net.message.MixedMessage;
import ebak.protocol.model.Player;
import ebak.scene.SceneState;
import ebak.scene.node.SceneNode;

import java.io.IOException;

public class OnlineGame extends CupGame2 {
	
	public OnlineGame(GameController p, TouchEventQueue t, Player profile,
			MixedMessage gameState, int initialLevel) throws IOException {
		super(p, t);
		this.profile = profile;
		this.gameState = gameState;
		startLevel = initialLevel;
	}

	private Player profile;
	public MixedMessage gameState;
	private int startLevel;
	/**
	 * Volatile, and set only under the object lock in claimResult; start resets it.
	 */
	private volatile boolean resultClaimed;

	@Override
	public synchronized void start() {
		resultClaimed = false;
		super.start();
	}

	@Override
	protected void onRoundEnd(int selectedCup, int reactionMillis) {
		// Only the first caller of claimResult submits the result, so it is sent at most once.
		if (claimResult()) {
			gameState.chosenCup = (byte) selectedCup;
			gameState.reactionMillis = reactionMillis;
			gameState.rightCup = (byte) rightCup;
			screen.submitResult(this, profile, gameState);
		}
		// This method never returns normally; it can only leave through an exception from
		// checkStop.
		for (;;) {
			checkStop();
		}
	}
	
	/**
	 * Returns true only on the first call after start, so one caller claims the result.
	 */
	public synchronized boolean claimResult() {
		boolean first = resultClaimed;
		if (!first) {
			resultClaimed = true;
		}
		return !first;
	}
	
	@Override
	protected void onStop() {
		scene.pendingStates.put(SceneState.Disable);
		stopRequested = false;
		throw new StopException();
	}

	@Override
	protected void resetRound() {
		setup(startLevel, -1, 3, cupIds);
	}

	@Override
	protected void prepareCups() {

	}

	@Override
	protected void prepareScene() {
	}

	/**
	 * Collects touches while the newest frame falls from its current y toward -230. The first
	 * animation is created once and then reused through setup. When a frame passes -69 it is
	 * removed and the next frame starts falling. Returns the first tap, or null once all frames
	 * are gone.
	 */
	@Override
	protected TouchEvent pollSelection() {
		input.startCollecting();
		YAxisAnimation m1 = null;
		SceneNode m2 = null;
		for (;;) {
			if (m2 == null) {
				m2 = frames.get(frames.size() - 1);
				if (m1 == null) {
					m1 = new YAxisAnimation(m2, 13.0f * 50.0f, 0, m2.transform[13], -230.0f);
					scene.add(m1);
				} else {
					m1.setup(m2, 13.0f * 50.0f, 0, m2.transform[13], -230.0f);
				}
			}
			checkStop();
			synchronized (scene) {
				if (m1.progress.position <= -69.0f) {
					frames.remove(frames.size() - 1);
					scene.remove(m2);
					m2 = null;
				}
			}
			TouchEvent tap = input.poll();
			if (tap != null || frames.isEmpty()) {
				input.stopCollecting();
				return tap;
			}
		}
	}

	@Override
	protected void showRightCup() {

	}

	@Override
	protected void showWrongCup() {
	}

	@Override
	protected boolean hasMoreRounds() {
		return false;
	}

	@Override
	protected boolean hasMoreSwaps() {
		return true;
	}

	@Override
	protected void waitForTouch() {
		// Sends a keep-alive to the server and does nothing else here.
		screen.sendKeepAlive();
	}

	@Override
	protected void finishSwap() {

	}

	@Override
	protected void finishSession() {

	}

	@Override
	protected boolean shouldExit() {
		return true;
	}
}
