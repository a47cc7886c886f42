/*
 * Moves one translation entry of a node back and forth between minPos and maxPos without end.
 */
package ebak.animation;

import ebak.scene.BoundAnimator;
import ebak.scene.SmoothValue;
import ebak.scene.node.SceneNode;

public class ValueAnimation extends BoundAnimator {
	public SmoothValue progress;
	private SceneNode handle;
	private float startValue;
	private float endValue;
	private int index;
	
	public ValueAnimation(SceneNode handle, float delay, int axisIndex, float minPos, float maxPos) {
		this.handle = handle;
		this.startValue = minPos;
		this.endValue = maxPos;
		this.index = axisIndex;
		
		progress = new SmoothValue(delay);
		progress.position = minPos;
		progress.setTarget(maxPos);
	}
	
	@Override
	public void setActive(boolean active) {
		progress.update();
		if (progress.settled) {
			// The flip compares exactly: only a settled position equal to startValue sends it to
			// endValue; any other sends it to startValue.
			progress.setTarget(progress.position == startValue ? endValue : startValue);
		}
		if (active) {
			// Inactive frames still advance the value but skip the write.
			handle.transform[index + 12] = progress.position;
		}
	}
}
