/*
 * Shows a game result as HTML that a ResultPage presenter builds from the player and a three-int
 * message. The OK button, the main button and the back action all go to the presenter. The text
 * view and the message may arrive in either order; refreshText renders only when both exist. OK
 * commits directly through the presenter, with no asynchronous step.
 */
package ebak.android.lay;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ebak.android.GameController;
import ebak.android.R;
import ebak.android.callback.ActionCallback;
import ebak.net.message.ThreeIntMessage;
import ebak.protocol.model.Player;
import ebak.ui.ResultPage;

public class GameResLayout extends LinearLayout implements View.OnClickListener, ActionCallback {

    private TextView textView;

    private Button okButton, mainButton;

    private ResultPage presenter;

    private String message;

    public GameResLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        this.textView = (TextView) findViewById(R.id.gameres_textview);
        this.okButton = (Button) findViewById(R.id.gameres_ok);
        this.okButton.setOnClickListener(this);
        this.mainButton = (Button) findViewById(R.id.gameres_main);
        this.mainButton.setOnClickListener(this);
        refreshText();
    }

    public synchronized void setCallback(GameController controller) {
        presenter = new ResultPage(controller);
        refreshText();
    }

    /**
     * Needs setCallback first, since the presenter builds the HTML and is null before then.
     */
    public void showMessage(Player account, ThreeIntMessage message) {
        this.message = presenter.buildHtml(account, message);
        refreshText();
    }

    private void refreshText() {
        if (message != null && textView != null) {
            textView.setText(Html.fromHtml(message));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks before setCallback are ignored.
        if (presenter != null) {
            if (view == okButton) {
                presenter.commit();
            } else if (view == mainButton) {
                presenter.refresh();
            }
        }
    }

    /**
     * Back also goes through the presenter, so the presenter decides where to return.
     */
    @Override
    public void onAction() {
        if (presenter != null) {
            presenter.goBack();
        }
    }

}
