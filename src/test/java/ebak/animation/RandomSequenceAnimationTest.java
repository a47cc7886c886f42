/*
 * Replaces the ribbon's blend with a recorder and checks the ratios a RandomSequenceAnimation
 * passes while fading: they never fall, never pass 1, and end above 0.9 after ten activations.
 */
package ebak.animation;

import static org.junit.Assert.assertTrue;

import ebak.e.Vector3;
import ebak.scene.node.WaveRibbon;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class RandomSequenceAnimationTest {
    @Test
    public void theBlendWeightRisesFromZeroToOneAcrossTheFade() {
        final List<Float> weights = new ArrayList<Float>();
        // This anonymous subclass only records each ratio and never touches the vertex arrays.
        WaveRibbon ribbon = new WaveRibbon() {
            @Override
            public void blend(Vector3[] a, Vector3[] b, float ratio) {
                weights.add(ratio);
            }
        };
        RandomSequenceAnimation fade = new RandomSequenceAnimation(ribbon, 3f, 0.1f, false);
        for (int i = 0; i < 10; i++) {
            fade.setActive(true);
        }
        // Starting from 0 means the first weight must also be non-negative.
        float last = 0;
        for (float weight : weights) {
            assertTrue(weights.toString(), weight >= last && weight <= 1);
            last = weight;
        }
        // Ten setActive(true) calls are expected to carry the fade almost to full weight.
        assertTrue(weights.toString(), last > 0.9f);
    }
}
