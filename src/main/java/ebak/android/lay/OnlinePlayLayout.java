/*
 * Online game screen that shows the player's lives and the current bid above an OpenGL view, and
 * drives a GamePage presenter. showState fills the labels, hands the presenter to the GL view,
 * then begins the round. setCallback must come first, or showState does nothing. Start/stop go to
 * the presenter, pause/resume go to the GL view, and the back action asks the presenter to pause.
 */
package ebak.android.lay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ebak.android.GameController;
import ebak.android.R;
import ebak.android.glview.OnlinePlayGLView;
import ebak.android.callback.ActionCallback;
import ebak.android.callback.PauseResumeListener;
import ebak.android.callback.StartStopListener;
import ebak.protocol.model.Player;
import ebak.ui.GamePage;

public class OnlinePlayLayout extends LinearLayout implements ActionCallback, PauseResumeListener, StartStopListener {

    private TextView creditsTextView, bidTextView;

    public TextView messageTextView;

    private OnlinePlayGLView glView;

    private GamePage presenter;

    public OnlinePlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        creditsTextView = (TextView) findViewById(R.id.op_credits);
        bidTextView = (TextView) findViewById(R.id.op_bid);
        messageTextView = (TextView) findViewById(R.id.op_msg);
        glView = (OnlinePlayGLView) findViewById(R.id.op_gl);
    }

    public synchronized void setCallback(GameController controller) {
        presenter = new GamePage(controller);
    }

    public synchronized void showState(Player player, int bid, int ticket, int startLevel) {
        if (presenter != null) {
            creditsTextView.setText("Dellas: " + player.lives);
            bidTextView.setText("Bid: " + bid);
            // The GL view gets the presenter before begin, so it already holds it when the round
            // starts.
            glView.presenter = presenter;
            presenter.begin(player, bid, ticket, startLevel);
        }
    }

    @Override
    public synchronized void onStart() {
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public synchronized void onStop() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * Calls the view's own onPause, not pauseGame as onPause below does.
     */
    public synchronized void pauseGame() {
        if (glView != null) {
            glView.onPause();
        }
    }

    @Override
    public synchronized void onAction() {
        // Back pauses the game through the presenter rather than leaving the screen.
        if (presenter != null) {
            presenter.onPause();
        }
    }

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
