/*
 * Buffers touch events first in, first out for a polling consumer; every method locks the queue
 * object.
 */
package ebak.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Events are kept only while the queue is collecting, between startCollecting and stopCollecting.
 */
public class TouchEventQueue {
	private List<TouchEvent> events = new ArrayList<TouchEvent>();
	private boolean collecting;
	
	public TouchEventQueue() {
	}

	/**
	 * Only a start from the idle state clears leftovers; repeated starts keep the queued events.
	 */
	public synchronized void startCollecting() {
		if (!collecting) {
			events.clear();
			collecting = true;
		}
	}

	public synchronized void enqueue(TouchEvent tap) {
		if (collecting) {
			events.add(tap);
		}
	}

	public synchronized void stopCollecting() {
		if (collecting) {
			events.clear();
			collecting = false;
		}
	}

	/**
	 * Yields the oldest event or null; calling it while idle throws, so start collecting first.
	 */
	public synchronized TouchEvent poll() {
		if (collecting) {
			return events.size() > 0 ? events.remove(0) : null;
		} else {
			throw new IllegalStateException("TouchEventQueue is not collecting!");
		}
	}
}
