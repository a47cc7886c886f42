/*
 * Drives the Android screens for the game. The constructor inflates each screen layout once, wires
 * most of them back to this controller, and shows the main menu. Every screen change goes through
 * showView, which swaps the single child of the activity's content area and records it as
 * currentView; setMessage and the session pause/resume hooks act on whichever screen that is.
 * Other threads reach the views through post, which queues work on the UI handler. Saved game
 * state and the best level live in SharedPreferences.
 */
package ebak.android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ebak.android.callback.PauseResumeListener;
import ebak.android.service.PurchaseState;
import ebak.android.service.StateStore;
import ebak.android.service.TopListLauncher;
import ebak.android.lay.AccountResetLayout;
import ebak.android.lay.BidLayout;
import ebak.android.lay.ErrorLayout;
import ebak.android.lay.FreePlayLayout;
import ebak.android.lay.GameResLayout;
import ebak.android.lay.InfoLayout;
import ebak.android.lay.MainLayout;
import ebak.android.lay.OnlinePlayLayout;
import ebak.android.lay.SelectAccountLayout;
import ebak.android.lay.TopListLayout;
import ebak.net.message.ThreeIntMessage;
import ebak.net.message.TripleMessage;
import ebak.protocol.model.Player;
import ebak.protocol.model.Profile;
import ebak.net.ServerConnection;
import ebak.l.Logger;
import ebak.l.TextUtils;
import ebak.strings.EncodedStrings;

import java.util.ArrayList;
import java.util.List;

public class GameController extends ebak.game.GameController {
    /**
     * Must run on a thread with a Looper, normally the main thread. The field initializer binds
     * uiHandler to the constructing thread, and showMainMenu at the end touches views directly.
     * errorLayout and infoLayout get no callback here; showDialog hands them their runnables on
     * each call instead.
     */
    public GameController(MainActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
        this.accountFetcher = new PlusAccountFetcher(this);
        connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        progressController = new ProgressController(activity, this);
        this.connection = new ServerConnection(this, progressController);
        stateStore = new StateStore(this);
        mainLayout = (MainLayout)activity.getLayoutInflater().inflate(R.layout.main_layout, null);
        freePlayLayout = (FreePlayLayout)activity.getLayoutInflater().inflate(R.layout.freeplay_layout, null);
        topListLayout = (TopListLayout)activity.getLayoutInflater().inflate(R.layout.toplist_layout, null);
        selectAccountLayout = (SelectAccountLayout) activity.getLayoutInflater().inflate(R.layout.selectaccount_layout, null);
        errorLayout = (ErrorLayout) activity.getLayoutInflater().inflate(R.layout.error_layout, null);
        bidLayout = (BidLayout) activity.getLayoutInflater().inflate(R.layout.bid_layout, null);
        onlinePlayLayout = (OnlinePlayLayout) activity.getLayoutInflater().inflate(R.layout.onlineplay_layout, null);
        gameResLayout = (GameResLayout) activity.getLayoutInflater().inflate(R.layout.gameres_layout, null);
        accountResetLayout = (AccountResetLayout) activity.getLayoutInflater().inflate(R.layout.accountreset_layout, null);
        infoLayout = (InfoLayout)activity.getLayoutInflater().inflate(R.layout.info_layout, null);
        mainLayout.setCallback(this);
        freePlayLayout.setCallback(this);
        topListLayout.setCallback(this);
        selectAccountLayout.setCallback(this);
        bidLayout.setCallback(this);
        onlinePlayLayout.setCallback(this);
        gameResLayout.setCallback(this);
        accountResetLayout.setCallback(this);
        showMainMenu();
    }

    /**
     * Lets any thread update a text view: setText runs later on the UI handler's thread, so the
     * text appears after this returns. Being synchronized, it shares this controller's lock with
     * lookupName.
     */
    private synchronized void setTextOnUi(final TextView view, final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }

    @Override
    public void setLevel(int level) {
        setTextOnUi(freePlayLayout.levelTextView, String.format("Level: %d", level));
        // Stores level as the new best under "Top" only when it beats the stored value; with
        // nothing stored, the default of -1 lets level 0 through. Example: with 5 stored, level 7
        // writes 7 and level 5 writes nothing.
        if (level > prefs.getInt("Top", -1)) {
            Editor editor = prefs.edit();
            editor.putInt("Top", level);
            editor.commit();
        }
    }

    @Override
    public void setTopLevel(int top) {
        setTextOnUi(freePlayLayout.topTextView, String.format("Top: %d", top));
    }

    @Override
    public void setMessage(String msg) {
        // Messages land only on the free-play or online-play screen; on any other current screen
        // they are dropped.
        if (currentView == freePlayLayout)
            setTextOnUi(freePlayLayout.msgTextView, msg);
        else if (currentView == onlinePlayLayout)
            setTextOnUi(onlinePlayLayout.messageTextView, msg);
    }

    @Override
    public void clearMessage() {
        setMessage("");
    }

    public void showFrameTime(float frameTime) {
        setTextOnUi(freePlayLayout.frameTimeTextView, String.format("%.2fms", frameTime));
    }

    @Override
    public void clearSavedState() {
        // Removes the saved game, so readSaved returns null afterwards; commit writes
        // synchronously before returning.
        Editor editor = prefs.edit();
        editor.remove("SavedGameState");
        editor.commit();
    }

    @Override
    public String readSaved() {
        // Null when nothing has been saved, or after clearSavedState.
        return prefs.getString("SavedGameState", null);
    }

    @Override
    public void saveState(String state) {
        Editor editor = prefs.edit();
        editor.putString("SavedGameState", state);
        editor.commit();
    }

    private void showView(ViewGroup view) {
        // Replaces whatever the content area holds with view, sized to the content area's own
        // layout width and height, and records it as currentView for setMessage and the session
        // hooks.
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(view, new LinearLayout.LayoutParams(
                activity.contentLayout.getLayoutParams().width,
                activity.contentLayout.getLayoutParams().height));
        currentView = view;
    }

    @Override
    public List<String> listGoogleAccounts() {
        Logger.log("Test trace:\n" + Logger.stackTraceToString(new Throwable()));
        // Takes every account AccountManager reports, of any type, and keeps only its name; with
        // no accounts the list is empty.
        Account[] accounts = AccountManager.get(activity).getAccounts();
        List<String> res = new ArrayList<>();
        for (Account account: accounts)
            res.add(account.name);
        return res;
    }

    @Override
    public synchronized String lookupName(String login) throws Exception{
        // The progress dialog is shown for the fetch and hidden in finally, so it also closes when
        // fetchAccountName throws. Because the method is synchronized, setTextOnUi and other
        // lookups on this controller wait until the fetch returns.
        progressController.show(TextUtils.xorBytes(EncodedStrings.encodedStringJ));
        try {
            return accountFetcher.fetchAccountName(login);
        } finally {
            progressController.hide();
        }
    }

    /**
     * Cached version, parsed on the first call to getAppVersion and reused afterwards.
     */
    private TripleMessage appVersion = null;

    @Override
    public TripleMessage getAppVersion() {
        try {
            if (appVersion == null) {
                PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                String[] vers = pi.versionName.split("\\.");
                appVersion = new TripleMessage(
                        Integer.parseInt(vers[0]),
                        Integer.parseInt(vers[1]),
                        Integer.parseInt(vers[2]));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return appVersion;
    }

    @Override
    public boolean hasNetwork() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false.
        boolean hasNetwork = (activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting();
        Logger.log("hasNetwork = " + hasNetwork);
        return hasNetwork;
    }

    @Override
    public void post(Runnable r) {
        // Runs r on the thread that built this controller, after anything already queued there.
        uiHandler.post(r);
    }

    @Override
    protected void reloadProfiles() {
        stateStore.save();
    }

    @Override
    public void showDialog(String msg, Runnable confirm, Runnable cancel) {
        // Fills the info screen with the message and both actions, then makes it the current
        // screen.
        infoLayout.showInfo(msg, confirm, cancel);
        showView(infoLayout);
    }

    @Override
    public void saveProfile(final Player account) {
        // Loading the state may block, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PurchaseState state = stateStore.load();
                // A null state shows nothing. A purchased state logs in on this worker thread; any
                // other state posts the reset screen to the UI thread.
                if (state != null) {
                    if (state.purchased)
                        login(account);
                    else
                        showAccountReset(account, state.message);
                }
            }
        }).start();
    }

    private void applyName(Player a, String name) {
        accountResetLayout.showMessage(a, name);
        showView(accountResetLayout);
    }

    /**
     * Called from saveProfile's worker thread, so the view change is posted to the UI thread
     * rather than done here.
     */
    private void showAccountReset(final Player a, final String name) {
        post(new Runnable() {
            @Override
            public void run() {
                applyName(a, name);
            }
        });
    }

    @Override
    protected void updateList(List<String> logins, List<Player> accounts) {
        selectAccountLayout.showAccounts(logins, accounts);
        showView(selectAccountLayout);
    }

    @Override
    public void showProfile(Player a) {
        showView(bidLayout);
        bidLayout.setAccount(a);
    }

    @Override
    public void showDialog(String msg, Runnable callback) {
        errorLayout.showError(msg, callback);
        showView(errorLayout);
    }

    public void startFreePlay() {
        showView(freePlayLayout);
        // The free-play screen is shown and its game started.
        freePlayLayout.onStart();
    }

    @Override
    protected void showResult(Player a, ThreeIntMessage res) {
        gameResLayout.showMessage(a, res);
        showView(gameResLayout);
    }

    @Override
    public void showMainMenu() {
        showView(mainLayout);
    }

    @Override
    protected void showOnlineGame(Player p, int bid, int ticket, int startLevel) {
        showView(onlinePlayLayout);
        onlinePlayLayout.showState(p, bid, ticket, startLevel);
    }

    @Override
    public void showTopList(List<Profile> innerList, List<Profile> friendList) {
        topListLayout.loadTopList(innerList, friendList);
        showView(topListLayout);
    }

    @Override
    public void onTopListRequested() {
        TopListLauncher.launch();
    }

    @Override
    public void onSessionEnd() {
        // Only a screen implementing PauseResumeListener is told; any other screen ignores the
        // session end.
        if (currentView instanceof PauseResumeListener)
            ((PauseResumeListener)(currentView)).onPause();
    }

    @Override
    public void onSessionStart() {
        // Mirrors onSessionEnd, resuming the current screen if it listens.
        if (currentView instanceof PauseResumeListener)
            ((PauseResumeListener)(currentView)).onResume();
    }

    /**
     * Created at field initialization, so it is bound to the constructing thread's Looper and
     * already exists when the constructor body calls showMainMenu.
     */
    private Handler uiHandler = new Handler();
    /**
     * Screen last passed to showView. The constructor's showMainMenu sets it, so it is non-null
     * once construction finishes.
     */
    public ViewGroup currentView;
    /**
     * Holds the saved game under "SavedGameState" and the best level under "Top".
     */
    public SharedPreferences prefs;
    public MainActivity activity;
    public PlusAccountFetcher accountFetcher;
    private ConnectivityManager connectivityManager;
    public ProgressController progressController;
    public StateStore stateStore;
    
    public MainLayout mainLayout;
    public FreePlayLayout freePlayLayout;
    public TopListLayout topListLayout;
    public SelectAccountLayout selectAccountLayout;
    public ErrorLayout errorLayout;
    public BidLayout bidLayout;
    public OnlinePlayLayout onlinePlayLayout;
    public GameResLayout gameResLayout;
    public AccountResetLayout accountResetLayout;
    public InfoLayout infoLayout;
}
