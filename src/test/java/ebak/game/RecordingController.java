package ebak.game;

import ebak.net.message.ThreeIntMessage;
import ebak.net.message.TripleMessage;
import ebak.protocol.model.Player;
import ebak.protocol.model.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** GameController test double: records calls as "name" and their player argument; post runs at once. */
public class RecordingController extends GameController {
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean network = true;
    public String saved, status;
    public Player player;
    public List<String> accounts = new ArrayList<String>();
    public TripleMessage version = new TripleMessage(1, 2, 3);

    private void call(String name, Player p) { calls.add(name); player = p; }

    @Override public void post(Runnable r) { r.run(); }
    @Override public boolean hasNetwork() { return network; }
    @Override public void showDialog(String msg, Runnable delegate) { dialogs.add(msg); }
    @Override public void showDialog(String msg, Runnable a, Runnable b) { dialogs.add(msg); }
    @Override public void showStatus(String s) { status = s; }
    @Override public String readSaved() { return saved; }
    @Override public List<String> listGoogleAccounts() { return accounts; }
    @Override public TripleMessage getAppVersion() { return version; }
    @Override public void saveProfile(Player p) { call("saveProfile", p); }
    @Override public void showProfile(Player p) { call("showProfile", p); }
    @Override public void fetchName(Player p) { call("fetchName", p); }
    @Override public void showMainMenu() { call("showMainMenu", null); }
    @Override public void clearMessage() { }
    @Override public void setLevel(int level) { }
    @Override protected void placeCups(Player p, int a, int b, int c) { }
    @Override protected void showResult(Player p, ThreeIntMessage c) { }
    @Override public void setMessage(String msg) { }
    @Override protected void updateList(List<String> emails, List<Player> profiles) { }
    @Override public void dismissDialog() { }
    @Override public void setStep(int level) { }
    @Override public void updateProfiles(List<Profile> res, List<Profile> rooms) { }
    @Override public String lookupName(String emailId) { return null; }
    @Override public void onTopListRequested() { }
    @Override public void onSessionStart() { }
    @Override public void onSessionEnd() { }
    @Override protected void reloadProfiles() { }
}
