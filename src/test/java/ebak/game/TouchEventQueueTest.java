/*
 * Checks that TouchEventQueue keeps events only between startCollecting and stopCollecting, hands
 * them out first in first out, and throws IllegalStateException from poll outside that window.
 */
package ebak.game;

import static org.junit.Assert.*;

import org.junit.Test;

public class TouchEventQueueTest {
    private static void assertPollFails(TouchEventQueue q) {
        try {
            q.poll();
            fail("poll outside collecting");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void eventsAreKeptOnlyWhileCollecting() {
        TouchEventQueue q = new TouchEventQueue();
        TouchEvent a = new TouchEvent(1, 2), b = new TouchEvent(3, 4);
        assertPollFails(q);
        // An event enqueued before collecting starts is dropped, so the first poll after starting
        // is empty.
        q.enqueue(a);
        q.startCollecting();
        assertNull(q.poll());
        q.enqueue(a);
        q.enqueue(b);
        assertSame(a, q.poll());
        assertSame(b, q.poll());
        assertNull(q.poll());
        // This event is lost at stopCollecting and does not come back when collecting starts
        // again.
        q.enqueue(a);
        q.stopCollecting();
        assertPollFails(q);
        q.startCollecting();
        assertNull(q.poll());
    }
}
