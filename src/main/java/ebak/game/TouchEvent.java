/*
 * Records a touch position and the wall-clock millisecond time at construction.
 */
package ebak.game;

public class TouchEvent {
	public int x;
	public int y;
	public long timeMillis;
	
	public TouchEvent(int px, int py) {
		x = px;
		y = py;
		timeMillis = System.currentTimeMillis();
	}
}
