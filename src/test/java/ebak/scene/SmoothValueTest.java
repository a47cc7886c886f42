/*
 * Checks that SmoothValue moves toward its target with velocity and per-update step both within
 * maxVelocity, and that it lands exactly on the target with zero velocity. It also checks that
 * assigning target directly does not wake a settled value.
 */
package ebak.scene;

import static org.junit.Assert.*;

import org.junit.Test;

public class SmoothValueTest {
    /**
     * setTarget must clear settled. The run is capped at 2000 updates, and the 1.0001 factor
     * leaves room for float rounding in the step check.
     */
    private static void runTo(SmoothValue v, float target) {
        v.setTarget(target);
        assertFalse(v.settled);
        for (int i = 0; i < 2000 && !v.settled; i++) {
            float before = v.position;
            v.update();
            assertTrue(v.toString(), Math.abs(v.velocity) <= v.maxVelocity);
            assertTrue(v.toString(), Math.abs(v.position - before) <= v.maxVelocity * 1.0001f);
        }
        assertTrue(v.toString(), v.settled);
        assertEquals(target, v.position, 0f);
        assertEquals(0f, v.velocity, 0f);
    }

    @Test(timeout = 10000)
    public void reachesAndSettlesOnTargetWithinBounds() {
        SmoothValue v = new SmoothValue(900f, 300f); // 1 per update^2, 10 per update
        runTo(v, 200f);
        // Position stays at 200 after an update, so only setTarget restarts the motion.
        v.target = 50f; // without setTarget a settled value stays put
        v.update();
        assertEquals(200f, v.position, 0f);
        runTo(v, 50f);
        // A half-unit move, smaller than one update's acceleration, must still end exactly on 50.5
        // with zero velocity.
        runTo(v, 50.5f);
    }
}
