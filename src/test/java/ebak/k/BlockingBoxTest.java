/*
 * Checks that BlockingBox holds a single value, drops a put while full, returns null once
 * takeWithin's wait runs out, and wakes for a value put by another thread.
 */
package ebak.k;

import static org.junit.Assert.*;

import org.junit.Test;

public class BlockingBoxTest {
    @Test
    public void holdsOneValueDropsPutsWhenFullAndTimesOut() throws Exception {
        BlockingBox<String> box = new BlockingBox<String>();
        box.put("first");
        // This put is dropped because "first" still fills the box.
        box.put("second");
        assertEquals("first", box.takeWithin(10));
        long start = System.nanoTime();
        assertNull(box.takeWithin(100));
        // The empty take must wait at least 90 ms out of the 100 it was given. That ties the
        // argument to milliseconds and leaves room for timer rounding.
        assertTrue(System.nanoTime() - start >= 90_000_000L);

        new Thread(() -> {
            try { Thread.sleep(50); } catch (InterruptedException e) { }
            box.put("late");
        }).start();
        assertEquals("late", box.takeWithin(10000));
    }
}
