/*
 * Runs a three-cup shell game on its own thread: a ball is shown under one cup, the cups are
 * shuffled with animated pairwise swaps, and the player touches the cup they think hides the ball.
 * run() repeats runSession(), which for each swap round shows an arrow over the right cup, covers
 * the ball, snaps the cups into place, shuffles them and calls playRound(); abstract hooks let
 * subclasses decide round counts, scoring and feedback. Scene edits happen under the scene
 * monitor, and every wait loop goes through checkStop(), which exchanges SceneState values with
 * the scene and throws StopException once a stop is requested. The level sets the swap count, swap
 * speed, pause length and which background effects run. setup() must run before a session, since
 * only it fills cups and the cup/slot arrays.
 */
package ebak.game;

import ebak.scene.SceneState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public abstract class CupGame2 implements Runnable {
	/**
	 * Game thread created by start(); null until then, and isRunning() checks it for liveness.
	 */
	public Thread thread;

	protected ebak.scene.Scene scene;
	protected GameController screen;
	protected TouchEventQueue input;

	// appends the cup state to the selection prompt
	public static boolean debugEnabled = false;
	public int topLevel = 0;

	private static final ebak.e.Vector3 tableColor = new ebak.e.Vector3(8421631);
	
	/**
	 * Shared mesh that setup() instances once per frame node.
	 */
	protected ebak.scene.node.HeartMesh frameGroup;
	protected List<ebak.scene.node.SceneNode> frames;
	/**
	 * Animation over the current frames, rebuilt in each setup().
	 */
	protected ebak.animation.RotatingGroupAnimation cupLayout;

	// models used for different roles
	private ebak.scene.node.SphereMesh ball;
	private ebak.scene.node.CupMesh cupShape;
	private ebak.scene.node.ArrowMesh arrow;
	private ebak.scene.node.QuestionMesh questionMark;
	private ebak.scene.node.CrossMesh cross;
	private ebak.scene.node.TickMesh tick;
	private ebak.scene.node.GridNode table;

	private ebak.scene.node.WaveRibbon floor;
	private ebak.animation.SpinAnimation rotation;
	private ebak.animation.RandomSequenceAnimation fade;
	private ebak.animation.ReturnAnimation move;
	private ebak.animation.SwingAnimation pulse;
	private ebak.animation.ArcAnimation dim;
	private ebak.animation.OrbitAnimation blink;
	private final ebak.scene.Describable[] effects;
	/**
	 * Cup nodes indexed by cup number 0..2, filled only by setup(); game logic always refers to
	 * cups by this index, while cupAt says where each one stands.
	 */
	private List<ebak.scene.node.SceneNode> cups;

	// list of indexes to cupPositions
	protected int[] cupAt;
	/**
	 * Inverse of cupAt: cupSlot[slot] is the cup standing in that slot; setup() and swap() update
	 * both together so they stay inverse permutations.
	 */
	protected int[] cupSlot;
	/**
	 * Index of the cup hiding the ball; a negative value makes pickRightAndStartMessage() draw one
	 * at random.
	 */
	protected int rightCup;
	/**
	 * Only its length is read, as the cup count in randomOtherIndex().
	 */
	protected static final int[] cupIds = new int[] { 0, 1, 2 };

	public int level;

	/**
	 * Set by stop(), cleared by start() or when checkStop() throws; volatile because stop() writes
	 * it from another thread than the game loop.
	 */
	protected volatile boolean stopRequested = false;

	// reused buffer for cup positions
	private final float[] tempPos = new float[4];

	// level dependent
	// cups move every moveWait seconds
	private float computeMoveWait() {
		// With the level capped at 5 the pause falls linearly from 0.12 s at level 0 to 0 from
		// level 5; level 3 gives 0.12 - 0.072 = 0.048 s, which waitSeconds rounds to one frame.
		float i = level <= 5 ? level : 5; // limited
		return -0.024f * i + 0.12f;
	}

	// level dependent
	private float computeMoveSpeed() {
		float moveSpeed;
		int levelNormal = 30, levelHard = 50;
		// Below level 50 the speed grows up to level 30 (level 10 gives 4680 + 1960 = 6640) and
		// stays at 16000 through 49; from 50 it starts at 10000 and climbs 80 per level to 14000
		// at level 100.
		if(level<levelHard) {
			float i = level <= levelNormal ? level : levelNormal; // limited
			moveSpeed = 468f * i + 1960f;
		} else {
			int levelOffset = level - levelHard;
			float i = levelOffset > 50 ? 50 : levelOffset; // limited
			moveSpeed = (4000f / 50) * i + 10000f;
		}
		return moveSpeed;
	}

	// level dependent
	private int computeSteps() {
		// One more swap per level, 3 at level 0, capped at 40 from level 37.
		int n = level + 3;
		return n <= 40 ? n : 40;
	}

	private void logState() {
		ebak.l.Logger.logFormat("LEVEL:%d, steps:%d, moveWait:%.3f, moveAcceleration:%.2f",
				level, computeSteps(), computeMoveWait(), computeMoveSpeed());
	}

	private int randomOtherIndex(int idx) {
		// A collision with idx moves to the next index, so the result always differs from idx but
		// is not uniform: for idx 0, r values 0 and 1 both give 1, making cup 1 twice as likely as
		// cup 2.
		int r = random.nextInt(cupIds.length);
		return r == idx ? (r+1)%cupIds.length : r;
	}

	private SwapType randomSwapType() {
		// Of 12 equally likely values, one gives Repeat, two give ReversRepeat and nine give
		// Other.
		int t = random.nextInt(12);
	    return t == 11 ? SwapType.Repeat : (t == 10 || t == 9) ? SwapType.ReversRepeat : SwapType.Other;
	}

	// index of the cup that is neither a nor b
	private static int combineState(int a, int b) {
		// For distinct a and b: (1,2) gives 0, (0,1) gives 2, (0,2) gives 1.
		int n = a != 0 && b !=0 ? 0 : a == 1 || b == 1 ? 2 : 1;
		return n;
	}

	// misc helpers
	private void hideMovers() {
		// Calls start() on each effect that is both Activatable and Animatable and currently
		// registered in scene.animators; effects not in the scene are left alone.
		synchronized (scene){
			for (ebak.scene.Describable e : effects) {
				if (e instanceof ebak.scene.Activatable && e instanceof ebak.animation.Animatable) {
					if (scene.animators.contains(e))
						((ebak.animation.Animatable) e).start();
				}
			}
		}
	}
	private void clearMessage() {
		screen.clearMessage();
	};

	/**
	 * Fills and returns the one shared buffer with the x of the cup's current slot, cupY and z 0,
	 * so each call overwrites the previous result; index 3 is never written.
	 */
	private float[] tempPos(int idx) {
		int slot = cupAt[idx];

		float[] pos = tempPos;
		pos[0] = CupConfig.cupPositions[slot];
		pos[1] = CupConfig.cupY;
		pos[2] = 0f;

		return pos;
	}

	// checks for a stop once per frame at 30 frames per second
	protected void waitSeconds(float seconds) {
		// Rounds to whole frames: 1 s is 30 checks, 0.048 s is one, and zero or negative time
		// returns without any check.
		for (int i = (int) Math.rint(seconds * 30f); i > 0; --i)
			checkStop();
	}

	protected abstract void onRoundEnd(int selectedCup, int reactionMillis);

	protected abstract void resetRound();

	protected abstract void prepareCups();

	protected abstract void onStop();

	protected abstract void prepareScene();

	protected abstract TouchEvent pollSelection();

	protected abstract void showRightCup();

	protected abstract void showWrongCup();

	protected abstract boolean hasMoreRounds();

	protected abstract boolean hasMoreSwaps();

	protected abstract void waitForTouch();

	protected abstract void finishSwap();

	protected abstract void finishSession();

	protected abstract boolean shouldExit();


	private void showMessage(String str) {
		screen.setMessage(str);
	}

	/**
	 * If StopException escapes the wait, clearMessage() is skipped and the prompt stays on screen.
	 */
	protected TouchEvent askAndPick(String str) {
		showMessage(str);
		TouchEvent result = waitForInput();
		clearMessage();
		return result;
	}

	public CupGame2(GameController screen, TouchEventQueue input) throws IOException {
		this.screen = screen;
		this.input = input;
		scene = ebak.scene.Scene.getInstance();

		frameGroup = new ebak.scene.node.HeartMesh();

		frames = new ArrayList<>();

		table = new ebak.scene.node.GridNode();

		ball = new ebak.scene.node.SphereMesh();

		// cup
		cupShape = new ebak.scene.node.CupMesh();

		questionMark = new ebak.scene.node.QuestionMesh();

		arrow = new ebak.scene.node.ArrowMesh();

		cross = new ebak.scene.node.CrossMesh();

		tick = new ebak.scene.node.TickMesh();

		// floor
		floor = new ebak.scene.node.WaveRibbon();
		rotation = new ebak.animation.SpinAnimation(floor, 100f, 0f, -1f, 0f);
		fade = new ebak.animation.RandomSequenceAnimation(floor, 0.8f, 0.1f, true);
		move = new ebak.animation.ReturnAnimation(table, 45f, 500f);
		pulse = new ebak.animation.SwingAnimation(8f, 200f);
		dim = new ebak.animation.ArcAnimation(0.3f, 10000f);
		blink = new ebak.animation.OrbitAnimation(0.3f, 1f, 1f);


		// array of dynamic features added and removed as necessary
		effects = new ebak.scene.Describable[] { floor, rotation, fade, move, pulse, dim, blink };

		cups = new ArrayList<>();
		cupAt = new int[3];
		cupSlot = new int[3];
		// No right cup fixed yet; pickRightAndStartMessage() draws one unless setup() supplies it.
		rightCup = -1;

		// Seeded from the clock, so swap sequences differ between runs.
		random = new Random(System.currentTimeMillis());

		floor.setTranslation(0f, 75f, 0f);
	}


	private ebak.animation.CameraShiftAnimation pickRightAndStartMessage() {
		if (rightCup < 0) {
			rightCup = random.nextInt(3);
		}

		int initialSlot = cupAt[rightCup];

		// The animation is returned so runSession can set it up again with false on the right cup
		// before shuffling.
		ebak.animation.CameraShiftAnimation cameraShift = new ebak.animation.CameraShiftAnimation(cups.get(rightCup), true, tempPos(rightCup));
		synchronized (scene) {
			// The ball goes under the right cup's current slot at height 8 and stays in the scene
			// until runSession removes it.
			ball.setTranslation(CupConfig.cupPositions[initialSlot], 8f, 0f);
			scene.objects.add(ball);
			scene.animators.add(cameraShift);
		}
		waitUntilDone(cameraShift.progress);

		scene.remove(cameraShift);
		return cameraShift;
	}


	private Random random;
	
	// shuffle functions
	private void shuffleCups() {
		hideMovers();

		// One swap animation is reused for every step, set up with a new pair each time.
		ebak.animation.PairSwingAnimation swap = new ebak.animation.PairSwingAnimation();
		synchronized (scene) {
			scene.add(swap);
		}
		int aIdx = 0;
		// aIdx and previous hold the last swapped pair; these seeds are replaced in the first
		// step, which always involves the right cup.
		int previous = 1;
		for (int i = 0, steps = computeSteps(); i < steps; ++i)
		{
			int b;
			if (i == 0) {
				// puts right cup randomly to source or target
				if (random.nextBoolean()) {
					aIdx = rightCup;
					b = randomOtherIndex(rightCup);
				} else {
					aIdx = randomOtherIndex(rightCup);
					b = rightCup;
				}
			} else {
				// Every later step keeps the pair distinct: Repeat swaps the same pair the same
				// way, ReversRepeat swaps it the other way, and Other replaces one of the pair
				// with the third cup and picks a random direction.
				SwapType type = randomSwapType();
				ebak.l.Logger.logFormat("SwapType:%s", type);

				if (type == SwapType.Repeat) {
					b = previous;
				} else if (type == SwapType.ReversRepeat) {
					b = aIdx;
					aIdx = previous;
				} else {
					// bring in the third cup in place of one of the last pair
					int third = combineState(aIdx, previous);
					if (random.nextBoolean())
						previous = third;
					else
						aIdx = third;
					if (random.nextBoolean()) {
						b = aIdx;
						aIdx = previous;
					} else
						b = previous;
				}
			}
			ebak.l.Logger.logFormat("move %d->%d", aIdx, b);

			synchronized (scene) {
				swap.setup(computeMoveSpeed(), cups.get(aIdx), cups.get(b));
			}
			// Slots are updated as soon as the animation is set up, so cupAt already holds the new
			// layout while the cups are still moving.
			swap(aIdx, b);

			// wait a bit
			waitUntilDone(swap.progress);
			waitSeconds(computeMoveWait());
			previous = b;
		}
		synchronized (scene) {
			scene.remove(swap);
		}

		// Resets the active effects and blocks until all finish, so selection starts on a settled
		// scene.
		waitForSettle();
	}

	/**
	 * Busy-polls: each pass runs checkStop(), which paces the loop and may throw StopException,
	 * then reads settled under the scene lock so the read does not race scene updates.
	 */
	protected void waitUntilDone(ebak.scene.SmoothValue progress) {
		while (true) {
			checkStop();
			synchronized (scene) {
				if (progress.settled)
					break;
			}
		}
	}
	private void waitUntilAtLeast(ebak.scene.SmoothValue progress, float limit) {
		while (true) {
			checkStop();
			synchronized (scene) {
				if (progress.position>=limit)
					break;
			}
		}
	}
	protected void waitUntilAtMost(ebak.scene.SmoothValue progress, float limit) {
		while (true) {
			checkStop();
			synchronized (scene) {
				if (progress.position<=limit)
					break;
			}
		}
	}
	private void waitForSettle() {
		// Only effects currently in scene.animators are reset and waited on; with none active the
		// loop ends after one checkStop().
		List<ebak.animation.Animatable> editObject = new ArrayList<>();

		// end all long running things
		for (ebak.scene.Describable e : effects) {
			if (e instanceof ebak.scene.Activatable && e instanceof ebak.animation.Animatable) {
				if (scene.animators.contains(e)) {
					ebak.animation.Animatable e3 = (ebak.animation.Animatable) e;
					e3.reset();
					editObject.add(e3);
				}
			}
		}
		// wait until everything settles
		while (true) {
			checkStop();

			boolean b = true;
			synchronized (scene) {
				for (ebak.animation.Animatable e : editObject)
					b &= e.isFinished();
			}

			if (b) break;
		}
	}

	// exchanges the slots of two cups
	private void swap(int from, int to) {
		// Example with cupAt {0,1,2}: swap(0,2) gives cupAt {2,1,0} and cupSlot {2,1,0}, keeping
		// them inverse; swapping the arguments gives the same result.
		int toSlot = cupAt[to];
		int fromSlot = cupAt[from];
		cupSlot[toSlot] = from;
		cupSlot[fromSlot] = to;
		cupAt[to] = fromSlot;
		cupAt[from] = toSlot;
	}


	private float interpolate(int levelStart, float valueStart, int levelEnd, float valueEnd) {
		// Linear between the two level points and clamped outside them: interpolate(20, 500, 30,
		// 1500) gives 500 up to level 20, 1000 at level 25 and 1500 from level 30.
		int i = level;
		if(i > levelStart)
			valueStart = i >= levelEnd ? valueEnd : valueStart + ((valueEnd - valueStart) / (levelEnd-levelStart)) * (i-levelStart);
		return valueStart;
	}

	/**
	 * Builds the wanted set from the level and removes every other effect: floor, spin and fade
	 * from 10, table movement from 20, pulse from 30 and dim from 40 up to level 49; from 50 blink
	 * replaces pulse and dim.
	 */
	protected void applyEffects() {
		List<ebak.scene.Describable> remove = new ArrayList<>();
		Set<ebak.scene.Describable> add = new HashSet<>();

		if (level >= 10) {
			add.add(floor);
			add.add(rotation);
			add.add(fade);
		}

		if (level >= 20) {
			add.add(move);
			float aMax = interpolate(20, 500f, 30, 1500f);
			move.progress.setMaxAcceleration(aMax);
		}

		if ( level < 50 ) {
			if (level >= 30) {
				add.add(pulse);

				float aMax = interpolate(30, 200f, 40, 6000f);
				pulse.progress.setMaxAcceleration(aMax);
			}

			if (level >= 40) {
				add.add(dim);

				float aMax = interpolate(40, 10000f, 50, 100000f);
				dim.progress.setMaxAcceleration(aMax);
			}
		} else {
			add.add(blink);
			ebak.scene.SmoothValue progress = blink.progress;
			float vMax = interpolate(50, 90f, 100, 216.00002f);
			progress.setMaxVelocity(vMax);
			// Acceleration is half the velocity limit, e.g. 45 at level 50 where the velocity
			// limit is 90.
			progress.maxAcceleration = progress.maxVelocity * .5f;
		}

		{
			for (ebak.scene.Describable e : effects) {
				if (!add.contains(e))
					remove.add(e);
			}
		}


		// Adding and removing under one lock means no scene update sees a half-applied set.
		synchronized (scene) {
			scene.add(add.toArray(new ebak.scene.Describable[add.size()]));
			scene.remove(remove.toArray(new ebak.scene.Describable[remove.size()]));
		}
	}



	private void placeCups() {
		// Drops any transform left by swap animations and snaps each cup to its slot's x, so what
		// is shown matches cupAt before shuffling.
		for (int i = 0; i < cupAt.length; ++i) {
			ebak.scene.node.SceneNode cup = cups.get(i);

			// reset cup transformation
			ebak.e.Matrix.setIdentity(cup.transform, 0);
			cup.setTranslation(CupConfig.cupPositions[cupAt[i]], CupConfig.cupY, 0f);
		}
	}



	/**
	 * initialArrangement[i] is the starting slot of cup i and must be a permutation of 0..2;
	 * numFrames frame nodes are laid out with CupConfig.frameX.
	 */
	protected void setup(int level, int rightCup, int numFrames, int[] initialArrangement) {
		// clear animations and geometry
		clearMessage();

		this.level = level;
		this.rightCup = rightCup;

		// permutation based position updates
		for (int i = 0; i < cupAt.length; i++) {
			int cupSlot2 = initialArrangement[i];
			cupAt[i] = cupSlot2;
			cupSlot[cupSlot2] = i;
		}

		frames.clear();
		for (int i = 0; i < numFrames; i++) {
			ebak.scene.node.InstanceNode frame = new ebak.scene.node.InstanceNode(frameGroup);
			frame.setTranslation(CupConfig.frameX(i), 130f, 0f);
			frames.add(frame);
		}

		cups.clear();
		for (int i = 0; i < cupAt.length; i++) {
			ebak.scene.node.InstanceNode cup = new ebak.scene.node.InstanceNode(cupShape);
			cup.setTranslation(CupConfig.cupPositions[cupAt[i]], CupConfig.cupY, 0f);
			cups.add(cup);
		}

		checkStop();

		// Runs after the new cup nodes exist but before the scene is rebuilt, outside the scene
		// lock.
		prepareCups();

		synchronized (scene) {
			cupLayout = new ebak.animation.RotatingGroupAnimation(frames);
			// full reset
			scene.objects.clear();
			scene.animators.clear();
			scene.objects.addAll(frames);

			// add cups
			scene.objects.addAll(cups);

			scene.add(table, cupLayout);

			prepareScene();
		}

		// wait a second in the beginning
		waitSeconds(1f);
		applyEffects();
	}


	// run round
	private void playRound() {
		// Reaction time is measured from here, so it includes the question mark's fly-in.
		long start = System.currentTimeMillis();

		input.startCollecting();

		// add animations executed during cup selection, and wait until they settle
		{
			// spin
			ebak.animation.SpinAnimation rotation = new ebak.animation.SpinAnimation(questionMark, 360f, 0f, 1f, 0f);
			// move to center
			ebak.animation.AxisValueAnimation move = new ebak.animation.AxisValueAnimation(2, questionMark, 4000f, 4000f, -2000f, 0f);
			// The locals rotation and move hide the fields of the same name; this block drives the
			// question mark, not the table effects.
			questionMark.setTranslation(0, 80f, -2000f);
			synchronized (scene) {
				scene.add(questionMark, rotation, move);
			}

			waitUntilDone(move.progress);

			final String str = debugEnabled ? "Select the right cup! " + describeState() : "Select the right cup!";
			showMessage(str);

			TouchEvent tev = pollSelection();

			// compute reactionMillis
			int reactionMillis = tev == null ? -1 : (int) (tev.timeMillis - start);

			clearMessage();

			int selected = -1;
			if (tev != null) {
				// The touch is unprojected into scene.scratchVector and the closest cup wins;
				// selected < 0 makes the first cup the starting candidate.
				scene.unproject(scene.scratchVector, tev.x, tev.y);
				float distance = Float.MAX_VALUE;

				for (int i = 0; i < cups.size(); ++i) {
					float d = ebak.scene.Scene.distanceToObject(cups.get(i), scene.scratchVector);
					if (selected < 0 || d < distance) {
						distance = d;
						selected = i;
					}
				}
			}

			// evaluate
			boolean success = selected == rightCup;

			// remove questionMark
			move.progress.setTarget(-4000f);

			if (selected >= 0)
			{
				int slot = selected;
				ebak.animation.CameraShiftAnimation animation = new ebak.animation.CameraShiftAnimation(cups.get(slot), true, tempPos(slot));
				// selected is a cup index; slot2 is where that cup now stands, used to place the
				// ball.
				int slot2 = cupAt[slot];
				synchronized (scene) {
					// drop ball
					if (success) {
						ball.setTranslation(CupConfig.cupPositions[slot2], 8f, 0f);
						scene.add(ball);
					}

					scene.add(animation);
				}

				waitUntilDone(animation.progress);

				scene.remove(animation);
			} else {
				// Without a selection, only waits for the question mark to move away.
				waitUntilAtMost(move.progress, -2000f);
			}

			scene.remove(questionMark, rotation);

			// In a column-major 4x4 matrix element 14 is the z translation; negated, it places the
			// tick or cross at the camera's distance.
			float dist = -ebak.scene.Scene.camera.viewMatrix[14];

			ebak.scene.node.SceneNode node = success ? tick : cross;
			synchronized (scene) {
				node.setTranslation(0f, 50f, dist);
				move.setup(2, node, 2000f, -500f, dist, 50f);
				scene.add(node);
			}

			waitUntilDone(move.progress);

			waitSeconds(.5f);

			synchronized (scene) {
				move.setup(2, node, 2000f, 0f, 50f, 2.f * dist);
			}
			// The mark heads for 2 * dist, but the wait ends once it passes dist.
			waitUntilAtLeast(move.progress, dist);

			scene.remove(node, move);

			if (success) {
				// correct
				showRightCup();
			} else {
				// A wrong or missing pick first reveals the right cup with the ball, then reuses
				// the same animation with false on the selected cup.
				ebak.animation.CameraShiftAnimation animation = new ebak.animation.CameraShiftAnimation(cups.get(rightCup), true, tempPos(rightCup));
				synchronized (scene) {
					ball.setTranslation(CupConfig.cupPositions[cupAt[rightCup]], 8f, 0f);
					scene.add(ball, animation);
				}
				waitUntilDone(animation.progress);
				showWrongCup();

				if (selected >= 0) {
					synchronized (scene) {
						animation.setup(cups.get(selected), false, tempPos(selected));
					}
					waitUntilDone(animation.progress);
				}


				scene.remove(animation);
			}

			onRoundEnd(selected, reactionMillis);
		}

		ebak.l.Logger.log(scene.describe());
	}

	/**
	 * Example: cupSlot {2,0,1} with rightCup 0 gives "2 *0 1   --  cup:0->1 cup:1->2 cup:2->0 ".
	 */
	private String describeState() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < cupSlot.length; i++){
			int cup = cupSlot[i];
			if(cup == rightCup)
				b.append('*');
			b.append(cup + " ");
		}
		b.append("  --  ");
		for (int i = 0; i < cupAt.length; i++){
			int slot = cupAt[i];
			b.append(String.format("cup:%d->%d ", i, slot));
		}
		return b.toString();
	}


	// main game loop
	private void runSession () {
		do {
			resetRound();

			ebak.animation.CameraShiftAnimation cameraShift = pickRightAndStartMessage();


			while (hasMoreSwaps()) {
				logState();

				input.startCollecting();

				// align arrow and start it low and rotating
				int slot = cupAt[rightCup];
				arrow.setTranslation(CupConfig.cupPositions[slot], 207f, 0f);
				ebak.animation.YAxisAnimation animation = new ebak.animation.YAxisAnimation(arrow, 600f, -400f, 207f, 25f);
				ebak.animation.SpinAnimation animation2 = new ebak.animation.SpinAnimation(arrow, 360f, 0f, 1f, 0f);


				// modify animation
				synchronized (scene) {
					scene.add(arrow, animation, animation2);
					scene.remove(cameraShift);
				}

				waitUntilDone(animation.progress);

				// Starts at the y animation's current position so the arrow carries on from where
				// it stopped.
				ebak.animation.ZAxisAnimation animation3 = new ebak.animation.ZAxisAnimation(arrow, 600f, animation.progress.position, 75f);
				synchronized (scene) {
					scene.remove(animation);
					scene.add(animation3);
				}

				// The touch returned here is ignored; waitForTouch() then lets the subclass wait
				// its own way.
				askAndPick("Touch table to continue.");
				waitForTouch();


				// Reuses the z animation's progress so the arrow lifts from where it stopped
				// instead of jumping.
				animation.progress = animation3.progress;
				animation.progress.setTarget(1000f);
				synchronized (scene) {
					scene.remove(animation3);
					scene.add(animation);
				}
				// Starts revealing before the arrow finishes, once it passes 184.
				waitUntilAtLeast(animation.progress, 184f);

				// The animation from pickRightAndStartMessage() is set up with false on the right
				// cup, covering the ball before the shuffle.
				cameraShift.setup(cups.get(rightCup), false, tempPos(rightCup));

				synchronized (scene) {
					scene.remove(animation, animation2, arrow);

					assert scene.animators.size() == 1;

					scene.add(cameraShift);
				}

				waitUntilDone(cameraShift.progress);

				synchronized (scene) {
					scene.remove(ball, cameraShift);
				}

				placeCups();

				shuffleCups();

				playRound();

				finishSwap();

			}
			finishSession();
		} while (hasMoreRounds());
	}

	@Override
	public void run() {
		screen.onSessionStart();

		while (true) {
			try {
				runSession();
			} catch (StopException stop) {
				if (shouldExit()) break;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public synchronized boolean isRunning() {
		return thread != null && thread.isAlive();
	}

	/**
	 * stopRequested is cleared even if the thread still runs; the state queues are cleared only
	 * before a new thread starts.
	 */
	public synchronized void start() {
		scene.disabled = false;
		stopRequested = false;

		if(!isRunning()){
			scene.pendingStates.clear();
			scene.completedStates.clear();

			thread = new Thread(this);
			thread.start();
		}
	}


	/**
	 * The flag and the queued Disable are set under this lock, but join() runs outside it, because
	 * the game thread needs the same monitor in checkStop() to reach the exception.
	 */
	public void stop() throws InterruptedException {
		synchronized (this){
			if(isRunning()){
				ebak.l.Logger.log("stopRequest set");
				stopRequested = true;

				scene.completedStates.put(SceneState.Disable);
			}
		}

		join();
	}

	public void join() throws InterruptedException {
		if ( thread != null)
			thread.join();
	}

	/**
	 * onStop() runs on every check while a stop is pending; then Start is posted and one state is
	 * taken, and taking the Disable that stop() queues clears the flag and throws StopException.
	 */
	protected void checkStop() {
		synchronized (this) {
			if (stopRequested)
				onStop();
		}

		scene.pendingStates.put(SceneState.Start);
		if (scene.completedStates.takeUnchecked() == SceneState.Disable) {
			stopRequested = false;
			throw new StopException();
		}
	}

	/**
	 * The local input hides the field, so the queue is reached through this.input; collection
	 * stops only when a touch arrives, not when StopException escapes.
	 */
	protected TouchEvent waitForInput() {
		input.startCollecting();
		TouchEvent input;
		do {
			checkStop();
			input = this.input.poll();
		} while(input == null);
		this.input.stopCollecting();
		return input;
	}
}
