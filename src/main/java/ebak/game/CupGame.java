/*
 * Runs the offline cup game through the hook methods of its base class, using the row of frames as
 * lives. A right pick raises the level and adds a frame every 15 levels, up to five frames; a
 * wrong pick drops the newest frame, and when none are left the cup layout is removed too. While
 * frames remain, each finished swap saves the cups, the right cup, the frame count and the level
 * with a hash, and resetRound resumes from that save when the save checks out. restart either
 * starts an idle game or requests a stop of a running one with gameOver set, which changes how
 * onStop and shouldExit react.
 */
package ebak.game;

import ebak.animation.TranslateAnimation;
import ebak.animation.YAxisAnimation;
import ebak.e.Vector3;
import ebak.scene.SceneState;
import ebak.scene.node.InstanceNode;
import ebak.scene.node.SceneNode;
import ebak.l.Logger;

import java.io.IOException;

/**
 * Offline cup game whose status line can be saved and restored by readSavedState.
 */
public class CupGame extends CupGame2 {
	private static final Vector3 TABLE_COLOR = new Vector3(0xd0d0ff);

	/**
	 * Start level that resetRound uses when no valid save is found.
	 */
	public int startLevel;
	/**
	 * True only from a restart of a running game until the next shouldExit or start clears it.
	 */
	private boolean gameOver;

	public CupGame(GameController p, TouchEventQueue t) throws IOException {
		super(p, t);
		startLevel = 0;
		gameOver = false;
	}

	/**
	 * Writes the cup places, the right cup, the frame count and the level,
	 * followed by a hex hash of these values.
	 */
	private void writeSavedState() {
		Logger.log("");
    	StringBuilder status = new StringBuilder();
    	// Each value v is folded in as h = 31*h + v + n, where n is its position; e.g. cups 0 1 2
    	// give h = 0, then 2, then 66.
    	int h = 0, n = 0;
    	for (int i = 0; i < cupAt.length; ++i) {
    		status.append(cupAt[i]).append(' ');
    		h = 31 * h + cupAt[i] + n;
    		++n;
    	}
    	status.append(rightCup).append(' ');
		h = 31 * h + rightCup + n;
		++n;
    	status.append(frames.size()).append(' ');
		h = 31 * h + frames.size() + n;
		++n;
		status.append(level).append(' ');
		h = 31 * h + level + n;
    	// Integer.toString with radix 16 keeps a minus sign for negative hashes, which parseInt
    	// reads back; e.g. cups 0 1 2, right cup 1, three frames and level 1 save as "0 1 2 1 3 1
    	// 1e1061".
    	status.append(Integer.toString(h, 16));
    	screen.saveState(status.toString());
    }

	/**
	 * Parses the saved status line; returns null if it is missing or invalid.
	 */
	private SavedState readSavedState() {
		SavedState state = null;
		String p = screen.readSaved();
		if (p == null) {
			Logger.log("SavedGameState is null.");
		} else {
			String[] str = p.split("\\s+");
			int len = str.length;
			if (len != 7) {
				Logger.logFormat("str.length=%d", len);
			} else {
				try {
					int digest = Integer.parseInt(str[len - 1], 16);
					// k is both the token index and the position term of the hash, matching n in
					// writeSavedState.
					int k = 0, h = 0;
					SavedState ss = new SavedState(this);
					for (int i = 0; i < ss.cups.length; ++i) {
						int n = Integer.parseInt(str[k]);
						// Each place must be 0 to 2 and differ from the earlier ones, so the three
						// places form a permutation; e.g. "2 0 2" fails at the third cup.
						if (n >= 0 && n <= 2) {
							for (int j = 0; j < i; ++j) {
								if (ss.cups[j] == n) {
									Logger.logFormat("Duplicated cup place: %d", n);
									return state;
								}
							}
							ss.cups[i] = n;
							h = h * 31 + ss.cups[i] + k;
							++k;
						} else {
							Logger.logFormat("Invalid cup place: %d", n);
							return state;
						}
					}
					// The right cup, the frame count and the level follow, in the order
					// writeSavedState writes them.
					ss.rightCup = Integer.parseInt(str[k]);
					if (ss.rightCup >= 0 && ss.rightCup <= 2) {
						h = h * 31 + ss.rightCup + k;
						++k;
						ss.frameCount = Integer.parseInt(str[k]);
						// The range 1 to 5 matches the five-frame cap in showRightCup, and
						// finishSwap never saves with zero frames.
						if (ss.frameCount >= 1 && ss.frameCount <= 5) {
							h = h * 31 + ss.frameCount + k;
							++k;
							ss.level = Integer.parseInt(str[k]);
							if (ss.level >= 1) {
								h = h * 31 + ss.level + k;
								// Only an exact hash match returns the state; a failed check or a
								// NumberFormatException leaves the result null.
								if (digest == h) {
									state = ss;
								} else {
									Logger.log("Hash mismatch!");
								}
							} else {
								Logger.logFormat("Invalid level: %d", ss.level);
							}
						} else {
							Logger.logFormat("Invalid number of lives: %d", ss.frameCount);
						}
					} else {
						Logger.logFormat("Invalid ballInCup: %d!", ss.rightCup);
					}
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
		}
		return state;
	}

	/**
	 * Starts the frame at height 120 at the camera distance and slides it to x = frameX(count
	 * before adding), e.g. 40 for the fourth frame, then blocks until the animation is done and
	 * removes it.
	 */
	private void addFrame() {
    	InstanceNode n1 = new InstanceNode(frameGroup);
    	n1.setTranslation(0, 120.0f, scene.cameraDistance);
    	Vector3 p2 = new Vector3(CupConfig.frameX(frames.size()), 130.0f, 0.0f);
    	
    	TranslateAnimation m1 = new TranslateAnimation(n1, 2000.0f, p2);
    	// frames and the scene change together under the scene lock, as showWrongCup does when it
    	// removes a frame.
    	synchronized (scene) {
    		frames.add(n1);
    		scene.add(m1, n1);
    	}
    	waitUntilDone(m1.progress);
    	scene.remove(m1);
	}

	@Override
	public synchronized void start() {
		// Cleared on each start so that a flag from an earlier restart does not reach the new run.
		gameOver = false;
		super.start();
	}
	
	@Override
	protected void onRoundEnd(int selectedCup, int reactionMillis) {
		
	}

	/**
	 * An idle game starts at once; a running one gets a stop request that is marked as a restart.
	 */
	public synchronized void restart() {
		if (!isRunning()) {
			start();
		} else {
			stopRequested = true;
			gameOver = true;
		}
	}

	@Override
	protected void onStop() {
		// A restart keeps the scene enabled and only a plain stop queues Disable; StopException
		// then unwinds the caller.
		if (!gameOver) {
			scene.pendingStates.put(SceneState.Disable);
		}
		stopRequested = false;
		throw new StopException();
	}

	@Override
	protected void resetRound() {
		// A valid saved state takes priority; otherwise setup starts from startLevel with the
		// defaults.
		SavedState ss = readSavedState();
		if (ss != null) {
			setup(ss.level, ss.rightCup, ss.frameCount, ss.cups);
		} else {
			// Defaults: right cup -1, three frames, and cupIds as the cup places.
			setup(startLevel, -1, 3, cupIds);
		}
	}

	@Override
	protected void prepareCups() {
		screen.setLevel(level);
    	screen.setTopLevel(topLevel);
	}

	@Override
	protected void prepareScene() {
	}

	@Override
	protected TouchEvent pollSelection() {
		return waitForInput();
	}

	@Override
	protected void showRightCup() {
		++level;
    	screen.setLevel(level);
    	// Every 15th level (15, 30, ...) adds a frame, but only while fewer than five frames
    	// exist.
    	if (level % 15 == 0 && frames.size() < 5) {
    		addFrame();
    	}
    	applyEffects();
	}

	@Override
	protected void showWrongCup() {
		SceneNode n1 = frames.get(frames.size() - 1);
		// The newest frame falls from its current transform[13] value toward -230; once it passes
		// -69, it and its animation are removed, and losing the last frame also removes the cup
		// layout.
		YAxisAnimation m1 = new YAxisAnimation(n1, 2000.0f, 0, n1.transform[13], -230.0f);
		scene.add(m1);
		waitUntilAtMost(m1.progress, -69.0f);
		synchronized (scene) {
			frames.remove(frames.size() - 1);
			scene.remove(n1, m1);
			if (frames.isEmpty()) {
				scene.remove(cupLayout);
			} 
		}
	}

	@Override
	protected boolean hasMoreRounds() {
		// topLevel holds the best level and is raised only when the level beats it.
		boolean across = level > topLevel;
		askAndPick((across ? "New top. Congratulation!" : "Game over!") + "\nTouch table to restart!");
		if (level > topLevel) {
			topLevel = level;
		}
		return true;
	}

	@Override
	protected boolean hasMoreSwaps() {
		return frames.size() > 0;
	}

	@Override
	protected void waitForTouch() {
	}

	@Override
	protected void finishSwap() {
		// A save happens only while frames remain; readSavedState would reject a frame count of 0
		// anyway.
		if (frames.size() > 0) {
			writeSavedState();
		}
	}

	@Override
	protected void finishSession() {
		Logger.log("clearSavedGameState()");
    	screen.clearSavedState();
	}

	@Override
	protected boolean shouldExit() {
		// After a restart, clears the save and the flag and returns false; in every other case it
		// returns true.
		if (gameOver) {
			Logger.log("clearSavedGameState()");
	    	screen.clearSavedState();
			gameOver = false;
			return false;
		} else {
			return true;
		}
	}
}
