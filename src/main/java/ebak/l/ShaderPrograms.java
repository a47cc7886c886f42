/*
 * Compiles GLSL shaders read from classpath resources and links them into programs through GlApi.
 * compileShader caches each successfully compiled handle under its resource path alone. A later
 * load of the same path, of either type, returns that handle without reading or compiling again.
 * clearCache empties the map but deletes no GL shaders. fragmentPrefix or vertexPrefix is put in
 * front of the source when it is compiled. Set the prefixes before a path is first loaded, because
 * cached shaders keep the text they were compiled with.
 */
package ebak.l;

import ebak.gl.GlApi;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ShaderPrograms
{
    public static int linkProgram(GlApi gl, int vertexShader, int fragmentShader, String... attribs)
    {
        int program = gl.createProgram();
        if (program == 0) throw new RuntimeException("Unable to create program!");

        gl.attachShader(program, vertexShader);
        gl.attachShader(program, fragmentShader);
        // Attribute names get locations 0, 1, 2 in argument order, and they must be bound before
        // linking to take effect. For example, ("pos", "uv") puts pos at 0 and uv at 1.
        for(int i=0; i<attribs.length; i++) gl.bindAttribLocation(program, i, attribs[i]);
        gl.linkProgram(program);

        int[] linkStatus = new int[1];

        // 35714 = GL_LINK_STATUS
        gl.getProgramiv(program, 35714, linkStatus, 0);
        // A status of 0 means the link failed. The log is read into a 16 KiB buffer, cut to the
        // length GL reports, and the program is deleted before the exception is thrown.
        if (linkStatus[0] == 0)
        {
            byte[] bytes = new byte[16 * 1024];
            int[] len = new int[1];
            gl.getProgramInfoLog(program, bytes.length, len, 0, bytes, 0);

            String infoLog = new String(bytes, 0, len[0]);

            gl.deleteProgram(program);
            throw new RuntimeException("Failed to link program! infoLog:\n" + infoLog);
        }

        return program;
    }

    public static int loadVertexShader(GlApi gl, String path) throws IOException
    {
        // 35633 = GL_VERTEX_SHADER
        return compileShader(gl, path, 35633);
    }

    public static int compileShader(GlApi gl, String path, int type) throws IOException
    {
        Integer handle = shaderCache.get(path);
        // A cache hit returns before the resource is opened, so type and the prefixes are ignored
        // for that path.
        if(handle != null) return handle;

        InputStream inputStream = ShaderPrograms.class.getResourceAsStream(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        // 35632 = GL_FRAGMENT_SHADER
        String prefix = (type == 35632) ? fragmentPrefix : vertexPrefix;
        // The prefix is joined to the first source line with no separator, so a prefix that must
        // stand on its own line needs its own trailing '\n'.
        StringBuilder textBuilder = new StringBuilder(prefix);

        try
        {
            for(;;)
            {
                String line = reader.readLine();
                if(line == null) break;
                textBuilder.append(line).append('\n');
            }
        }
        finally
        {
            // close runs even when reading fails. IOException from reading or closing goes to the
            // caller, and nothing is cached.
            reader.close();
        }

        // The whole source, prefix included, is passed to GL as one string.
        String[] sources = new String[] { textBuilder.toString() };

        handle = gl.createShader(type);
        if (handle == 0) throw new RuntimeException("Unable to create shader!");

        gl.shaderSources(handle, 1, sources, null, 0);
        gl.compileShader(handle);

        int[] compileStatus = new int[1];

        // 35713 = GL_COMPILE_STATUS
        gl.getShaderiv(handle, 35713, compileStatus, 0);
        if (compileStatus[0] == 0)
        {
            byte[] bytes = new byte[16196];
            int[] len = new int[1];
            gl.getShaderInfoLog(handle, bytes.length, len, 0, bytes, 0);
            String infoLog = new String(bytes, 0, len[0]);

            // A shader that fails to compile is deleted and never cached, so the next call for
            // that path reads and compiles it again.
            gl.deleteShader(handle);
            throw new RuntimeException(path + " compilation failed! InfoLog[" + len[0] + "]:\n" + infoLog);
        }

        // Only shaders that compiled are stored, keyed by path.
        shaderCache.put(path, handle);

        return handle;
    }

    public static int loadFragmentShader(GlApi gl, String path) throws IOException
    {
        // 35632 = GL_FRAGMENT_SHADER
        return compileShader(gl, path, 35632);
    }

    public static void clearCache()
    {
        shaderCache.clear();
    }

    private static final Map<String, Integer> shaderCache = new HashMap<String, Integer>();
    public static String fragmentPrefix = "";
    public static String vertexPrefix = "";
}
