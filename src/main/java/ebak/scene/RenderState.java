package ebak.scene;

import ebak.e.Matrix;

/**
 * The camera of the scene: view, inverse view, projection and their product, each a column-major
 * 4x4 matrix.
 */
public class RenderState {
    public final float[] viewMatrix = new float[16];
    public final float[] inverseViewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] viewProjectionMatrix = new float[16];

    /**
     * Writes viewProjection x transform into out, the matrix a mesh uploads as u_MVPMatrix.
     */
    public void computeMvpMatrix(float[] out, float[] transform) {
        // Column-major, so a vertex gets transform first, then view and projection.
        Matrix.multiply(out, 0, viewProjectionMatrix, 0, transform, 0);
    }
}
