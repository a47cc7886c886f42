/*
 * Swings two nodes half a turn around their common midpoint in the plane of transform entries 12
 * and 14, keeping them opposite each other at half their distance apart. setup must run before
 * setActive; it captures the midpoint, half-length and orientation and starts progress from 0
 * toward 180 degrees. Nothing moves after progress settles.
 */
package ebak.animation;

import ebak.e.MathUtil;
import ebak.scene.GroupAnimator;
import ebak.scene.SmoothValue;
import ebak.scene.node.SceneNode;
import java.util.ArrayList;

public class PairSwingAnimation extends GroupAnimator {
	private float midX;
	private float midY;
	private float length;
	private int dir;
	private SceneNode firstNode;
	private SceneNode secondNode;
	private int side1;
	private int side2;
	public SmoothValue progress;

	public void setup(float duration, SceneNode first, SceneNode second) {
		this.objects = new ArrayList<SceneNode>();
		this.objects.add(first);
		this.objects.add(second);
		
		progress = new SmoothValue(duration);
		progress.setTarget(180.0f);
		
		this.firstNode = first;
		this.secondNode = second;
		float x1 = first.transform[12];
		float y1 = first.transform[14];
		float x2 = second.transform[12];
		float y2 = second.transform[14];
		// Example: x1 = 4, x2 = 0, same entry 14; midX 2, length 2, dir 1. At 0 degrees the nodes
		// sit at 4 and 0; at 180 they have swapped places.
		dir = x1 > x2 ? 1 : -1;
		side1 = -dir;
		side2 = -dir;
		midX = (x1 + x2) * 0.5f;
		midY = (y1 + y2) * 0.5f;
		float dx = (x2 - x1);
		float dy = (y2 - y1);
		length = MathUtil.sqrt(dx * dx + dy * dy) * 0.5f;
	}
	
	@Override
	public void setActive(boolean active) {
		// progress is created only in setup, so calls before it do nothing.
		if (progress == null || progress.settled) return;
		progress.update();
		
		if (!active && !progress.settled) return;
		// both nodes swing around their common midpoint
		float u = side2 * MathUtil.toRadians(progress.position);
		float u2 = length * MathUtil.cos(u);
		float v2 = length * MathUtil.sin(u);
		float x1, y1, x2, y2;
		x1 = midX + u2 * dir;
		x2 = midX - u2 * dir;
		y1 = midY + v2 * dir;
		y2 = midY - v2 * dir;
		
		firstNode.transform[12] = x1;
		firstNode.transform[14] = y1;
		secondNode.transform[12] = x2;
		secondNode.transform[14] = y2;
	}

}
