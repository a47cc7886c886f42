/*
 * Blends a WaveRibbon between two of its shared frames, advancing a phase by stepSize on each call
 * and moving to the next pair when the phase passes 1. The weight is 0, then rises along a half
 * sine between fadeStart and fadeEnd, then stays at 1. With randomize, each next frame is drawn
 * from a pool without repeats, refilled when empty; otherwise frames follow in order and wrap.
 */
package ebak.animation;

import ebak.e.MathUtil;
import ebak.scene.BoundAnimator;
import ebak.scene.node.WaveRibbon;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomSequenceAnimation extends BoundAnimator {
	private float stepSize;
	private float fadeStart;
	private float fadeEnd;
	private float angleScale;
	private List<Integer> unusedIndices; //frame indices not yet picked in the current shuffle
	private Random random;
	private int fromIndex;
	private int toIndex;
	private float phase = 0;
	
	public RandomSequenceAnimation(WaveRibbon node, float speed, float fadeOut, boolean randomize) {
		this.node = node;
		
		// Capping at 0.9 keeps 1 - fadeOut at least 0.1 for angleScale.
		if (fadeOut > 0.9f) fadeOut = 0.9f;
		
		this.fadeStart = 0.5f * Math.abs(fadeOut);
		this.fadeEnd = 1.0f - fadeStart;
		// For example, fadeOut 0.4 gives fadeStart 0.2, fadeEnd 0.8 and angleScale pi/0.6, so the
		// sine argument spans -pi/2..pi/2 over that 0.6 window.
		this.angleScale = (float)Math.PI / (1.0f - fadeOut);
		setSpeed(speed);
		
		if (randomize) {
			this.random = new Random(System.currentTimeMillis());
			this.unusedIndices = new ArrayList<Integer>();
			this.fromIndex = pickNext(-1);
			this.toIndex = pickNext(fromIndex);
		}
		else {
			this.fromIndex = 0;
			this.toIndex = 1;
		}
	}
	
	private void fillIndices(int exclude) {
		for (int i = 0; i < WaveRibbon.frames.length; i++) {
			if (i == exclude) continue;
			unusedIndices.add(i);
		}
	}
	
	private float computeWeight() {
		//fits a half sin wave in fadeStart .. fadeEnd range, raised and halved to rise from 0 to 1
		return (phase < fadeStart) ? 0 : (phase > fadeEnd) ? 1 : 0.5f + 0.5f * MathUtil.sin(((phase - fadeStart) * angleScale) - 1.5707964f);
	}
	
	private int pickNext(int exclude) {
		// The refill leaves out the current frame, and picked frames are removed, so the next
		// frame always differs from the current one.
		if (unusedIndices.size() == 0) fillIndices(exclude);
		int i = random.nextInt(unusedIndices.size());
		return unusedIndices.remove(i);
	}
	
	public void setSpeed(float speed) {
		// For example, speed 3 gives 0.1, a new pair every 10 calls; the cap of 0.5 means at least
		// two calls per pair.
		stepSize = Math.abs(speed / 30.0f);
		if (stepSize > 0.5f) stepSize = 0.5f;
	}
	
	@Override
	public void setActive(boolean active) {
		WaveRibbon ribbon = (WaveRibbon)node;
		
		if (active) {
			// The weight uses the phase before this call's step.
			ribbon.blend(WaveRibbon.frames[fromIndex], WaveRibbon.frames[toIndex], computeWeight());
		}

		this.phase += stepSize;
		
		if (phase > 1) {
			this.phase -= 1;
			// The old target becomes the source, so blends chain without a jump.
			fromIndex = toIndex;
			if (random != null) this.toIndex = pickNext(fromIndex);
			else this.toIndex = (fromIndex + 1) % WaveRibbon.frames.length;
		}
	}
}
