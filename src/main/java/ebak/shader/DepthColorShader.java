/*
 * Colors vertices by depth. draw takes the MVP and model-view matrices, two colors and a
 * half-width, computes a depth window around the model's origin, then uploads every uniform.
 * computeRange transforms the origin by the model-view matrix and sets lower and upper to its z
 * minus and plus the range. The shader receives lower as u_farZ and the reciprocal of the window
 * width as u_slope, and each setter checks GL errors after its upload.
 */
package ebak.shader;

import ebak.gl.GlApi;
import ebak.e.Matrix;
import ebak.l.GlErrors;

import java.io.IOException;

public class DepthColorShader extends ShaderProgram {

    // uniforms
    public int mvpMatrix;
    public int mvMatrix;
    public int nearColor;
    public int farColor;
    public int slope;
    public int farZ;

    /**
     * The origin has w=1, so transforming it picks up the matrix translation.
     */
    private float[] originPoint = new float[]{0, 0, 0, 1};
    private float[] scratchPoint = new float[4];
    /**
     * Reused by each draw call.
     */
    private DepthRange zRange = new DepthRange();

    // attributes
    public int positionAttrib;

    public DepthColorShader(GlApi gl) throws IOException {
        super(gl, "/shader/TransformAndZColor.vert.glsl", "/shader/SmoothColor.frag.glsl", "a_Position");

        this.mvpMatrix = gl.getUniformLocation(program, "u_MVPMatrix");
        this.mvMatrix = gl.getUniformLocation(program, "u_MVMatrix");
        this.nearColor = gl.getUniformLocation(program, "u_nearColor");
        this.farColor = gl.getUniformLocation(program, "u_farColor");
        this.slope = gl.getUniformLocation(program, "u_slope");
        this.farZ = gl.getUniformLocation(program, "u_farZ");

        this.positionAttrib = gl.getAttribLocation(program, "a_Position");
        gl.enableVertexAttribArray(positionAttrib);
    }

    public void setSlope(GlApi gl, float slope) {
        gl.uniform1f(this.slope, slope);
        GlErrors.checkErrors(gl);
    }

    public void setMvpMatrix(GlApi gl, float[] mvpMatrix) {
        gl.uniformMatrix(this.mvpMatrix, 1, false, mvpMatrix, 0);
        GlErrors.checkErrors(gl);
    }

    /**
     * The depth window is computed first so that farZ and slope match this model-view matrix.
     */
    public void draw(GlApi gl, float[] mvp, float[] mv, float[] farColor, float[] nearColor, float range) {
        computeRange(zRange, mv, range);

        setMvpMatrix(gl, mvp);
        setMvMatrix(gl, mv);
        setFarColor(gl, farColor);
        setNearColor(gl, nearColor);
        setFarZ(gl, zRange.lower);
        setSlope(gl, zRange.invRange);
    }

    /**
     * For example, an origin transformed to z=-200 with expectedRange 50 gives lower -250, upper
     * -150 and invRange 0.01, while a range of 0 makes invRange infinite.
     */
    public void computeRange(DepthRange range, float[] matrix, float expectedRange) {
        Matrix.transformVector(scratchPoint, 0, matrix, 0, originPoint, 0);
        range.upper = scratchPoint[2] + expectedRange;
        range.lower = scratchPoint[2] - expectedRange;
        range.invRange = 1.0f / (range.upper - range.lower);
    }

    public void setFarZ(GlApi gl, float far) {
        gl.uniform1f(farZ, far);
        GlErrors.checkErrors(gl);
    }

    public void setMvMatrix(GlApi gl, float[] mvMatrix) {
        gl.uniformMatrix(this.mvMatrix, 1, false, mvMatrix, 0);
        GlErrors.checkErrors(gl);
    }

    public void setNearColor(GlApi gl, float[] nearColor) {
        setUniformVector(gl, this.nearColor, nearColor);
        GlErrors.checkErrors(gl);
    }

    public void setFarColor(GlApi gl, float[] farColor) {
        setUniformVector(gl, this.farColor, farColor);
        GlErrors.checkErrors(gl);
    }
}
