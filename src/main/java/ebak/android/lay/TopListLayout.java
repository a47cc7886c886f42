/*
 * Shows the top list as HTML that a TopListPage presenter renders into a WebView. The OK button
 * and the back action are both handled by the presenter. The presenter is package-private so
 * TopListOkClick can call onClose on it.
 */
package ebak.android.lay;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import ebak.android.GameController;
import ebak.android.R;
import ebak.android.callback.ActionCallback;
import ebak.protocol.model.Profile;
import ebak.ui.TopListPage;

import java.util.List;

public class TopListLayout extends LinearLayout implements ActionCallback {

    private WebView webView;

    private Button okButton;

    TopListPage presenter;

    public TopListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        this.webView = (WebView) findViewById(R.id.toplist_webview);
        this.okButton = (Button) findViewById(R.id.toplist_okButton);
        bindButtons();
    }

    public synchronized void setCallback(GameController controller) {
        presenter = new TopListPage(controller);
    }

    /**
     * Needs both inflation and setCallback first, since webView and presenter are used without
     * checks. Null is passed for the base URL, MIME type and history URL.
     */
    public void loadTopList(List<Profile> entries, List<Profile> facebookFriends) {
        webView.loadDataWithBaseURL(null, presenter.render(entries, facebookFriends), null,
                "utf-8", null);
    }

    @Override
    public synchronized void onAction() {
        if (presenter != null) {
            presenter.goBack();
        }
    }

    private void bindButtons() {
        okButton.setOnClickListener(new TopListOkClick(this));
    }

}
