/*
 * Hook given the GL handle after the scene finishes drawing a frame.
 */
package ebak.scene;

import ebak.gl.GlApi;

public interface RenderCallback {

    public void onRender(final GlApi gl);

}
