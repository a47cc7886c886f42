/*
 * Shows an HTML account-reset message built by a BankruptPage presenter, and sends its two buttons
 * and the back action to that presenter. The message and the text view can arrive in either order.
 * Inflation, setCallback and showMessage each call refreshText, which renders only once both
 * exist. The OK button submits the player's id through the controller's state store, and
 * AccountResetAction calls presenter.buy when that completes.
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
import ebak.protocol.model.Player;
import ebak.ui.BankruptPage;

public class AccountResetLayout extends LinearLayout implements View.OnClickListener, ActionCallback {

    private TextView textView;

    private Button okButton, mainButton;

    private GameController controller;

    public BankruptPage presenter;

    private String message;

    public AccountResetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        this.textView = (TextView) findViewById(R.id.ar_textview);
        this.okButton = (Button) findViewById(R.id.ar_ok);
        this.okButton.setOnClickListener(this);
        this.mainButton = (Button) findViewById(R.id.ar_main);
        this.mainButton.setOnClickListener(this);
        refreshText();
    }

    public synchronized void setCallback(GameController controller) {
        this.controller = controller;
        presenter = new BankruptPage(controller);
        refreshText();
    }

    /**
     * Needs setCallback first, because the presenter that builds the message is null until then.
     */
    public void showMessage(Player account, String email) {
        message = presenter.buildMessage(account, email);
        refreshText();
    }

    private void refreshText() {
        if (message != null && textView != null) {
            textView.setText(Html.fromHtml(message));
        }
    }

    @Override
    public void onClick(View view) {
        if (presenter != null) {
            if (view == okButton) {
                // The player id comes from the presenter, so the presenter must already hold a
                // player when OK is pressed.
                controller.stateStore.submit(presenter.player.playerId, new AccountResetAction(this, controller));
            } else if (view == mainButton) {
                presenter.refresh();
            }
        }
    }

    @Override
    public void onAction() {
        if (presenter != null) {
            presenter.goBack();
        }
    }

}
