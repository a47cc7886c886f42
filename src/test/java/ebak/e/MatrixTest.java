/*
 * Checks Matrix on flat 16-float arrays in column-major order with offsets. An inverted rotation
 * with translation times the original must give the identity, and multiply must store each column
 * of the result.
 */
package ebak.e;

import static org.junit.Assert.*;

import org.junit.Test;

public class MatrixTest {
    @Test
    public void inverseOfRotationTranslationUndoesIt() {
        float[] m = new float[16], inv = new float[16], product = new float[16], identity = new float[16];
        Matrix.setIdentity(identity, 0);
        Matrix.setRotation(m, 0, 30f, 1f, 2f, 3f);
        Matrix.translate(m, 0, 4f, -5f, 6f);
        assertTrue(Matrix.invert(inv, 0, m, 0));
        Matrix.multiply(product, 0, inv, 0, m, 0);
        assertArrayEquals(identity, product, 1e-5f);
        // An all-zero matrix is singular, so invert reports false.
        assertFalse(Matrix.invert(inv, 0, new float[16], 0));
    }

    @Test
    public void multiplyIsTheColumnMajorProduct() {
        // Columns are consecutive groups of four. For example, result column 1 is a times b's
        // column (2,0,0,1), which is 2·(1,2,0,0) + (0,5,0,1) = (2,9,0,1).
        float[] a = {1, 2, 0, 0, 0, 1, 3, 0, 4, 0, 1, 0, 0, 5, 0, 1};
        float[] b = {2, 0, 0, 1, 0, 3, 0, 0, 1, 0, 1, 0, 0, 0, 2, 1};
        float[] result = new float[20];
        // With offset 4, the first four slots of result are left at zero, as the expected array
        // shows.
        Matrix.multiply(result, 4, a, 0, b, 0);
        assertArrayEquals(new float[] {0, 0, 0, 0, 2, 9, 0, 1, 0, 3, 9, 0, 5, 2, 1, 0, 8, 5, 2, 1}, result, 0f);
    }
}
