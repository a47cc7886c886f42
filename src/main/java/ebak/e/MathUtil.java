/*
 * Float wrappers over java.lang.Math, plus comparisons that use a tolerance. compare and both
 * approxEquals overloads go through compareWithTolerance, so a difference up to the epsilon counts
 * as equal.
 */
package ebak.e;

public class MathUtil {
    public static float sqrt(float f) {
        return (float) Math.sqrt(f);
    }

    public static boolean approxEquals(float a, float b) {
        return compare(a, b) == 0;
    }

    public static boolean approxEquals(float a, float b, float tolerance) {
        return compareWithTolerance(a, b, tolerance) == 0;
    }

    public static float sin(float f) {
        return (float) Math.sin(f);
    }

    public static int compare(float a, float b) {
        return compareWithTolerance(a, b, 0.00001f);
    }

    /**
     * Returns 0 when |a - b| <= epsilon, otherwise the sign of a - b. For example, compare(1.0f,
     * 1.000005f) gives a difference of -0.000005, which is within the default 0.00001, so it
     * returns 0.
     */
    public static int compareWithTolerance(float a, float b, float epsilon) {
        float diff = a - b;
        if (Math.abs(diff) <= epsilon) {
            return 0;
        }
        return diff < 0 ? -1 : 1;
    }

    public static float cos(float f) {
        return (float) Math.cos(f);
    }

    /**
     * A zero argument matches either sign, because its product is 0, which satisfies >= 0.
     */
    public static boolean sameSign(float a, float b) {
        return a * b >= 0.0f;
    }

    public static float toRadians(float f) {
        // The factor is pi/180, so 180 becomes about 3.1415925.
        return f * 0.017453292f;
    }
}
