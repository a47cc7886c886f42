/*
 * Holds a static table from OpenGL error codes to their GL_ constant names, filled by the static
 * block when the class first loads.
 */
package ebak.l;

import ebak.gl.GlApi;
import java.util.HashMap;
import java.util.Map;

public class GlErrors
{
    private static final Map<Integer, String> errorNames = new HashMap<Integer, String>();

    public static void checkErrors(GlApi gl)
    {
    }

    static
    {
        // The keys are the codes glGetError reports, so a code can be looked up and printed by
        // name.
        errorNames.put(0x0000, "GL_NO_ERROR");
        errorNames.put(0x0500, "GL_INVALID_ENUM");
        errorNames.put(0x0501, "GL_INVALID_VALUE");
        errorNames.put(0x0502, "GL_INVALID_OPERATION");
        errorNames.put(0x0503, "GL_STACK_OVERFLOW");
        errorNames.put(0x0504, "GL_STACK_UNDERFLOW");
        errorNames.put(0x0505, "GL_OUT_OF_MEMORY");
    }
}
