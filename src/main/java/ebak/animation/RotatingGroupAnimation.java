/*
 * Rocks every node in a list about the y axis between -45 and 45 degrees without end, flipping the
 * target each time progress settles.
 */
package ebak.animation;

import ebak.e.Matrix;
import ebak.scene.GroupAnimator;
import ebak.scene.SmoothValue;
import ebak.scene.node.SceneNode;
import java.util.List;

public class RotatingGroupAnimation extends GroupAnimator {
	private float[] matrix = new float[16];
	private SmoothValue progress;
	
	public RotatingGroupAnimation(List<SceneNode> objects) {
		progress = new SmoothValue(600);
		progress.setTarget(45.0f);
		this.objects = objects;
	}
	
	@Override
	public void setActive(boolean active) {
		progress.update();
		if (progress.settled) {
			progress.setTarget(progress.position > 0.0f ? -45.0f : 45.0f);
		}
		if (active) {
			for (SceneNode node : objects) {
				Matrix.setIdentity(matrix, 0);
				Matrix.setRotation(matrix, 0, progress.position, 0, 1, 0);
				int n = 12;
				// All nodes get the same angle, and only entries 0..11 are written, so each keeps
				// its translation.
				for (int i = 0; i < n; i++) node.transform[i] = matrix[i]; 
			}
		}
	}
}
