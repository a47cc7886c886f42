/*
 * Orbits the scene camera a full turn about the direction from the default eye toward
 * Scene.cameraPosition, with progress running 0 to 360 degrees and back. start snapshots the view
 * matrix, keeps that direction as the rotation axis and builds a look-at view from an eye pushed
 * away from the target by radius. Each written frame rotates the snapshot, copies its rotation
 * entries into the camera, blends the translation along a sine curve and recomputes the
 * view-projection matrix. While running, targets flip at each end; reset sends it back to 0.
 */
package ebak.animation;

import ebak.e.MathUtil;
import ebak.e.Matrix;
import ebak.e.Vector3;
import ebak.scene.Activatable;
import ebak.scene.Scene;
import ebak.scene.SmoothValue;

public class OrbitAnimation implements Animatable, Activatable {
	private float radius;
	private float[] viewMatrix = new float[16];
	private float[] startMatrix = new float[16];
	private float[] endMatrix = new float[16];
	private boolean stopped;
	private Vector3 startPoint;
	
	public SmoothValue progress;

	@Override
	public String describe() {
		return String.format("%s(%x)", this.getClass().getName(), System.identityHashCode(this));
	}
	
	public OrbitAnimation(float radius, float maxAcceleration, float maxVelocity) {
		this.radius = radius;
		this.progress = new SmoothValue(maxAcceleration, maxVelocity);
		stopped = true;
	}
	
	@Override
	public void setActive(boolean active) {
		if (!progress.settled) {
			progress.update();
			if (progress.settled && !stopped) {
				// Reaching 0 or 360 while running starts the next turn in the other direction.
				progress.setTarget(MathUtil.approxEquals(progress.position, 0) ? 360.0f : 0.0f);
			}
			// Inactive frames are skipped unless it has settled after reset, so the final pose is
			// still written.
			if (!active && !progress.settled || !active && !stopped) return;

			// rotate the start orientation about the start direction
			Matrix.rotateM(endMatrix, 0, startMatrix, 0, progress.position, startPoint.x, startPoint.y, startPoint.z);
			// Entries 0..11 come from the rotation; the translation entries are blended below
			// instead.
			for (int i = 0; i < 12; i++) {
				Scene.camera.viewMatrix[i] = endMatrix[i];
			}
			
			// smoothly blend the camera translation from startMatrix to viewMatrix
			float u = MathUtil.sin(MathUtil.toRadians(2 * (progress.position - 45.0f))) * 0.5f + 0.5f;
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
		stopped = false;
		Scene scene = Scene.getInstance();
		for (int i = 0; i < startMatrix.length; i++) {
			startMatrix[i] = Scene.camera.viewMatrix[i];
		}
		
		Vector3 eye = new Vector3(0.0f, 120.0f, scene.cameraDistance);
		Vector3 delta = Vector3.subtract(Scene.cameraPosition, eye);
		// Copied before delta is scaled in place, so the axis keeps the unscaled direction.
		startPoint = new Vector3(delta);
		delta.scale(-radius);
		eye.add(delta);
		
		Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z, Scene.cameraPosition.x, Scene.cameraPosition.y, Scene.cameraPosition.z, 0, 1, 0);
		progress.setTarget(360.0f);
	}

	@Override
	public void reset() {
		stopped = true;
		progress.setTarget(0);
	}

	@Override
	public boolean isFinished() {
		return stopped && progress.settled && MathUtil.approxEquals(progress.position, 0);
	}
}
