/*
 * Shows an HTML info message with one button, and keeps separate Runnables for the button click
 * and for the back action. showInfo replaces the message and both Runnables together. Either
 * Runnable may be null, which makes that event do nothing. The text renders whenever both the
 * message and the inflated text view are present, so showInfo may run before inflation.
 */
package ebak.android.lay;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ebak.android.R;
import ebak.android.callback.ActionCallback;

public class InfoLayout extends LinearLayout implements View.OnClickListener, ActionCallback {

    private TextView textView;

    private Button button;

    private String message;

    public Runnable actionCallback;

    public Runnable clickAction;

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        this.textView = (TextView) findViewById(R.id.info_textview);
        this.button = (Button) findViewById(R.id.info_button);
        // The listener is bound at inflation, so clicks before showInfo find clickAction null and
        // are dropped.
        this.button.setOnClickListener(this);
        refreshText();
    }

    public synchronized void showInfo(String message, Runnable clickAction, Runnable actionCallback) {
        this.message = message;
        this.clickAction = clickAction;
        this.actionCallback = actionCallback;
        refreshText();
    }

    private void refreshText() {
        if (textView != null && message != null) {
            textView.setText(Html.fromHtml(message));
        }
    }

    @Override
    public void onAction() {
        if (actionCallback != null) {
            actionCallback.run();
        }
    }

    @Override
    public void onClick(View view) {
        if (clickAction != null) {
            clickAction.run();
        }
    }

}
