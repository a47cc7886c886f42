/*
 * Moves the scene camera's translation toward a look-at view and back, driven by a progress value
 * running between 0 and 1000. start snapshots the current view matrix and builds a target view
 * whose eye is the default eye moved away from Scene.cameraPosition by radius times their offset.
 * setActive blends only the translation entries between the two and rebuilds the view-projection
 * matrix. While running, each settle flips the target, so it goes back and forth until reset sends
 * it to 0.
 */
package ebak.animation;

import ebak.e.MathUtil;
import ebak.e.Matrix;
import ebak.e.Vector3;
import ebak.scene.Activatable;
import ebak.scene.Scene;
import ebak.scene.SmoothValue;

public class ArcAnimation implements Animatable, Activatable {
	private float radius;
	private float[] viewMatrix = new float[16];
	private float[] startMatrix = new float[16];
	private boolean stopped;
	
	public SmoothValue progress;

	@Override
	public String describe() {
		return String.format("%s(%x)", this.getClass().getName(), System.identityHashCode(this));
	}
	
	public ArcAnimation(float radius, float limit) {
		this.radius = radius;
		this.progress = new SmoothValue(limit);
		stopped = true;
	}
	
	@Override
	public void setActive(boolean active) {
		if (!progress.settled) {
			progress.update();
			if (progress.settled && !stopped) {
				// Reaching either end while running flips the target between 1000 and 0.
				progress.setTarget(MathUtil.approxEquals(progress.position, 0) ? 1000.0f : 0.0f);
			}
			// When inactive, the camera is written only on the settled frame after reset, so the
			// view still lands on its final state.
			if (!active && !progress.settled || !active && !stopped) return;
			// blend the camera translation from the start towards the target view
			float u = progress.position * 0.001f;
			float w = 1.0f - u;
			for (int i = 0; i < 3; i++) {
				int j = i + 12;
				Scene.camera.viewMatrix[j] = startMatrix[j] * w + viewMatrix[j] * u;
			}
			
			Matrix.multiply(
				Scene.camera.viewProjectionMatrix, 0, 
				Scene.camera.projectionMatrix, 0, Scene.camera.viewMatrix, 0);
		}
	}

	@Override
	public void start() {
		// Here stopped=false means the forward trip is underway; isFinished needs stopped true
		// again, which reset sets.
		stopped = false;
		Scene scene = Scene.getInstance();
		for (int i = 0; i < startMatrix.length; i++) {
			startMatrix[i] = Scene.camera.viewMatrix[i];
		}
		
		// eye ends at eye - radius * (cameraPosition - eye), so a positive radius pushes it away
		// from the point it looks at.
		Vector3 eye = new Vector3(0.0f, 120.0f, scene.cameraDistance);
		Vector3 delta = Vector3.subtract(Scene.cameraPosition, eye);
		delta.scale(-radius);
		eye.add(delta);
		
		Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z, Scene.cameraPosition.x, Scene.cameraPosition.y, Scene.cameraPosition.z, 0, 1, 0);
		progress.setTarget(1000.0f);
	}

	@Override
	public void reset() {
		stopped = true;
		progress.setTarget(0);
	}

	@Override
	public boolean isFinished() {
		// All three conditions are needed: a mid-run settle at 0 while running is not the end.
		return stopped && progress.settled && MathUtil.approxEquals(progress.position, 0);
	}
}
