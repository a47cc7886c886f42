package ebak.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Events are kept only while the queue is collecting, between clearAndIgnore and resumeEvents.
 */
public class TouchEventQueue {
	private List<TouchEvent> events = new ArrayList<TouchEvent>();
	private boolean ignoreEvents;
	
	public TouchEventQueue() {
	}

	/**
	 * Clears old events on entry, so only taps made after this call are returned.
	 */
	public synchronized void clearAndIgnore() {
		if (!ignoreEvents) {
			events.clear();
			ignoreEvents = true;
		}
	}

	public synchronized void enqueue(TouchEvent tap) {
		if (ignoreEvents) {
			events.add(tap);
		}
	}

	public synchronized void resumeEvents() {
		if (ignoreEvents) {
			events.clear();
			ignoreEvents = false;
		}
	}

	/**
	 * Polling outside collecting mode throws IllegalStateException, and an empty queue returns
	 * null.
	 */
	public synchronized TouchEvent poll() {
		if (ignoreEvents) {
			return events.size() > 0 ? events.remove(0) : null;
		} else {
			throw new IllegalStateException("TouchEventQueue is in ignoreEvents mode!");
		}
	}
}
