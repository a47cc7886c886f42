/*
 * AxisValueAnimation fixed to index 1, so it drives transform entry 13 of the node.
 */
package ebak.animation;

import ebak.scene.node.SceneNode;

public class YAxisAnimation extends AxisValueAnimation {
	public YAxisAnimation(SceneNode node, float limit, float velocity, float position, float target) {
		super(1, node, limit, velocity, position, target);
	}
	
	public void setup(SceneNode node, float limit, float velocity, float position, float target) {
		super.setup(1, node, limit, velocity, position, target);
	}
}
