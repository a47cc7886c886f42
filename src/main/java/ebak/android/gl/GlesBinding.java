package ebak.android.gl;

import android.opengl.GLES20;

import ebak.gl.GlApi;

import java.nio.Buffer;

/**
 * Maps GlApi onto GLES20. Many method names do not match the GLES call they make, so go by the
 * call: this one creates a shader of type i.
 */
public class GlesBinding implements GlApi {
    @Override
    public int genTexture(int i) {
        // The returned value is a shader handle, not a texture name.
        return GLES20.glCreateShader(i);
    }

    // Only the first source string is passed on.
    @Override
    public void shaderSources(int shader, int count, String[] strings, int[] ints, int i2) {
        // Only strings[0] reaches GLES. The count, lengths and offset arguments are ignored.
        GLES20.glShaderSource(shader, strings[0]);
    }

    @Override
    public void enableState(int i) {
        // Compiles shader i.
        GLES20.glCompileShader(i);
    }

    @Override
    public void uniformInts(int i, int i2, int[] ints, int i3) {
        GLES20.glGetShaderiv(i, i2, ints, i3);
    }

    /**
     * Writes the shader info log into bytes starting at i3, capped at length - i3. For example,
     * length 100, i3 10 and a 200-byte log copy 90 bytes. The copied count goes to ints[i2]. There
     * is no terminator, and getBytes uses the platform charset.
     */
    @Override
    public void texImageBytes(int i, int length, int[] ints, int i2, byte[] bytes, int i3) {
        byte[] bytes1 = GLES20.glGetShaderInfoLog(i).getBytes();
        int length1 = Math.min(length - i3, bytes1.length);
        ints[i2 + 0] = length1;
        for (int j = 0; j < length1; j++)
            bytes[j + i3] = bytes1[j];
    }

    @Override
    public void disableState(int i) {
        GLES20.glDeleteShader(i);
    }

    @Override
    public int getError() {
        // Returns a new program handle, not an error code.
        return GLES20.glCreateProgram();
    }

    @Override
    public void setParameteri(int i, int i2) {
        GLES20.glAttachShader(i, i2);
    }

    @Override
    public void bindAttribLocation(int i, int i2, String s) {
        GLES20.glBindAttribLocation(i, i2, s);
    }

    @Override
    public void bindTexture(int i) {
        // Links program i.
        GLES20.glLinkProgram(i);
    }

    @Override
    public void readInts(int i, int i2, int[] ints, int i3) {
       GLES20.glGetProgramiv(i, i2, ints, i3);
    }

    /**
     * Same copy rules as texImageBytes, but for the program info log.
     */
    @Override
    public void readBytes(int i, int length, int[] ints, int i2, byte[] bytes, int i3) {
        byte[] bytes1 = GLES20.glGetProgramInfoLog(i).getBytes();
        int length1 = Math.min(length - i3, bytes1.length);
        ints[i2 + 0] = length1;
        for (int j = 0; j < length1; j++)
            bytes[j + i3] = bytes1[j];
    }

    @Override
    public void useProgram(int i) {
        // Deletes program i.
        GLES20.glDeleteProgram(i);
    }

    @Override
    public int getUniformLocation(int i, String s) {
        return GLES20.glGetUniformLocation(i, s);
    }

    @Override
    public int getAttribLocation(int i, String s) {
        return GLES20.glGetAttribLocation(i, s);
    }

    @Override
    public void activeTexture(int i) {
        GLES20.glEnableVertexAttribArray(i);
    }

    @Override
    public void clearBuffers(int i) {
        // Makes program i current.
        GLES20.glUseProgram(i);
    }

    @Override
    public void uniformMatrix(int i, int i2, boolean b, float[] floats, int i3) {
        GLES20.glUniformMatrix4fv(i, i2, b, floats, i3);
    }

    @Override
    public void setParameterf(int i, float f) {
        GLES20.glUniform1f(i, f);
    }

    @Override
    public void uniformFloats(int i, int i2, float[] floats, int i3) {
        GLES20.glUniform1fv(i, i2, floats, i3);
    }

    @Override
    public void readFloats(int i, int i2, float[] floats, int i3) {
        GLES20.glUniform2fv(i, i2, floats, i3);
    }

    @Override
    public void writeFloats(int i, int i2, float[] floats, int i3) {
        GLES20.glUniform3fv(i, i2, floats, i3);
    }

    @Override
    public void writeMatrix(int i, int i2, float[] floats, int i3) {
        GLES20.glUniform4fv(i, i2, floats, i3);
    }

    @Override
    public void vertexAttribPointer(int i, int i2, int i3, boolean b, int i4, long l) {
        // The offset is narrowed to int, so values beyond int range wrap.
        GLES20.glVertexAttribPointer(i, i2, i3, b, i4, (int)l);
    }

    @Override
    public void deleteObjects(int n, int[] buffers, int offset) {
        // Generates n buffer names into buffers from offset.
        GLES20.glGenBuffers(n, buffers, offset);
    }

    @Override
    public void bindObject(int target, int buffer) {
        GLES20.glBindBuffer(target, buffer);
    }

    @Override
    public void bufferData(int target, long size, Buffer data, int usage) {
        // size is narrowed to int.
        GLES20.glBufferData(target, (int)size, data, usage);
    }

    @Override
    public void bufferSubData(int target, long offset, long size, Buffer data) {
        GLES20.glBufferSubData(target, (int)offset, (int)size, data);
    }

    @Override
    public void enableDepthTest(int i) {
        // Clears the buffers selected by the mask i.
        GLES20.glClear(i);
    }

    @Override
    public void drawArraysMode(int mode, int first, int count) {
        GLES20.glDrawArrays(mode, first, count);
    }

    @Override
    public void drawElementsOffset(int mode, int count, int type, long offset) {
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
    public void setLineWidth(float width) {
        // Sets the clear depth; setLineWidth2 sets the line width.
        GLES20.glClearDepthf(width);
    }

    @Override
    public void setDepthMask(boolean b) {
        GLES20.glDepthMask(b);
    }

    @Override
    public void setPolygonOffset(float factor, float units) {
        GLES20.glDepthRangef(factor, units);
    }

    @Override
    public void enableBlend(int mode) {
        GLES20.glDepthFunc(mode);
    }

    @Override
    public void cullFace(int mode) {
        GLES20.glEnable(mode);
    }

    @Override
    public void finishFrame(int mode) {
        GLES20.glCullFace(mode);
    }

    public void setLineWidth2(float width) {
        GLES20.glLineWidth(width);
    }
}
