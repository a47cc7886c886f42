package ebak.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ebak.android.glview.FreePlayGLView;
import ebak.gl.StandInGlApi;
import ebak.net.message.BaseMessage;
import ebak.net.message.IntMessage;
import ebak.net.message.MessageRegistry;
import ebak.net.message.MixedMessage;
import ebak.net.message.NamedMessage;
import ebak.net.message.ShortMessage;
import ebak.net.message.TripleMessage;
import ebak.server.GameServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Does the host's part: a stand-in server, the activity, frames for a GL view, touches. */
public class Host {
    public static GameServer server;
    private static ActivityController<MainActivity> activity;
    private static final List<Thread> frameThreads = new ArrayList<Thread>();

    /** Starts the stand-in game server on a free port and points the program at it. */
    public static GameServer startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = new GameServer(0).start();
        // Set before any launch, so the program reaches this server.
        System.setProperty("ebak.server.host", "127.0.0.1");
        System.setProperty("ebak.server.port", Integer.toString(server.getPort()));
        return server;
    }

    /** Closes the activity shown before, if any, and launches a new one. */
    public static MainActivity launch() {
        // Only one activity at a time. The previous one is closed and its frame threads are
        // stopped.
        closeActivity();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        return activity.get();
    }

    public static MainActivity launchedActivity() {
        return activity.get();
    }

    /** The launched activity's lifecycle, to pause and resume it. */
    public static ActivityController<MainActivity> lifecycle() {
        return activity;
    }

    /** Pauses and destroys the activity, as leaving the app does, and stops drawing frames. */
    public static void closeActivity() {
        if (activity != null) {
            // Follows the lifecycle order. The pause also stops the game thread.
            activity.pause().stop().destroy();
            activity = null;
        }
        for (Thread frames : frameThreads) {
            // The interrupt wakes the sleep and ends the loop.
            frames.interrupt();
        }
        frameThreads.clear();
    }

    public static void finish() throws Exception {
        closeActivity();
        if (server != null) {
            server.close();
            server = null;
        }
    }

    /** Hands the view the stand-in renderer and draws its frames, paced, on a thread of its own. */
    public static void drawFrames(final FreePlayGLView view) {
        // Set before the surface calls, so initialize, reshape and draw all use StandInGlApi.
        view.gl = new StandInGlApi();
        view.onSurfaceCreated(null, null);
        // 480x640 is the size the tests' touch positions assume: (240, 320) is the centre.
        view.onSurfaceChanged(null, 480, 640);
        Thread frames = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        view.onDrawFrame(null);
                        // Paces the frames and gives the interrupt a place to land.
                        Thread.sleep(3);
                    }
                } catch (InterruptedException | RuntimeException stopped) {
                    // closeActivity stops the frames
                }
            }
        });
        // A daemon thread cannot keep the JVM alive after a test.
        frames.setDaemon(true);
        frameThreads.add(frames);
        frames.start();
    }

    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a press is sent, because the views act on presses alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Runs the UI thread's work until the condition holds; fails after 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs posted UI work, such as AsyncCallback posts, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Gives the game and frame threads time to run.
            SystemClock.sleep(5);
        }
    }

    /** The texts the screen shows, one line each. */
    public static String screen(View view) {
        StringBuilder text = new StringBuilder();
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty texts are skipped. Buttons count as TextViews, so their labels are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Another device's round on the server: log in, bid, and win (the right cup) or lose. */
    public static void play(String id, String name, int bid, boolean win) throws Exception {
        MessageRegistry codec = MessageRegistry.getInstance();
        try (Socket socket = new Socket("127.0.0.1", server.getPort())) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // Every message waits for its reply before the next is sent, and the server expects
            // this order.
            codec.writeMessage(new TripleMessage(1, 0, 0), out);
            codec.readMessage(in);
            NamedMessage login = new NamedMessage();
            login.playerId = id;
            login.name = name;
            codec.writeMessage(login, out);
            // The login is sent again, now carrying the token from the reply.
            login.id = ((BaseMessage) codec.readMessage(in)).token;
            codec.writeMessage(login, out);
            codec.readMessage(in);
            IntMessage chat = new IntMessage();
            chat.playerId = id;
            chat.amount = bid;
            codec.writeMessage(chat, out);
            MixedMessage game = new MixedMessage();
            game.playerId = id;
            // The game result must carry the ticket from the reply to the bid.
            game.ticket = ((ShortMessage) codec.readMessage(in)).token;
            game.playerName = name;
            game.values = new ArrayList<Byte>();
            game.rightCup = 1;
            // Cup 1 is right, so picking 1 wins and picking 2 loses. A new player with 100 who
            // wins a bid of 50 ends with 150.
            game.chosenCup = (byte) (win ? 1 : 2);
            codec.writeMessage(game, out);
            // Waits for the reply, so the server has applied the round before this returns.
            codec.readMessage(in);
        }
    }
}
