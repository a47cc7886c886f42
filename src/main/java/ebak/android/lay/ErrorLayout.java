/*
 * Shows an error message with one button that runs a Runnable supplied by the caller. showError
 * may come before or after inflation. refreshError shows the text and attaches the click listener
 * only when both the message and the text view exist, so the button does nothing until then.
 */
package ebak.android.lay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ebak.android.R;

public class ErrorLayout extends LinearLayout implements View.OnClickListener {

    private TextView textView;

    private Button button;

    private String message;

    public Runnable action;

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        this.textView = (TextView) findViewById(R.id.error_textview);
        this.button = (Button) findViewById(R.id.error_button);
        refreshError();
    }

    public synchronized void showError(String message, Runnable action) {
        this.message = message;
        this.action = action;
        refreshError();
    }

    private void refreshError() {
        if (message != null && textView != null) {
            textView.setText(message);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // With no action set, a click does nothing.
        if (action != null) {
            action.run();
        }
    }

}
