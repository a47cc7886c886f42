/*
 * Spins a node continuously about a fixed axis, adding degreesPerSecond / 30 each call, so 30
 * calls cover one second at the stated rate.
 */
package ebak.animation;

import ebak.e.Matrix;
import ebak.scene.BoundAnimator;
import ebak.scene.node.SceneNode;

public class SpinAnimation extends BoundAnimator {
	private float angle;
	private float step;
	private float[] matrix = new float[16];
	private float axisX;
	private float axisY;
	private float axisZ;
	
	public SpinAnimation(SceneNode node, float degreesPerSecond, float x, float y, float z) {
		this.node = node;
		step = degreesPerSecond / 30.0f;
		this.axisX = x;
		this.axisY = y;
		this.axisZ = z;
	}

	@Override
	public void setActive(boolean active) {
		// Wrapping keeps the angle near the -360..360 range instead of growing without bound.
		if (angle > 360.0f) angle -= 360.0f;
		else { if (angle < -360.0f) angle += 360.0f; }
		if (active) {
			Matrix.setIdentity(matrix, 0);
			Matrix.setRotation(matrix, 0, angle, axisX, axisY, axisZ);
			int n = 12;
			// Only the rotation entries are replaced; the node's translation is kept.
			for (int i = 0; i < n; i++) node.transform[i] = matrix[i];
		}
		angle += step;
	}
}
