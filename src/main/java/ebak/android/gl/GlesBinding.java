/*
 * Forwards each rendering call one to one to the static GLES20 methods, so calls must come from a
 * thread with a current GL context. Where the interface takes long sizes or offsets, they are
 * narrowed to int for GLES20's buffer-offset overloads. The two info-log methods turn GLES20's
 * returned strings into bytes copied into caller-supplied arrays. Shader sources are narrowed to
 * one string, and matrix uniforms to 4x4 matrices.
 */
package ebak.android.gl;

import android.opengl.GLES20;

import ebak.gl.GlApi;

import java.nio.Buffer;

/**
 * Maps GlApi onto GLES20.
 */
public class GlesBinding implements GlApi {
    @Override
    public int createShader(int type) {
        // GL returns 0 when the shader object cannot be created.
        return GLES20.glCreateShader(type);
    }

    // Only the first source string is passed on.
    @Override
    public void shaderSources(int shader, int count, String[] strings, int[] lengths, int offset) {
        GLES20.glShaderSource(shader, strings[0]);
    }

    @Override
    public void compileShader(int shader) {
        GLES20.glCompileShader(shader);
    }

    @Override
    public void getShaderiv(int shader, int pname, int[] params, int offset) {
        // Writes the queried value into params at offset.
        GLES20.glGetShaderiv(shader, pname, params, offset);
    }

    /**
     * Writes the shader info log into infoLog starting at infoLogOffset, capped at bufSize -
     * infoLogOffset. For example, bufSize 100, infoLogOffset 10 and a 200-byte log copy 90 bytes.
     * The copied count goes to length[lengthOffset]. There is no terminator, and getBytes uses the
     * platform charset.
     */
    @Override
    public void getShaderInfoLog(int shader, int bufSize, int[] length, int lengthOffset, byte[] infoLog, int infoLogOffset) {
        byte[] log = GLES20.glGetShaderInfoLog(shader).getBytes();
        // If bufSize is smaller than infoLogOffset, copied is negative, so the loop copies nothing
        // but the negative count is still stored.
        int copied = Math.min(bufSize - infoLogOffset, log.length);
        length[lengthOffset] = copied;
        for (int j = 0; j < copied; j++)
            infoLog[j + infoLogOffset] = log[j];
    }

    @Override
    public void deleteShader(int shader) {
        GLES20.glDeleteShader(shader);
    }

    @Override
    public int createProgram() {
        // GL returns 0 when the program object cannot be created.
        return GLES20.glCreateProgram();
    }

    @Override
    public void attachShader(int program, int shader) {
        GLES20.glAttachShader(program, shader);
    }

    @Override
    public void bindAttribLocation(int program, int index, String name) {
        // The binding takes effect only at the next linkProgram.
        GLES20.glBindAttribLocation(program, index, name);
    }

    @Override
    public void linkProgram(int program) {
        GLES20.glLinkProgram(program);
    }

    @Override
    public void getProgramiv(int program, int pname, int[] params, int offset) {
       GLES20.glGetProgramiv(program, pname, params, offset);
    }

    /**
     * Same copy rules as getShaderInfoLog, but for the program info log.
     */
    @Override
    public void getProgramInfoLog(int program, int bufSize, int[] length, int lengthOffset, byte[] infoLog, int infoLogOffset) {
        byte[] log = GLES20.glGetProgramInfoLog(program).getBytes();
        // The same negative-count case as in getShaderInfoLog applies here.
        int copied = Math.min(bufSize - infoLogOffset, log.length);
        length[lengthOffset] = copied;
        for (int j = 0; j < copied; j++)
            infoLog[j + infoLogOffset] = log[j];
    }

    @Override
    public void deleteProgram(int program) {
        GLES20.glDeleteProgram(program);
    }

    @Override
    public int getUniformLocation(int program, String name) {
        // GL gives -1 when name is not an active uniform in the linked program.
        return GLES20.glGetUniformLocation(program, name);
    }

    @Override
    public int getAttribLocation(int program, String name) {
        // GL gives -1 when name is not an active attribute in the linked program.
        return GLES20.glGetAttribLocation(program, name);
    }

    @Override
    public void enableVertexAttribArray(int index) {
        GLES20.glEnableVertexAttribArray(index);
    }

    @Override
    public void useProgram(int program) {
        GLES20.glUseProgram(program);
    }

    @Override
    public void uniformMatrix(int location, int count, boolean transpose, float[] values, int offset) {
        // Always uploads 4x4 matrices: count 2 reads 32 floats from values, starting at offset.
        GLES20.glUniformMatrix4fv(location, count, transpose, values, offset);
    }

    @Override
    public void uniform1f(int location, float x) {
        GLES20.glUniform1f(location, x);
    }

    @Override
    public void uniformFloats(int location, int count, float[] values, int offset) {
        // Each of the count floats fills one element of a float array uniform.
        GLES20.glUniform1fv(location, count, values, offset);
    }

    @Override
    public void uniform2fv(int location, int count, float[] values, int offset) {
        GLES20.glUniform2fv(location, count, values, offset);
    }

    @Override
    public void uniform3fv(int location, int count, float[] values, int offset) {
        GLES20.glUniform3fv(location, count, values, offset);
    }

    @Override
    public void uniform4fv(int location, int count, float[] values, int offset) {
        GLES20.glUniform4fv(location, count, values, offset);
    }

    @Override
    public void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, long offset) {
        // The int overload treats offset as a byte offset into the bound GL_ARRAY_BUFFER; offsets
        // above Integer.MAX_VALUE wrap when cast.
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, (int)offset);
    }

    @Override
    public void genBuffers(int n, int[] buffers, int offset) {
        GLES20.glGenBuffers(n, buffers, offset);
    }

    @Override
    public void bindBuffer(int target, int buffer) {
        GLES20.glBindBuffer(target, buffer);
    }

    @Override
    public void bufferData(int target, long size, Buffer data, int usage) {
        // size is narrowed to int, so only byte sizes up to Integer.MAX_VALUE pass through
        // unchanged.
        GLES20.glBufferData(target, (int)size, data, usage);
    }

    @Override
    public void bufferSubData(int target, long offset, long size, Buffer data) {
        // Both offset and size are narrowed to int, with the same limit as bufferData.
        GLES20.glBufferSubData(target, (int)offset, (int)size, data);
    }

    @Override
    public void clear(int mask) {
        GLES20.glClear(mask);
    }

    @Override
    public void drawArraysMode(int mode, int first, int count) {
        GLES20.glDrawArrays(mode, first, count);
    }

    @Override
    public void drawElementsOffset(int mode, int count, int type, long offset) {
        // offset is a byte offset into the bound GL_ELEMENT_ARRAY_BUFFER, narrowed to int.
        GLES20.glDrawElements(mode, count, type, (int)offset);
    }

    @Override
    public void setViewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }

    @Override
    public void setClearColor(float red, float green, float blue, float alpha) {
        GLES20.glClearColor(red, green, blue, alpha);
    }

    @Override
    public void setClearDepth(float depth) {
        // OpenGL ES offers only the float form, glClearDepthf.
        GLES20.glClearDepthf(depth);
    }

    @Override
    public void setDepthMask(boolean flag) {
        GLES20.glDepthMask(flag);
    }

    @Override
    public void setDepthRange(float zNear, float zFar) {
        // As with clear depth, ES takes the float form glDepthRangef.
        GLES20.glDepthRangef(zNear, zFar);
    }

    @Override
    public void setDepthFunc(int func) {
        GLES20.glDepthFunc(func);
    }

    @Override
    public void enable(int cap) {
        GLES20.glEnable(cap);
    }

    @Override
    public void setCullFace(int mode) {
        GLES20.glCullFace(mode);
    }

    public void setLineWidth(float width) {
        GLES20.glLineWidth(width);
    }
}
