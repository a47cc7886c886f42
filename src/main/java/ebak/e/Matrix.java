/*
 * 4x4 matrix and vector math on plain float arrays. Each matrix is 16 consecutive floats starting
 * at an offset, in column-major order: row r, column c sits at offset + 4c + r, as the indexing in
 * translate and transformVector shows. The projection and view builders fill a whole matrix.
 * translate, rotate and rotateM post-multiply an existing matrix. rotate and rotateM share the
 * static temp buffer and lock on it.
 */
package ebak.e;

public class Matrix {
    /**
     * Scratch space for two matrices. Slots 0-15 hold a rotation and slots 16-31 hold rotate's
     * product. Every use holds the lock on this array, so concurrent rotate and rotateM calls run
     * one at a time.
     */
    private static final float[] temp = new float[32];

    public static float length(float x, float y, float z) {
        return MathUtil.sqrt((x * x) + (y * y) + (z * z));
    }

    /**
     * The second loop steps by 5, so it sets indices 0, 5, 10 and 15, which are the diagonal in
     * this 16-float layout.
     */
    public static void setIdentity(float[] matrix, int offset) {
        for (int i = 0; i < 16; i++) {
            matrix[offset + i] = 0.0f;
        }
        for (int i = 0; i < 16; i += 5) {
            matrix[offset + i] = 1.0f;
        }
    }

    /**
     * Computes M = M * T in place. Column 3 gains tx*col0 + ty*col1 + tz*col2. On an identity
     * matrix, slots 12, 13 and 14 become tx, ty and tz.
     */
    public static void translate(float[] matrix, int offset, float tx, float ty, float tz) {
        for (int i = 0; i < 4; i++) {
            int mi = offset + i;
            matrix[mi + 12] += (matrix[mi] * tx) + (matrix[mi + 4] * ty) + (matrix[mi + 8] * tz);
        }
    }

    public static void perspective(float[] m, int offset, float fovy, float aspect, float zNear, float zFar) {
        // Cotangent of half the vertical field of view (given in degrees)
        float focal = 1.0f / (float) Math.tan(fovy * 0.008726646259971648);
        // With zFar > zNear, a is negative. Slots 10 and 14 map eye-space z = -zNear to NDC -1:
        // z_clip = -n(f+n)/(n-f) + 2fn/(n-f) = -n and w = n. If zNear equals zFar, a becomes
        // infinite.
        float a = 1.0f / (zNear - zFar);
        m[offset + 0] = focal / aspect;
        m[offset + 1] = 0.0f;
        m[offset + 2] = 0.0f;
        m[offset + 3] = 0.0f;
        m[offset + 4] = 0.0f;
        m[offset + 5] = focal;
        m[offset + 6] = 0.0f;
        m[offset + 7] = 0.0f;
        m[offset + 8] = 0.0f;
        m[offset + 9] = 0.0f;
        m[offset + 10] = (zFar + zNear) * a;
        // Copies -z into w, which sets up the perspective divide.
        m[offset + 11] = -1.0f;
        m[offset + 12] = 0.0f;
        m[offset + 13] = 0.0f;
        m[offset + 14] = a * (2.0f * zFar * zNear);
        m[offset + 15] = 0.0f;
    }

    /**
     * Builds a view matrix. f is the unit direction from eye to center, s = f x up normalized, and
     * u = s x f. If eye equals center, or up is parallel to f, a length is 0 and the reciprocal is
     * infinite.
     */
    public static void setLookAtM(float[] m, int offset, float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ) {
        float fx = centerX - eyeX;
        float fy = centerY - eyeY;
        float fz = centerZ - eyeZ;
        float rlf = 1.0f / length(fx, fy, fz);
        float fx2 = fx * rlf;
        float fy2 = fy * rlf;
        float fz2 = fz * rlf;
        float sx = (fy2 * upZ) - (fz2 * upY);
        float sy = (fz2 * upX) - (fx2 * upZ);
        float sz = (fx2 * upY) - (fy2 * upX);
        float rls = 1.0f / length(sx, sy, sz);
        float sx2 = sx * rls;
        float sy2 = sy * rls;
        float sz2 = sz * rls;
        float ux = (sy2 * fz2) - (sz2 * fy2);
        float uy = (sz2 * fx2) - (sx2 * fz2);
        float uz = (sx2 * fy2) - (sy2 * fx2);
        // Stored column-major, so row 0 of the rotation is s, row 1 is u and row 2 is -f. Each row
        // is spread across offsets 0, 4 and 8.
        m[offset + 0] = sx2;
        m[offset + 1] = ux;
        m[offset + 2] = -fx2;
        m[offset + 3] = 0.0f;
        m[offset + 4] = sy2;
        m[offset + 5] = uy;
        m[offset + 6] = -fy2;
        m[offset + 7] = 0.0f;
        m[offset + 8] = sz2;
        m[offset + 9] = uz;
        m[offset + 10] = -fz2;
        m[offset + 11] = 0.0f;
        m[offset + 12] = 0.0f;
        m[offset + 13] = 0.0f;
        m[offset + 14] = 0.0f;
        m[offset + 15] = 1.0f;
        // Post-multiplying gives R * T(-eye), so a point p maps to R(p - eye), which puts the eye
        // at the origin.
        translate(m, offset, -eyeX, -eyeY, -eyeZ);
    }

    /**
     * Inverts through the adjugate: dst0-dst15 are cofactors already laid out as the transpose.
     * All 16 inputs are read into locals first, so inverse may be the same array and offset as m.
     * It returns false, leaving inverse untouched, only when the determinant is exactly zero.
     */
    public static boolean invert(float[] inverse, int inverseOffset, float[] m, int offset) {
        float m0 = m[offset + 0];
        float m1 = m[offset + 1];
        float m2 = m[offset + 2];
        float m3 = m[offset + 3];
        float m4 = m[offset + 4];
        float m5 = m[offset + 5];
        float m6 = m[offset + 6];
        float m7 = m[offset + 7];
        float m8 = m[offset + 8];
        float m9 = m[offset + 9];
        float m10 = m[offset + 10];
        float m11 = m[offset + 11];
        float m12 = m[offset + 12];
        float m13 = m[offset + 13];
        float m14 = m[offset + 14];
        float m15 = m[offset + 15];
        // Pair products for the cofactors of the first two columns
        float m10m15 = m10 * m15;
        float m14m11 = m14 * m11;
        float m6m15 = m6 * m15;
        float m14m7 = m14 * m7;
        float m6m11 = m6 * m11;
        float m10m7 = m10 * m7;
        float m2m15 = m2 * m15;
        float m14m3 = m14 * m3;
        float m2m11 = m2 * m11;
        float m10m3 = m10 * m3;
        float m2m7 = m2 * m7;
        float m6m3 = m6 * m3;
        float dst0 = m10m15 * m5 + m14m7 * m9 + m6m11 * m13 - (m14m11 * m5 + m6m15 * m9 + m10m7 * m13);
        float dst1 = m14m11 * m1 + m2m15 * m9 + m10m3 * m13 - (m10m15 * m1 + m14m3 * m9 + m2m11 * m13);
        float dst2 = m6m15 * m1 + m14m3 * m5 + m2m7 * m13 - (m14m7 * m1 + m2m15 * m5 + m6m3 * m13);
        float dst3 = m10m7 * m1 + m2m11 * m5 + m6m3 * m9 - (m6m11 * m1 + m10m3 * m5 + m2m7 * m9);
        float dst4 = m14m11 * m4 + m6m15 * m8 + m10m7 * m12 - (m10m15 * m4 + m14m7 * m8 + m6m11 * m12);
        float dst5 = m10m15 * m0 + m14m3 * m8 + m2m11 * m12 - (m14m11 * m0 + m2m15 * m8 + m10m3 * m12);
        float dst6 = m14m7 * m0 + m2m15 * m4 + m6m3 * m12 - (m6m15 * m0 + m14m3 * m4 + m2m7 * m12);
        float dst7 = m6m11 * m0 + m10m3 * m4 + m2m7 * m8 - (m10m7 * m0 + m2m11 * m4 + m6m3 * m8);
        // Pair products for the cofactors of the last two columns
        float m8m13 = m8 * m13;
        float m12m9 = m12 * m9;
        float m4m13 = m4 * m13;
        float m12m5 = m12 * m5;
        float m4m9 = m4 * m9;
        float m8m5 = m8 * m5;
        float m13m0 = m13 * m0;
        float m12m1 = m12 * m1;
        float m9m0 = m9 * m0;
        float m8m1 = m8 * m1;
        float m5m0 = m5 * m0;
        float m1m4 = m1 * m4;
        float dst8 = m8m13 * m7 + m12m5 * m11 + m4m9 * m15 - (m12m9 * m7 + m4m13 * m11 + m8m5 * m15);
        float dst9 = m12m9 * m3 + m13m0 * m11 + m8m1 * m15 - (m8m13 * m3 + m12m1 * m11 + m9m0 * m15);
        float dst10 = m4m13 * m3 + m12m1 * m7 + m5m0 * m15 - (m15 * m1m4 + (m12m5 * m3 + m13m0 * m7));
        float dst11 = m8m5 * m3 + m9m0 * m7 + m1m4 * m11 - (m3 * m4m9 + m7 * m8m1 + m5m0 * m11);
        float dst12 = m4m13 * m10 + m8m5 * m14 + m12m9 * m6 - (m4m9 * m14 + m8m13 * m6 + m12m5 * m10);
        float dst13 = m9m0 * m14 + m8m13 * m2 + m12m1 * m10 - (m13m0 * m10 + m8m1 * m14 + m12m9 * m2);
        float dst14 = m13m0 * m6 + m1m4 * m14 + m12m5 * m2 - (m14 * m5m0 + m4m13 * m2 + m12m1 * m6);
        float dst15 = m5m0 * m10 + m4m9 * m2 + m8m1 * m6 - (m1m4 * m10 + m6 * m9m0 + m2 * m8m5);
        // Determinant expanded along the first column, using the matching cofactors dst0-dst3.
        float det = m0 * dst0 + m4 * dst1 + m8 * dst2 + m12 * dst3;
        // Only an exact zero is rejected. A nearly singular matrix still returns true with very
        // large entries.
        if (det == 0.0f) {
            return false;
        }
        float invDet = 1.0f / det;
        inverse[inverseOffset] = dst0 * invDet;
        inverse[inverseOffset + 1] = dst1 * invDet;
        inverse[inverseOffset + 2] = dst2 * invDet;
        inverse[inverseOffset + 3] = dst3 * invDet;
        inverse[inverseOffset + 4] = dst4 * invDet;
        inverse[inverseOffset + 5] = dst5 * invDet;
        inverse[inverseOffset + 6] = dst6 * invDet;
        inverse[inverseOffset + 7] = dst7 * invDet;
        inverse[inverseOffset + 8] = dst8 * invDet;
        inverse[inverseOffset + 9] = dst9 * invDet;
        inverse[inverseOffset + 10] = dst10 * invDet;
        inverse[inverseOffset + 11] = dst11 * invDet;
        inverse[inverseOffset + 12] = dst12 * invDet;
        inverse[inverseOffset + 13] = dst13 * invDet;
        inverse[inverseOffset + 14] = dst14 * invDet;
        inverse[inverseOffset + 15] = invDet * dst15;
        return true;
    }

    /**
     * Computes matrix = matrix * R. The product goes to temp[16..31] and is then copied back.
     * Writing straight into matrix would overwrite columns of the left operand that multiply still
     * needs to read.
     */
    public static void rotate(float[] matrix, int offset, float a, float x, float y, float z) {
        synchronized (temp) {
            setRotation(temp, 0, a, x, y, z);
            multiply(temp, 16, matrix, offset, temp, 0);
            System.arraycopy(temp, 16, matrix, offset, 16);
        }
    }

    /**
     * result = M * v for a 4-component vector. v is copied to locals before any write, so result
     * may be the same array and offset as v, but not overlap m.
     */
    public static void transformVector(float[] result, int resultOffset, float[] m, int mOffset, float[] v, int vOffset) {
        float vi0 = v[vOffset + 0];
        float vi1 = v[vOffset + 1];
        float vi2 = v[vOffset + 2];
        float vi3 = v[vOffset + 3];
        result[resultOffset + 0] = (m[mOffset + 0 + 0] * vi0) + (m[mOffset + 4 + 0] * vi1) + (m[mOffset + 8 + 0] * vi2) + (m[mOffset + 12 + 0] * vi3);
        result[resultOffset + 1] = (m[mOffset + 0 + 1] * vi0) + (m[mOffset + 4 + 1] * vi1) + (m[mOffset + 8 + 1] * vi2) + (m[mOffset + 12 + 1] * vi3);
        result[resultOffset + 2] = (m[mOffset + 0 + 2] * vi0) + (m[mOffset + 4 + 2] * vi1) + (m[mOffset + 8 + 2] * vi2) + (m[mOffset + 12 + 2] * vi3);
        result[resultOffset + 3] = (m[mOffset + 0 + 3] * vi0) + (m[mOffset + 4 + 3] * vi1) + (m[mOffset + 8 + 3] * vi2) + (m[mOffset + 12 + 3] * vi3);
    }

    /**
     * Writes a rotation of a degrees about (x, y, z) into slots 0-15. Exact unit x, y or z axes
     * take a direct path. Any other axis is normalized and passed through the axis-angle formula.
     * A zero axis gives length 0, and then the reciprocal is infinite. Example: 90 degrees about z
     * puts s=1 in slot 1 and -s in slot 4, so column 0 (the x axis) maps to about (0, 1, 0).
     */
    public static void setRotation(float[] matrix, int offset, float a, float x, float y, float z) {
        matrix[offset + 3] = 0.0f;
        matrix[offset + 7] = 0.0f;
        matrix[offset + 11] = 0.0f;
        matrix[offset + 12] = 0.0f;
        matrix[offset + 13] = 0.0f;
        matrix[offset + 14] = 0.0f;
        matrix[offset + 15] = 1.0f;
        float a2 = MathUtil.toRadians(a);
        float s = (float) Math.sin(a2);
        float c = (float) Math.cos(a2);
        // These tests use exact float equality, so an axis like (0, 0, 2) falls through to the
        // general branch, where it is normalized.
        if (1.0f == x && 0.0f == y && 0.0f == z) {
            matrix[offset + 5] = c;
            matrix[offset + 10] = c;
            matrix[offset + 6] = s;
            matrix[offset + 9] = -s;
            matrix[offset + 1] = 0.0f;
            matrix[offset + 2] = 0.0f;
            matrix[offset + 4] = 0.0f;
            matrix[offset + 8] = 0.0f;
            matrix[offset + 0] = 1.0f;
        } else if (0.0f == x && 1.0f == y && 0.0f == z) {
            matrix[offset + 0] = c;
            matrix[offset + 10] = c;
            matrix[offset + 8] = s;
            matrix[offset + 2] = -s;
            matrix[offset + 1] = 0.0f;
            matrix[offset + 4] = 0.0f;
            matrix[offset + 6] = 0.0f;
            matrix[offset + 9] = 0.0f;
            matrix[offset + 5] = 1.0f;
        } else if (0.0f == x && 0.0f == y && 1.0f == z) {
            matrix[offset + 0] = c;
            matrix[offset + 5] = c;
            matrix[offset + 1] = s;
            matrix[offset + 4] = -s;
            matrix[offset + 2] = 0.0f;
            matrix[offset + 6] = 0.0f;
            matrix[offset + 8] = 0.0f;
            matrix[offset + 9] = 0.0f;
            matrix[offset + 10] = 1.0f;
        } else {
            float len = length(x, y, z);
            // Normalization is skipped only when the length is exactly 1.0f.
            if (1.0f != len) {
                float recipLen = 1.0f / len;
                x *= recipLen;
                y *= recipLen;
                z *= recipLen;
            }
            float nc = 1.0f - c;
            float xy = x * y;
            float yz = y * z;
            float zx = z * x;
            float xs = x * s;
            float ys = y * s;
            float zs = z * s;
            matrix[offset + 0] = (x * x * nc) + c;
            matrix[offset + 4] = (xy * nc) - zs;
            matrix[offset + 8] = (zx * nc) + ys;
            matrix[offset + 1] = (xy * nc) + zs;
            matrix[offset + 5] = (y * y * nc) + c;
            matrix[offset + 9] = (yz * nc) - xs;
            matrix[offset + 2] = (zx * nc) - ys;
            matrix[offset + 6] = (yz * nc) + xs;
            matrix[offset + 10] = (z * z * nc) + c;
        }
    }

    /**
     * result = lhs * rhs, one column at a time. result may be the same as rhs, because each rhs
     * column is read into locals before that column is written. result must not overlap lhs,
     * because later columns still read every column of lhs.
     */
    public static void multiply(float[] result, int resultOffset, float[] lhs, int lhsOffset, float[] rhs, int rhsOffset) {
        transformVector(result, resultOffset + 0, lhs, lhsOffset, rhs, rhsOffset + 0);
        transformVector(result, resultOffset + 4, lhs, lhsOffset, rhs, rhsOffset + 4);
        transformVector(result, resultOffset + 8, lhs, lhsOffset, rhs, rhsOffset + 8);
        transformVector(result, resultOffset + 12, lhs, lhsOffset, rhs, rhsOffset + 12);
    }

    /**
     * Computes result = m * R. Unlike rotate, there is no copy-back, so result overlapping m would
     * corrupt the product. Only the rotation scratch space in temp is used, under the same lock.
     */
    public static void rotateM(float[] result, int resultOffset, float[] m, int offset, float a, float x, float y, float z) {
        synchronized (temp) {
            setRotation(temp, 0, a, x, y, z);
            multiply(result, resultOffset, m, offset, temp, 0);
        }
    }
}
