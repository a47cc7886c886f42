/*
 * Swings a camera node along a radius-60 arc about the x axis, with the angle going 0 to 70
 * degrees or 70 to 0 depending on shiftOut. setup takes the pivot from the given position with z
 * moved back by 60 and restarts progress, so the instance can be reused. Each written frame places
 * the node on the circle and overwrites the rotation part of its transform, keeping its x.
 */
package ebak.animation;

import ebak.e.MathUtil;
import ebak.e.Matrix;
import ebak.scene.BoundAnimator;
import ebak.scene.SmoothValue;
import ebak.scene.node.SceneNode;

public class CameraShiftAnimation extends BoundAnimator {
	public SmoothValue progress;
	private float[] rotationMatrix = new float[16];
	private float baseX;
	private float baseY;
	private float baseZ;

	public CameraShiftAnimation(SceneNode cameraNode, boolean shiftOut, float position[]) {
		progress = new SmoothValue(400);
		setup(cameraNode, shiftOut, position);
	}
	
	public void setup(SceneNode cameraNode, boolean shiftOut, float position[]) {
		this.node = cameraNode;
		progress.position = shiftOut ? 0 : 70.0f;
		progress.setTarget(shiftOut ? 70.0f : 0);
		this.baseX = position[0];
		this.baseY = position[1];
		this.baseZ = position[2] - 60.0f;
	}
	
	@Override
	public void setActive(boolean active) {
		if (progress.settled) return;
		progress.update();
		if (active || progress.settled) {
			float rad = MathUtil.toRadians(progress.position);
			// At 0 degrees z = baseZ + 60, the given z; at 70 degrees z is about 20.5 and y about
			// 56.4 above the pivot.
			float z = MathUtil.cos(rad) * 60.0f;
			float y = MathUtil.sin(rad) * 60.0f;
			float x = node.transform[12];

			node.setTranslation(x, y + baseY, z + baseZ);
			
			
			
			Matrix.setIdentity(rotationMatrix, 0);
			Matrix.setRotation(rotationMatrix, 0, progress.position, -1, 0, 0);
			int n = 12;
			// Only entries 0..11 are copied, so the translation just set in 12..14 survives.
			for (int i = 0; i < n; i++) node.transform[i] = rotationMatrix[i];
		}
	}
}
