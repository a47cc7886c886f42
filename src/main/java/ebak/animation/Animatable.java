/*
 * Contract for animations that can be started, reset and polled for completion.
 */
package ebak.animation;

public interface Animatable {
	public void start();
	public void reset();
	public boolean isFinished();
}
