/*
 * Moves a node in a straight line from its translation at construction to a given point, mapping
 * progress from 0 to 1000 to a lerp fraction.
 */
package ebak.animation;

import ebak.e.Vector3;
import ebak.scene.BoundAnimator;
import ebak.scene.SmoothValue;
import ebak.scene.node.SceneNode;

public class TranslateAnimation extends BoundAnimator {
	public SmoothValue progress;
	public Vector3 origin;
	public Vector3 target;
	public Vector3 tmpPoint = new Vector3();
	
	public TranslateAnimation(SceneNode node, float duration, Vector3 to) {
		this.node = node;
		target = to;
		origin = new Vector3(node.transform[12], node.transform[13], node.transform[14]); 
		progress = new SmoothValue(duration);
		progress.setTarget(1000.0f);
	}
	
	@Override
	public void setActive(boolean active) {
		// Once settled the node stays at the target and no more work is done.
		if (progress.settled) return;
		progress.update();
		if (active || progress.settled) {
			// For example, position 500 gives u 0.5, placing the node midway between origin and
			// target.
			float u = 0.001f * progress.position; 
			Vector3.lerp(tmpPoint, origin, target, u);
			node.setTranslation(tmpPoint.x, tmpPoint.y, tmpPoint.z);
		}
	}
}
