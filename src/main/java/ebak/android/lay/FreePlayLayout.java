/*
 * Hosts the free-play OpenGL view and its status text views, and forwards lifecycle, menu and back
 * events to that view. The GameController can be set before or after inflation; whichever of
 * onFinishInflate and setCallback runs second calls glView.setup. Start/stop and pause/resume map
 * to the view's resumeGame and pauseGame. A single Restart menu item restarts the game.
 */
package ebak.android.lay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import ebak.android.GameController;
import ebak.android.R;
import ebak.android.glview.FreePlayGLView;
import ebak.android.callback.ActionCallback;
import ebak.android.callback.MenuHandler;
import ebak.android.callback.PauseResumeListener;
import ebak.android.callback.StartStopListener;

public class FreePlayLayout extends LinearLayout implements ActionCallback, PauseResumeListener, MenuHandler, StartStopListener {

    public TextView levelTextView, topTextView, msgTextView, frameTimeTextView;

    public FreePlayGLView glView;

    private GameController callback;

    public FreePlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        glView = (FreePlayGLView) findViewById(R.id.fp_gl);
        levelTextView = (TextView) findViewById(R.id.fp_level);
        topTextView = (TextView) findViewById(R.id.fp_top);
        msgTextView = (TextView) findViewById(R.id.fp_msg);
        frameTimeTextView = (TextView) findViewById(R.id.fp_frameTime);
        // The controller arrived first, so setup happens here now that the view exists.
        if (callback != null) {
            glView.setup(callback);
        }
    }

    public synchronized void setCallback(GameController callback) {
        this.callback = callback;
        if (glView != null) {
            glView.setup(callback);
        }
    }

    public void pauseGame() {
        if (glView != null) {
            glView.pauseGame();
        }
    }

    @Override
    public void onCreateMenu(final Menu menu) {
        // Item id 0 is the one matched in onMenuItemSelected; any other id is ignored there.
        menu.add(0, 0, 0, "Restart");
    }

    @Override
    public void onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                // restart
                glView.restartGame();
                break;
        }
    }

    @Override
    public synchronized void onStart() {
        // start game
        if (glView != null) {
            glView.resumeGame();
        }
    }

    @Override
    public synchronized void onStop() {
        if (glView != null) {
            glView.pauseGame();
        }
    }

    /**
     * Unlike pauseGame, this calls the view's own onPause rather than its pauseGame.
     */
    public synchronized void pauseGameView() {
        if (glView != null) {
            glView.onPause();
        }
    }

    /**
     * Pauses the game before going to the main screen; showing free play again starts it.
     */
    @Override
    public synchronized void onAction() {
        // Only callback is checked, so glView must already be set by inflation before any back
        // action.
        if (callback != null) {
            glView.pauseGame();
            callback.showMainMenu();
        }
    }

    /**
     * onPause and onStop both pause, and onResume and onStart both resume, so either pair of
     * lifecycle events drives the game.
     */
    @Override
    public void onPause() {
        if (glView != null) {
            glView.pauseGame();
        }
    }

    @Override
    public void onResume() {
        if (glView != null) {
            glView.resumeGame();
        }
    }

}
