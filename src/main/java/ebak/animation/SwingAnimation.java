/*
 * Rolls the scene camera about the view's z axis, rocking between +amplitude and -amplitude
 * degrees relative to the view matrix captured by start. Until start, the matrix is null and
 * setActive does nothing. Targets flip at each settle away from zero; reset aims at 0, and
 * settling there ends it. Each written frame copies the rotated entries 0..11 into the camera and
 * rebuilds the view-projection matrix.
 */
package ebak.animation;

import ebak.e.MathUtil;
import ebak.e.Matrix;
import ebak.scene.Activatable;
import ebak.scene.Scene;
import ebak.scene.SmoothValue;

public class SwingAnimation implements Animatable, Activatable {
	public SmoothValue progress;
	private float[] matrix;
	private float[] tempMatrix = new float[16];
	private boolean finished;
	private float amplitude;

	@Override
	public String describe() {
		return String.format("%s(%x)", this.getClass().getName(), System.identityHashCode(this));
	}
	
	public SwingAnimation(float amplitude, float limit) {
		progress = new SmoothValue(limit);
		this.amplitude = amplitude;
	}
	
	@Override
	public void setActive(boolean active) {
		// Updates stop once progress settles, so after returning to 0 it stays idle until start
		// sets a new target.
		if (!progress.settled && matrix != null) {
			progress.update();
			if (progress.settled && !MathUtil.approxEquals(progress.position, 0)) {
				progress.setTarget(progress.position > 0 ? -amplitude : amplitude);
			}
			if (!finished) {
				if (active || progress.settled) {
					Matrix.rotateM(tempMatrix, 0, matrix, 0, progress.position, 0, 0, 1);
					for (int i = 0; i < 12; i++) Scene.camera.viewMatrix[i] = tempMatrix[i];
					
					Matrix.multiply(
						Scene.camera.viewProjectionMatrix, 0, 
						Scene.camera.projectionMatrix, 0, Scene.camera.viewMatrix, 0);
				}
				// finished latches on the settled frame, stopping further camera writes until
				// start clears it.
				finished = progress.settled;
			}
		}
	}

	@Override
	public void start() {
		finished = false;
		// The snapshot is retaken on each start, so every swing centers on the view at that
		// moment.
		matrix = new float[16];
		for (int i = 0; i < matrix.length; i++) {
			matrix[i] = Scene.camera.viewMatrix[i];
		}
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
