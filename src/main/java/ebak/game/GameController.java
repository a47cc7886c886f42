/*
 * Links the game, the server connection and a platform UI. Subclasses supply the display, storage
 * and account methods. The concrete methods send requests over connection with callback objects
 * and route the results back through post, wrapped in small Runnable classes. Each callback gets
 * this controller, and its onSuccess reads the reply from the connection's fields: pendingItems,
 * token, startLevel, richest, winners or config. The name flow runs fetchName on a new thread and
 * then applyName, which either opens the welcome dialog for a first-time player or saves or shows
 * the profile. connection must be set before any request method is called.
 */
package ebak.game;

import ebak.net.ServerConnection;
import ebak.net.message.MixedMessage;
import ebak.net.message.ThreeIntMessage;
import ebak.net.message.TripleMessage;
import ebak.protocol.model.Player;
import ebak.protocol.model.Profile;
import ebak.l.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class GameController {
	public ServerConnection connection;
	
	/**
	 * Shared dialog action that shows the main menu; showMessage attaches it to every dialog it
	 * opens.
	 */
	public final Runnable tickTask = new TickRunnable(this);
	
	/**
	 * A null or empty name posts an error message. A player with no name yet gets the welcome
	 * dialog, whose actions either log in under the name or reload profiles. When lives are at or
	 * below zero, the named profile is saved; otherwise it is shown.
	 */
	void applyName(Player profile, String name) {
		if (name != null && !name.isEmpty()) {
			if (profile.playerName == null) {
				showWithActions(
                        "<html>" +
                            "<h3>Welcome to the online game mode!</h3>" +
                                "As a 1st time player you'll get 100 dellas for free. Della is the virtual money in the game.<br/><br/>" +
                                "The game starts by placing a bid. Than comes the regular shell game. When the swapping of the cups is over " +
                                "and you can see the big question mark, you have to make your selection fast. " +
                                "During the selection your hearts are falling down. If all 3 hearts have been fallen down, you have lost the game.<br/><br/>" +
                                "Take care of your dellas, try with small bids first!" +
                        "</html>", new NameDialogRunnable(this, this, profile, name), new RefreshRunnable(this));
			} else if (profile.lives <= 0) {
				profile.playerName = name;
				postSaveProfile(profile);
			} else {
				profile.playerName = name;
				postShowProfile(profile);
			}
		} else {
			postShowMessage("Cannot retrieve name for " + profile.playerId + "!\n" +
					"You may need to set up a Google+ profile to resolve it.");
		}
	}
	
	private List<String> fetchGoogleNames() {
		List<String> accounts = listGoogleAccounts();
		List<String> result = new ArrayList < String > (); 
		Set < String > names = new TreeSet < String > ();
		for (String account : accounts) {
			String lcEmail = account.toLowerCase();
			if (lcEmail.endsWith("@google.com") || lcEmail.endsWith("@googlemail.com") || lcEmail.endsWith("@gmail.com")) {
				String[] parts = lcEmail.split("@");
				names.add(parts[0].trim());
			}
		}
		result.addAll(names);
		return result;
	}

	public abstract void clearMessage();

	public abstract void setLevel(int level);

	public abstract void saveProfile(Player p);

	public void placeBid(Player profile, int bid) {
		// A bid of zero or below is raised to 1 before sending; e.g. -5 becomes 1.
		if (bid <= 0) {
			bid = 1;
		}
		// On success, RetryBidTask posts showOnlineGame with the connection's token and start
		// level.
		connection.sendBid(new RetryBidTask(this, this, profile, bid), profile.playerId, bid);
	}

	protected abstract void showOnlineGame(Player p, int bid, int ticket, int startLevel);
	
	protected abstract void showResult(Player p, ThreeIntMessage c);
	
	public void submitResult(OnlineGame game, Player p, MixedMessage g) {
		// ResultCallback later stops the game, ends the session and posts either the result or the
		// failure reason.
		connection.sendResult(new ResultCallback(this, game, p), g);
	}

	public abstract void post(Runnable r);

	public abstract void setMessage(String msg);
	
	public abstract void showDialog(String msg, Runnable delegate);
	
	public abstract void showDialog(String msg, Runnable delegate, Runnable delegate2);

	protected abstract void updateList(List<String> emails, List<Player> profiles);

	public Thread startThread(Runnable r) {
		Thread t = new Thread(r);
		t.start();
		return t;
	}

	public abstract void clearSavedState();
	
	public abstract void setTopLevel(int level);

	public abstract void showProfile(Player profile);
	
	/**
	 * Each postX method wraps the UI call in a Runnable and hands it to post, so the call runs
	 * wherever the subclass's post executes it.
	 */
	protected void postShowOnlineGame(Player profile, int bid, int ticket, int startLevel) {
		post(new PlaceRunnable(this, profile, bid, ticket, startLevel));
	}
	
	protected void postShowResult(Player p, ThreeIntMessage config) {
		post(new ApplyRunnable(this, p, config));
	}

	public abstract void saveState(String s);

	public void showWithAction(String string, Runnable delegate) {
		post(new MessageRunnable(this, string, delegate));
	}
	
	public void showWithActions(final String string, final Runnable delegate, final Runnable delegate2) {
		post(new DialogRunnable(this, string, delegate, delegate2));
	}

	public abstract void showTopList(List<Profile> richest, List<Profile> winners);

	public abstract String readSaved();

	public abstract String lookupName(String emailId) throws Exception;
	
	public void postSaveProfile(Player profile) {
		post(new SaveRunnable(this, profile));
	}

	public abstract void onTopListRequested();
	
	protected void postUpdateList(List<String> names, List<Player> emails) {
		post(new ListRunnable(this, names, emails));
	}
	
	public abstract List<String> listGoogleAccounts();
	
	protected void postShowProfile(Player profile) {
		post(new RemoveRunnable(this, profile));
	}

	public abstract void showMainMenu();
	
	/**
	 * Opens the dialog directly rather than through post, with tickTask as its action;
	 * postShowMessage is the posted form.
	 */
	public void showMessage(String string) {
		showDialog(string, tickTask);
	}
	
	protected void postShowTopList(List<Profile> richest, List<Profile> winners) {
		post(new CupsRunnable(this, richest, winners));
	}

	public abstract TripleMessage getAppVersion();

	public abstract void onSessionStart();

	public abstract void onSessionEnd();

	public void fetchName(Player player) {
		// The lookup runs on a new thread instead of the caller's; applyName then posts its UI
		// work.
		new Thread(new NameFetchRunnable(this, player)).start();
	}
	
	public void postShowMessage(String string) {
		post(new ToastRunnable(this, string));
	}
	
	public void sendKeepAlive() {
		connection.scheduleKeepAlive();
	}
	
	public void login(Player player) {
		// On success, RefreshTask reloads profiles and shows the first pendingItems entry.
		connection.sendLogin(new RefreshTask(this, this), player.playerId, player.playerName);
	}

	protected abstract void reloadProfiles();
	
	/**
	 * Without any Google mail account it only shows a prompt; otherwise it asks the server about
	 * those names, and ListTask posts the names with the returned players.
	 */
	public void loadProfiles() {
		List<String> names = fetchGoogleNames();
		if (names.size() == 0) {
			showMessage("Create a google account to play in online mode.");
		} else {
			connection.lookupPlayers(new ListTask(this, this, names), names);
		}
	}
	
	public void requestTopList() {
		Logger.log("enter");
		// The 25 is passed to requestTopLists as given.
		connection.requestTopLists(new ReconnectTask(this, this), 25);
	}

	public abstract boolean hasNetwork();
}
