/*
 * Declares the rendering calls the game needs as one interface whose method names follow OpenGL
 * calls, so callers draw through any class that implements it. Shader and program names are plain
 * ints: callers create them here, then pass them back to compile, attach, link, use and delete
 * them. Uniform locations from getUniformLocation feed the uniform methods. Array-taking methods
 * pair each array with an offset giving the first element used.
 */
package ebak.gl;

import java.nio.Buffer;

public interface GlApi {
    /**
     * The returned program name is what attachShader, bindAttribLocation, linkProgram, useProgram,
     * getProgramiv and deleteProgram take.
     */
    int createProgram();

    int createShader(int type);

    /**
     * The location returned here is the first argument of uniform1f, uniformMatrix, uniformFloats
     * and the uniform2fv to uniform4fv calls.
     */
    int getUniformLocation(int program, String uniformName);

    void setClearDepth(float depth);

    void setDepthRange(float zNear, float zFar);

    void setClearColor(float red, float green, float blue, float alpha);

    void uniform1f(int location, float x);

    void attachShader(int program, int shader);

    void bindAttribLocation(int program, int index, String name);

    void drawArraysMode(int mode, int first, int count);

    void setViewport(int x, int y, int width, int height);

    /**
     * indx is the same attribute index that bindAttribLocation assigns and enableVertexAttribArray
     * switches on.
     */
    void vertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, long ptr);

    void drawElementsOffset(int mode, int count, int type, long indicesOffset);

    void uniformMatrix(int location, int count, boolean transpose, float[] dataArray, int offset);

    void uniformFloats(int location, int count, float[] dataArray, int offset);

    /**
     * The queried value is written into params at params[offset].
     */
    void getShaderiv(int shader, int pname, int[] params, int offset);

    /**
     * The two offsets index into the length array and the log array respectively.
     */
    void getShaderInfoLog(int shader, int bufSize, int[] length, int lengthOffset, byte[] infoLog, int infoLogOffset);

    void shaderSources(int program, int count, String[] string, int[] length, int offset);

    void bufferSubData(int target, long offset, long size, Buffer data);

    void bufferData(int target, long size, Buffer data, int usage);

    /**
     * Generates n buffer names into buffers, starting at offset.
     */
    void genBuffers(int n, int[] buffers, int offset);

    void setDepthMask(boolean flag);

    int getAttribLocation(int program, String name);

    void compileShader(int shader);

    void bindBuffer(int target, int buffer);

    void uniform2fv(int location, int count, float[] values, int offset);

    void getProgramiv(int program, int pname, int[] params, int offset);

    void getProgramInfoLog(int program, int bufSize, int[] length, int lengthOffset, byte[] infoLog, int infoLogOffset);

    void deleteShader(int shader);

    void uniform3fv(int location, int count, float[] values, int offset);

    void linkProgram(int program);

    void uniform4fv(int location, int count, float[] values, int offset);

    void deleteProgram(int program);

    void enableVertexAttribArray(int index);

    void useProgram(int program);

    void clear(int mask);

    void setDepthFunc(int func);

    void enable(int cap);

    void setCullFace(int mode);
}
