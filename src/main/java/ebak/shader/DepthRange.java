/*
 * Depth window from computeRange: bounds and reciprocal of their span.
 */
package ebak.shader;

public class DepthRange {
    public float upper;
    public float lower;
    public float invRange;
}
