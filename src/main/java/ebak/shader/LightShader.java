/*
 * Compiles the lit shader pair with a_Position and a_Normal bound at link time, then looks up the
 * MVP, model, color, light and ambient uniforms and enables both attribute arrays. Each setter
 * uploads one uniform. Only the two matrix setters call GlErrors.checkErrors afterward; the color,
 * light and ambient setters do not check.
 */
package ebak.shader;

import ebak.gl.GlApi;
import ebak.l.GlErrors;

import java.io.IOException;

/**
 * Shader which uses a single ambient light and a single light.
 */
public class LightShader extends ShaderProgram {

    // uniforms
    public int mvpMatrix;
    public int modelMatrix;
    public int color;
    public int light;
    public int ambientLight;

    // attributes
    public int positionAttrib;
    public int normalAttrib;

    public LightShader(final GlApi gl) throws IOException {
        super(gl, "/shader/TransformAndBrLight.v1.vert.glsl", "/shader/SmoothColor.frag.glsl", "a_Position", "a_Normal");

        this.mvpMatrix = gl.getUniformLocation(program, "u_MVPMatrix");
        this.modelMatrix = gl.getUniformLocation(program, "u_MMatrix");
        this.color = gl.getUniformLocation(program, "u_color");
        this.light =  gl.getUniformLocation(program, "u_light");
        this.ambientLight = gl.getUniformLocation(program, "u_ambientLight");

        this.positionAttrib = gl.getAttribLocation(program, "a_Position");
        this.normalAttrib = gl.getAttribLocation(program, "a_Normal");
        gl.enableVertexAttribArray(positionAttrib);
        gl.enableVertexAttribArray(normalAttrib);
    }

    /**
     * Uploads a single float, for example Scene.ambientLevel, which starts at 0.2.
     */
    public void setAmbientLight(final GlApi gl, float ambient) {
        gl.uniform1f(ambientLight, ambient);
    }

    public void setMvpMatrix(final GlApi gl, final float[] mvpMatrix) {
        gl.uniformMatrix(this.mvpMatrix, 1, false, mvpMatrix, 0);
        GlErrors.checkErrors(gl);
    }

    public void setModelMatrix(final GlApi gl, final float[] modelMatrix) {
        gl.uniformMatrix(this.modelMatrix, 1, false, modelMatrix, 0);
        GlErrors.checkErrors(gl);
    }

    public void setColor(GlApi gl, final float[] color) {
        setUniformVector(gl, this.color, color);
    }

    /**
     * Goes through setUniformVector, which picks the call by array length, so the four-float
     * Scene.lightDirection uploads as a four-component vector.
     */
    public void setLight(GlApi gl, float[] light) {
        setUniformVector(gl, this.light, light);
    }


}
