package ebak.android.glview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ebak.android.GameController;
import ebak.android.gl.GlesBinding;
import ebak.game.CupGame;
import ebak.game.TouchEvent;
import ebak.game.TouchEventQueue;
import ebak.gl.GlApi;
import ebak.l.Logger;
import ebak.scene.Scene;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the scene through gl on its GL thread; each drawn frame lets the game thread take one
 * step. A host without GLES hands it another GlApi before the surface is created.
 */
public class FreePlayGLView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Replace this only before the surface is created, so initialize, reshape and draw all get the
     * same GlApi.
     */
    public GlApi gl = new GlesBinding();

    public CupGame game;

    public final TouchEventQueue touchEvents = new TouchEventQueue();

    private GameController controller;

    public FreePlayGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, as GLSurfaceView requires. This asks for a GLES 2 context.
        setEGLContextClientVersion(2);
        // The view is its own renderer, and frames are drawn continuously from the start.
        setRenderer(this);
    }

    public void setup(GameController controller) {
        this.controller = controller;
        try {
            // The game reads the same queue that onTouchEvent fills. A load failure is rethrown
            // unchecked, so setup fails at once.
            game = new CupGame(controller, touchEvents);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stops the game thread, which waits until it has left, and stops drawing frames.
     */
    public void pauseGame() {
        // game stays null until setup runs, and OnlinePlayGLView never calls it.
        if (game != null) {
            try {
                game.stop();
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
        }
        // The thread has already stopped, so this only ends the frames that would let it step.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Draws frames again and starts the game thread if it is not running.
     */
    public void resumeGame() {
        // Frames come back first, because the game thread steps only as frames are drawn.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        if (game != null) {
            game.start();
        }
    }

    public void restartGame() {
        // Needs setup to have run first; before that game is null.
        game.restart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses reach the game. Moves and releases are dropped, and positions are cut to
        // whole pixels.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchEvents.enqueue(new TouchEvent((int) event.getX(), (int) event.getY()));
        }
        // Returning true for the press keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        try {
            // Runs on the GL thread each time a surface is created. The scene singleton is shared
            // by both GL views.
            Scene.getInstance().initialize(gl);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // The viewport starts at the origin and covers the whole surface.
        Scene.getInstance().reshape(gl, 0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Frame time is in milliseconds: 16,600,000 ns / 1,000,000 = 16.6 ms.
        long start = System.nanoTime();
        Scene.getInstance().draw(gl);
        // controller is null for the online view, which never runs setup.
        if (controller != null) {
            controller.showFrameTime((System.nanoTime() - start) / 1000000f);
        }
    }
}
