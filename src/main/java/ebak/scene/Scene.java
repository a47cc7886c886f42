package ebak.scene;

import ebak.k.BlockingBox;
import ebak.gl.GlApi;
import ebak.e.MathUtil;
import ebak.e.Matrix;
import ebak.e.Vector3;
import ebak.scene.node.SceneNode;
import ebak.shader.ColorShader;
import ebak.shader.DepthColorShader;
import ebak.shader.LightShader;
import ebak.l.Logger;
import ebak.l.ShaderPrograms;

import java.io.IOException;
import java.util.HashSet;

/**
 * Singleton which keeps track of the scene objects and animators and draws them.
 */
public class Scene {

    /**
     * Created in initialize; they stay null until then and are replaced on every call.
     */
    public static ColorShader shaderColor;
    public static DepthColorShader shaderZColor;
    public static LightShader shaderLight;

    // point the camera looks at
    public static final Vector3 cameraPosition = new Vector3(0, 0, -180f);

    // Direction of the light in the scene.  The w-value for a directional light is 0.
    public static float[] lightDirection = new Vector3(-0.5f, -0.5f, -0.5f).setLength(1f).toArrayWithW(0);
    public static float ambientLevel = 0.2f;

    public static final RenderState camera = new RenderState();

    private static Scene instance = null;

    public float frustumHeight;
    public float cameraDistance;

    public RenderCallback renderCallback;

    private int viewWidth;
    private int viewHeight;

    /**
     * States taken when the scene is drawn.
     */
    public final BlockingBox<SceneState> pendingStates = new BlockingBox<SceneState>();

    /**
     * Receives {@link SceneState#Start} after each drawn frame.
     */
    public final BlockingBox<SceneState> completedStates = new BlockingBox<SceneState>();

    /**
     * A set of animators which this scene will update when this scene is drawn.
     */
    public final HashSet<Activatable> animators = new HashSet<Activatable>();
    public final HashSet<SceneNode> objects = new HashSet<SceneNode>();

    /**
     * Set once {@link SceneState#Disable} is taken from {@link #pendingStates}; nothing is drawn afterwards.
     */
    public volatile boolean disabled = false;

    // scratch computational variables
    public float[] viewPoint = new float[4];
    public float[] scratchVector = new float[4];

    private Scene() {
    }

    /**
     * Distance between the translation of the given object's transform and the given point.
     */
    public static float distanceToObject(SceneNode b, float[] scratchVector) {
        return distanceBetween(b.transform, scratchVector);
    }

    /**
     * Reads the translation from indices 12-14 of a column-major 4x4 matrix and measures its
     * distance to the first three components of pointB.
     */
    public static float distanceBetween(float[] tA, float[] pointB) {
        float ldx = tA[12] - pointB[0];
        float ldy = tA[13] - pointB[1];
        float ldz = tA[14] - pointB[2];
        float dist = MathUtil.sqrt(ldx * ldx + ldy * ldy + ldz * ldz);
        return dist;
    }

    /**
     * Thread-safe; only one scene exists.
     */
    public static synchronized Scene getInstance() {
        if (instance == null) {
            instance = new Scene();
        }
        return instance;
    }

    /**
     * Throws IAE if both are true.
     */
    private static void checkNotBoth(Describable obj) {
        // can't be both an obj and an animator
        if (obj instanceof Animator && obj instanceof SceneNode) {
            throw new IllegalArgumentException("Scene cannot handle instances which are both Animator and Obj!");
        }
    }

    /**
     * Advances to the next state if there is one.
     *
     * @return true if should render
     */
    private boolean advanceState() {
        // Blocks on pendingStates until a state arrives, so each frame needs one pending state.
        // Any state other than Start skips the frame.
        SceneState next = this.pendingStates.takeUnchecked();
        this.disabled = next == SceneState.Disable;
        return next == SceneState.Start;
    }

    /**
     * Loads the shaders and sets up the GL state of this scene.
     */
    public void initialize(final GlApi gl) throws IOException {

        // Cached shaders are cleared first so a new GL context reloads them instead of reusing
        // stale handles.
        ShaderPrograms.clearCache();
        shaderColor = new ColorShader(gl);
        shaderZColor = new DepthColorShader(gl);
        shaderLight = new LightShader(gl);

        gl.setClearColor(0, 0, 0, 0);
        gl.setClearDepth(1);
        gl.enable(2929 /* GL_DEPTH_TEST */);
        gl.setDepthFunc(513 /* GL_LESS */);
        gl.setDepthRange(0, 2000);
        gl.setDepthMask(true);
        gl.enable(2884 /* GL_CULL_FACE */);

        gl.setCullFace(1029 /* GL_BACK */);
    }

    /**
     * Determines the camera and projection for the new view size.
     * The OpenGL viewport and the view must agree on the:
     * <p/>
     * - aspect ratio
     * - relative scale between viewport and view.
     */
    public void reshape(final GlApi gl, int x, int y, final int width, final int height) {
        Logger.log("reshape x=" + x + ", y=" + y + ", width=" + width + ", height=" + height);

        viewWidth = width;
        viewHeight = height;

        // scaling this allows the model to cover more area.
        float ratio = (float) width / (float) height;
        // Keeps the visible height at 230 units for wide views. Below an aspect of about 1.13 it
        // grows as 260·height/width, so the width stays covered.
        float yScale = ratio < 1.1304348f ? 260.0f * height / width : 230;

        frustumHeight = yScale;

        float fov = 40;
        float halfFov = MathUtil.toRadians(fov * 0.5f);
        float cos = MathUtil.cos(halfFov);
        cos *= cos;
        // Distance at which the half-height yScale/2 fills a 40° vertical FOV: d = (h/2)·cos/sin,
        // computed from cos² to avoid a tangent.
        cameraDistance = MathUtil.sqrt((yScale * (0.25f * yScale)) * cos / (1 - cos));
        Matrix.setLookAtM(camera.viewMatrix, 0, 0f, 120f, cameraDistance, cameraPosition.x, cameraPosition.y, cameraPosition.z, 0f, 1.0f, 0.0f);

        // The inverse view matrix is needed by unproject to map view-space points back to world
        // space.
        Matrix.invert(camera.inverseViewMatrix, 0, camera.viewMatrix, 0);

        Logger.log("camZ:" + cameraDistance);

        // Adjust the viewport based on geometry changes
        gl.setViewport(0, 0, width, height);

        // Set the projection
        float near = 10.0f;
        float far = 2000;
        float vertFov = fov;
        Matrix.perspective(camera.projectionMatrix, 0, vertFov, (float) width / height, near, far);
        Matrix.multiply(camera.viewProjectionMatrix, 0, camera.projectionMatrix, 0, camera.viewMatrix, 0);
    }

    /**
     * Projects the point on-screen to the nearest 3D point on the XY plane.
     * @param floatOut in 3D space
     * @param viewX    in Android view space
     * @param viewY    in Android view space
     */
    public void unproject(final float[] floatOut, int viewX, int viewY) {
        // Moves the origin to the view center and flips y, since view y grows downward.
        float viewScaleX = viewX - viewWidth * 0.5f;
        float viewScaleY = viewHeight * 0.5f - viewY;

        // World units per pixel at the frustum height; a zero viewHeight before reshape divides by
        // zero.
        float scale = frustumHeight / viewHeight;

        viewPoint[0] = viewScaleX * scale;
        viewPoint[1] = viewScaleY * scale;
        viewPoint[2] = camera.viewMatrix[14];
        viewPoint[3] = 1;

        // apply camera transform; put it in world space
        Matrix.transformVector(floatOut, 0, camera.inverseViewMatrix, 0, viewPoint, 0);
    }

    /**
     * Animators are checked first, so an Activatable SceneNode that is not an Animator lands only
     * in animators.
     */
    public synchronized void add(Describable... objs) {
        for (Describable inst : objs) {
            checkNotBoth(inst);
            if (inst instanceof Activatable) {
                animators.add((Activatable) inst);
            } else if (inst instanceof SceneNode) {
                objects.add((SceneNode) inst);
            }
        }
    }

    public synchronized String describe() {
        StringBuilder str = new StringBuilder();
        str.append("Objects:\n");
        for (SceneNode obj : objects) {
            str.append(obj.describe()).append('\n');
        }
        str.append("Animators:\n");
        for (Activatable p : animators) {
            str.append(p.describe()).append('\n');
        }
        return str.toString();
    }

    /**
     * Draw a scene.
     */
    public void draw(final GlApi gl) {
        // Once disabled, draw never takes another pending state.
        if (!disabled) {
            if (advanceState()) {
                gl.clear(16640 /* GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT */);

                // Holds the scene lock while drawing so add and remove cannot change the sets
                // mid-iteration.
                synchronized (this) {
                    for (SceneNode obj : objects) {
                        obj.draw(gl, camera);
                    }

                    // tell all relevant animators to kick in
                    for (Activatable p : animators) {
                        p.setActive(true);
                    }
                }
                // Posts completion outside the lock, before the render callback.
                completedStates.put(SceneState.Start);

                if (renderCallback != null) {
                    renderCallback.onRender(gl);
                }
            }
        }
    }

    public synchronized void remove(Describable ... objs) {
        for (Describable inst : objs) {
            checkNotBoth(inst);
            if (inst instanceof Activatable) {
                animators.remove(inst);
            } else if (inst instanceof SceneNode) {
                objects.remove(inst);
            }
        }
    }


}
