/*
 * Rocks a node about the y axis relative to its transform captured at construction, swinging
 * between +amplitude and -amplitude degrees. start aims at amplitude; each settle away from zero
 * flips the target's sign. reset aims at 0, and settling there ends the rocking.
 */
package ebak.animation;

import ebak.e.MathUtil;
import ebak.e.Matrix;
import ebak.scene.BoundAnimator;
import ebak.scene.SmoothValue;
import ebak.scene.node.SceneNode;

public class ReturnAnimation extends BoundAnimator implements Animatable {
	public SmoothValue progress;
	private float[] savedMatrix = new float[16];
	private float amplitude;
	private boolean done;
	
	public ReturnAnimation(SceneNode node, float amplitude, float limit) {
		this.node = node;
		this.amplitude = amplitude;
		for (int i = 0; i < savedMatrix.length; i++) savedMatrix[i] = node.transform[i];
		progress = new SmoothValue(limit);
	}
	
	@Override
	public void setActive(boolean active) {
		progress.update();
		// A settle at 0 is left alone, which is what lets reset stop the oscillation.
		if (progress.settled && !MathUtil.approxEquals(progress.position, 0)) {
			progress.setTarget(progress.position > 0 ? -amplitude : amplitude);
		}
		if (!done) {
			if (active || progress.settled) {
				Matrix.rotateM(node.transform, 0, savedMatrix, 0, progress.position, 0, 1, 0);
			}
			// done latches after the settled frame is written, so the node is not rewritten until
			// start clears it, though progress keeps updating.
			done = progress.settled;
		}
	}

	@Override
	public void start() {
		done = false;
		progress.setTarget(amplitude);
	}

	@Override
	public void reset() {
		progress.setTarget(0);
	}

	@Override
	public boolean isFinished() {
		return progress.settled && MathUtil.approxEquals(progress.position, 0);
	}
}
