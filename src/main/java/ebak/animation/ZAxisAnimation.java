/*
 * ValueAnimation fixed to index 1, writing transform entry 13.
 */
package ebak.animation;

import ebak.scene.node.SceneNode;

public class ZAxisAnimation extends ValueAnimation {
	public ZAxisAnimation(SceneNode node, float delay, float minPos, float maxPos) {
		super(node, delay, 1, minPos, maxPos);
	}
}
