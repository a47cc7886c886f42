package ebak.android.glview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ebak.ui.GamePage;

/**
 * Draws the online round like free play; it owns no game of its own (setup is never called), and
 * touches go to the page that runs the round.
 */
public class OnlinePlayGLView extends FreePlayGLView {

    /**
     * Stays null until the page assigns it, and presses before that are dropped.
     */
    public GamePage presenter;

    public OnlinePlayGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inherited touchEvents queue gets nothing here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && presenter != null) {
            presenter.onPointer((int) event.getX(), (int) event.getY());
        }
        // Consumes the gesture even when the press is dropped.
        return true;
    }
}
