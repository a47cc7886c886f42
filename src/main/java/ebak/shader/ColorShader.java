/*
 * Compiles the transform-and-color shader pair with a_Position and a_Color bound at link time,
 * then looks up the MVP uniform and both attribute locations and enables those attribute arrays.
 */
package ebak.shader;

import ebak.gl.GlApi;

import java.io.IOException;

public class ColorShader extends ShaderProgram {

    // uniforms
    public int mvpMatrix;
    // attributes
    public int positionAttrib;
    public int colorAttrib;

    public ColorShader(final GlApi gl) throws IOException {
        super(gl, "/shader/TransformAndColor.vert.glsl", "/shader/SmoothColor.frag.glsl", "a_Position", "a_Color");

        this.mvpMatrix = gl.getUniformLocation(program, "u_MVPMatrix");
        this.positionAttrib = gl.getAttribLocation(program, "a_Position");
        this.colorAttrib = gl.getAttribLocation(program, "a_Color");
        gl.enableVertexAttribArray(positionAttrib);
        gl.enableVertexAttribArray(colorAttrib);
    }
}
