/*
 * Runs one online game session. begin stores the player and fills a new MixedMessage with id,
 * name, ticket and an empty values list, then calls start. start builds an OnlineGame from the
 * controller, the shared touch queue, that state and the start level, and starts it. onPointer
 * feeds touches into the queue the engine received. finishGame submits the engine's state only if
 * claimResult returns true.
 */
package ebak.ui;

import ebak.game.GameController;
import ebak.game.OnlineGame;
import ebak.game.TouchEvent;
import ebak.game.TouchEventQueue;
import ebak.net.message.MixedMessage;
import ebak.protocol.model.Player;

import java.util.ArrayList;

public class GamePage extends BaseScreen {
    private OnlineGame engine;
    private Player player;
    private MixedMessage state;
    private int startLevel;
    /**
     * One queue per page. It is passed to each OnlineGame that start creates.
     */
    private TouchEventQueue timer = new TouchEventQueue();

    public GamePage(GameController navigator) {
        super(navigator);
    }

    public void start() {
        navigator.clearMessage();
        try {
            engine = new OnlineGame(navigator, timer, player, state, startLevel);
            engine.start();
            navigator.onSessionStart();
        } catch (Exception e) {
            // Failures in construction or start are rethrown unchecked, and onSessionStart is then
            // not called.
            throw new RuntimeException(e);
        }
    }

    public void begin(Player player, int bid, int ticket, int startLevel) {
        this.player = player;
        this.state = new MixedMessage();
        this.state.playerId = player.playerId;
        this.state.playerName = player.playerName;
        this.state.ticket = ticket;
        this.state.values = new ArrayList<>();
        this.startLevel = startLevel;
        start();
    }

    public void onPointer(int x, int y) {
        timer.enqueue(new TouchEvent(x, y));
    }

    /**
     * Does nothing before start has created an engine. Whether it submits is decided by
     * claimResult.
     */
    public void finishGame() {
        if (engine != null && engine.claimResult()) {
            MixedMessage gameState = engine.gameState;
            // The engine's own state object is changed before submission, not a copy.
            gameState.rightCup = 0;
            gameState.chosenCup = -1;
            navigator.submitResult(engine, player, gameState);
        }
    }

    /**
     * Stopping goes through the same guarded submission as finishGame.
     */
    public void stop() {
        finishGame();
    }

    public void onPause() {
    }
}
