/*
 * Bid screen that shows a BidPage presenter's HTML summary of the player and lets the user pick a
 * bid with a seek bar and step buttons. The user can then place the bid, go all in, or refresh.
 * The seek bar is offset by one, so progress p stands for a bid of p + 1 lives. refreshView runs
 * after inflation, setCallback and setAccount, and redraws only when the presenter, the views and
 * the player are all set.
 */
package ebak.android.lay;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ebak.android.GameController;
import ebak.android.R;
import ebak.android.callback.ActionCallback;
import ebak.protocol.model.Player;
import ebak.ui.BidPage;
import ebak.l.TextUtils;

public class BidLayout extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ActionCallback {

    private TextView infoTextView;

    private TextView bidTextView;

    private SeekBar seekBar;

    private Button mainButton, takeBidButton, allInButton, decBidButton, incBidButton;

    private Player player;

    private GameController controller;

    private BidPage presenter;

    /**
     * -1 means no countdown is under way; otherwise it holds the last matched value, which can
     * only be 2 or 1.
     */
    private int lastProgress = -1;

    public BidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onFinishInflate() {
        this.infoTextView = (TextView) findViewById(R.id.bid_infotextview);
        this.bidTextView = (TextView) findViewById(R.id.bid_bidtextview);
        this.seekBar = (SeekBar) findViewById(R.id.bid_seekbar);
        this.mainButton = (Button) findViewById(R.id.bid_mainbutton);
        this.takeBidButton = (Button) findViewById(R.id.bid_takebidbutton);
        this.allInButton = (Button) findViewById(R.id.bid_allinbutton);
        this.decBidButton = (Button) findViewById(R.id.bid_decbidbutton);
        this.incBidButton = (Button) findViewById(R.id.bid_incbidbutton);
        this.mainButton.setOnClickListener(this);
        this.takeBidButton.setOnClickListener(this);
        this.allInButton.setOnClickListener(this);
        this.incBidButton.setOnClickListener(this);
        this.decBidButton.setOnClickListener(this);
        // adjust controls
        refreshView();
    }

    public synchronized void setCallback(GameController controller) {
        this.controller = controller;
        presenter = new BidPage(controller);
        refreshView();
    }

    public synchronized void setAccount(Player player) {
        this.player = player;
        refreshView();
    }

    private void refreshView() {
        if (presenter != null && infoTextView != null && player != null) {
            // update textviews
            infoTextView.setText(Html.fromHtml(presenter.buildHtml(player)));
            // GONE removes the all-in button from the layout whenever the presenter says all-in is
            // not allowed.
            int allInVisibility = (presenter.canAllIn()) ? View.VISIBLE : View.GONE;
            allInButton.setVisibility(allInVisibility);
            // adjust bid controls
            int bidCount = player.lives;
            // maximum 500 lives can be used in bid
            bidCount = Math.min(bidCount, 500);
            // adjust seekbar
            seekBar.setMax(bidCount - 1);
            // The bar's maximum is lives - 1 because progress 0 means a bid of 1. With 800 lives
            // the count is capped at 500, so the bar runs 0..499 and bids run 1..500.
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setProgress(0);
            // Calling the listener directly shows the label for a bid of 1, even when the progress
            // was already 0 and no change event fires.
            onProgressChanged(seekBar, 0, false);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 4 is shown as a bid of 5.
        bidTextView.setText("Your bid: " + TextUtils.describeCount(progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Each back action checks the current progress against a countdown of 2, 1, 0 over successive
     * actions; completing it starts the count again. Any other value, or any bid, all-in or main
     * click, resets lastProgress to -1.
     */
    @Override
    public synchronized void onAction() {
        if (presenter != null) {
            // Example: progress 2, then 1, then 0 on three back actions moves lastProgress from -1
            // to 2 to 1 and back to -1. Progress 3 at any step resets it to -1. goBack runs on
            // every action, whether or not the value matched.
            int newProgress = seekBar.getProgress();
            // track the sequence of progress values 2, 1, 0 seen on successive actions
            if ((lastProgress < 0 && newProgress == 2) || newProgress == lastProgress - 1) {
                if (newProgress == 0) {
                    lastProgress = -1;
                } else {
                    lastProgress = newProgress;
                }
            } else {
                lastProgress = -1;
            }
            // execute action
            presenter.goBack();
        }
    }

    @Override
    public synchronized void onClick(View view) {
        // Clicks are ignored until the presenter, the inflated views and the player are all set.
        if (presenter != null && infoTextView != null && player != null) {
            if (view == takeBidButton) {
                lastProgress = -1;
                // Turns the zero-based progress into the bid amount, so progress 0 places a bid of
                // 1.
                presenter.placeBid(seekBar.getProgress() + 1);
            } else if (view == allInButton) {
                lastProgress = -1;
                presenter.allIn();
            } else if (view == decBidButton) {
                // The step buttons only move the seek bar, whose listener updates the label; the
                // countdown state is left as it is.
                seekBar.incrementProgressBy(-1);
            } else if (view == incBidButton) {
                seekBar.incrementProgressBy(1);
            } else if (view == mainButton) {
                lastProgress = -1;
                presenter.refresh();
            }
        }
    }

}
