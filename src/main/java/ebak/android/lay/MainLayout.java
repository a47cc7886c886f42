/*
 * Main menu screen whose four buttons are wired to small listener classes that read this layout's
 * package-private controller. bindButtons runs after inflation, setCallback and
 * setRemoveAdVisible. It binds only once both the buttons and the controller exist, and it builds
 * all four listeners again each time. The back action sends the user to the device home screen
 * rather than to another screen of the game.
 */
package ebak.android.lay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import ebak.android.GameController;
import ebak.android.R;
import ebak.android.callback.ActionCallback;

public class MainLayout extends RelativeLayout implements ActionCallback {

    private Button freePlayButton, onlinePlayButton, topListButton, removeAdButton;

    private boolean removeAdVisible;

    /**
     * Package-private so the Main*Click listeners can reach it at click time.
     */
    GameController controller;

    public MainLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        freePlayButton = (Button) findViewById(R.id.m_fpButton);
        onlinePlayButton = (Button) findViewById(R.id.m_opButton);
        topListButton = (Button) findViewById(R.id.m_topListButton);
        removeAdButton = (Button) findViewById(R.id.m_removeAdButton);
        bindButtons();
    }

    public synchronized void setCallback(GameController controller) {
        this.controller = controller;
        bindButtons();
    }

    /**
     * The visibility takes effect only when bindButtons can run, so a value set before inflation
     * or setCallback shows up later.
     */
    public synchronized void setRemoveAdVisible(boolean value) {
        this.removeAdVisible = value;
        bindButtons();
    }

    private void bindButtons() {
        if (freePlayButton != null && controller != null) {
            freePlayButton.setOnClickListener(new MainFreePlayClick(this));
            onlinePlayButton.setOnClickListener(new MainOnlinePlayClick(this));
            topListButton.setOnClickListener(new MainTopListClick(this));
            removeAdButton.setOnClickListener(new MainRemoveAdClick(this));
            // remove ad button
            removeAdButton.setVisibility((removeAdVisible) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public synchronized void onAction() {
        if (controller != null) {
            // return to home screen
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK lets the home intent be started from a context outside its task.
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            controller.activity.startActivity(startMain);
        }
    }

}
