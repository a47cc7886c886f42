/*
 * Stands in for GameController's platform hooks with in-memory ones, so game and network code can
 * run in plain JVM tests. post runs each task at once on the calling thread. saveState stores its
 * line in status, and readSaved returns saved. Accounts and version come from public fields, while
 * the remaining hooks do nothing or return null. Tests assign the fields before the call under
 * test and read status afterwards.
 */
package ebak.game;

import ebak.net.message.ThreeIntMessage;
import ebak.net.message.TripleMessage;
import ebak.protocol.model.Player;
import ebak.protocol.model.Profile;

import java.util.ArrayList;
import java.util.List;

/** GameController test double: serves the accounts, the saved line and the version; keeps the written line. */
public class RecordingController extends GameController {
    /**
     * saved is what readSaved returns, and status holds the last line passed to saveState.
     */
    public String saved, status;
    public List<String> accounts = new ArrayList<String>();
    /**
     * ServerConnectionTest's peer checks each handshake's first message against this value.
     */
    public TripleMessage version = new TripleMessage(1, 2, 3);

    /**
     * Running the task at once makes posted callbacks finish before the posting call returns, so
     * tests need no waiting for them.
     */
    @Override public void post(Runnable r) { r.run(); }
    @Override public boolean hasNetwork() { return true; }
    @Override public void saveState(String s) { status = s; }
    @Override public String readSaved() { return saved; }
    @Override public List<String> listGoogleAccounts() { return accounts; }
    @Override public TripleMessage getAppVersion() { return version; }
    @Override public void showDialog(String msg, Runnable delegate) { }
    @Override public void showDialog(String msg, Runnable a, Runnable b) { }
    @Override public void saveProfile(Player p) { }
    @Override public void showProfile(Player p) { }
    @Override public void showMainMenu() { }
    @Override public void clearMessage() { }
    @Override public void setLevel(int level) { }
    @Override protected void showOnlineGame(Player p, int a, int b, int c) { }
    @Override protected void showResult(Player p, ThreeIntMessage c) { }
    @Override public void setMessage(String msg) { }
    @Override protected void updateList(List<String> emails, List<Player> profiles) { }
    @Override public void clearSavedState() { }
    @Override public void setTopLevel(int level) { }
    @Override public void showTopList(List<Profile> res, List<Profile> winners) { }
    /**
     * Returns null for every id, so no display name is ever found.
     */
    @Override public String lookupName(String emailId) { return null; }
    @Override public void onTopListRequested() { }
    @Override public void onSessionStart() { }
    @Override public void onSessionEnd() { }
    @Override protected void reloadProfiles() { }
}
