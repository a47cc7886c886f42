/*
 * Drives one translation entry of a node's transform (index plus 12) with a smoothed value from a
 * start position to a target, then stops once it settles. setup restarts it with a new
 * SmoothValue, so an instance can be reused.
 */
package ebak.animation;

import ebak.scene.BoundAnimator;
import ebak.scene.SmoothValue;
import ebak.scene.node.SceneNode;

public class AxisValueAnimation extends BoundAnimator {
	public SmoothValue progress;
	private int index;
	
	public AxisValueAnimation(int index, SceneNode node, float limit, float velocity, float position, float target) {
		setup(index, node, limit, velocity, position, target);
	}
	
	public void setup(int index, SceneNode node, float limit, float velocity, float position, float target) {
		this.index = index;
		this.node = node;
		progress = new SmoothValue(limit);
		progress.setVelocity(velocity);
		progress.position = position;
		progress.setTarget(target);
	}
	
	@Override
	public void setActive(boolean active) {
		// A settled value needs no more work, so the node is left untouched.
		if (progress.settled) return;
		progress.update();
		// Inactive frames still advance the value, but the settled frame is written so the node
		// ends on the target.
		if (active || progress.settled) {
			node.transform[index + 12] = progress.position;
		}
	}
}
