package ebak.net;

import static org.junit.Assert.*;

import ebak.game.RecordingController;
import ebak.l.TextUtils;
import ebak.net.message.*;
import ebak.strings.EncodedStrings;
import ebak.ui.ProgressListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerConnectionTest {
    private final MessageRegistry codec = MessageRegistry.getInstance();
    private final RecordingController controller = new RecordingController();
    private final BlockingQueue<String> results = new ArrayBlockingQueue<String>(10);
    /**
     * The callback may run on another thread, so the blocking queue carries the result to the
     * waiting test.
     */
    private final ResultCallback callback = (status, message) -> results.add(status + ":" + message);
    /** "connection#:request type" for every request the peer read, after a checked handshake. */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /** Reply to a request; null makes the peer close the connection instead. */
    private volatile Function<Message, Message> reply;
    /** The connection whose handshake the peer refuses. */
    private volatile int refused;
    private ServerSocket server;
    private ServerConnection connection;

    @Before
    public void startPeer() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        System.setProperty("ebak.server.host", "127.0.0.1");
        System.setProperty("ebak.server.port", Integer.toString(server.getLocalPort()));
        Thread peer = new Thread(() -> {
            // n counts accepted connections, matching the prefixes in seen and the value of
            // refused. Any exception ends only that connection. Try-with-resources then closes the
            // socket, and the loop stops once stop closes the server.
            for (int n = 1; !server.isClosed(); n++) {
                try (Socket s = server.accept()) {
                    serve(n, new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
                } catch (Exception closedOrStopped) {
                }
            }
        });
        // As a daemon, a peer thread blocked in accept cannot keep the JVM running.
        peer.setDaemon(true);
        peer.start();
        connection = new ServerConnection(controller, new ProgressListener() {
            public void show(String msg) { }
            public void hide() { }
        });
    }

    private void serve(int n, DataInputStream in, DataOutputStream out) throws Exception {
        Message hello = codec.readMessage(in);
        SimpleMessage token = new SimpleMessage();
        token.token = 4000 + n;
        // The refused connection gets a PingMessage instead of its token, which fails the check
        // below.
        codec.writeMessage(n == refused ? new PingMessage() : token, out);
        Message echo = codec.readMessage(in);
        // The class comparison is exact, so an echo of any BaseMessage subclass fails the
        // handshake.
        if (n == refused || !controller.version.equals(hello) || echo.getClass() != BaseMessage.class
                || ((BaseMessage) echo).token != token.token) {
            seen.add(n + ":bad handshake");
            return;
        }
        while (true) {
            Message request = codec.readMessage(in);
            seen.add(n + ":" + request.getClass().getSimpleName());
            // reply is read anew for each request, and being volatile, a lambda set by the test is
            // seen here.
            Message answer = reply.apply(request);
            // Returning leaves serve, and the caller's try-with-resources closes the socket, which
            // the client sees as an I/O failure.
            if (answer == null) return;
            codec.writeMessage(answer, out);
        }
    }

    @After
    public void stop() throws Exception {
        server.close();
        // Closing the client socket ends any read still waiting on it, so no connection thread
        // keeps working after the test.
        synchronized (connection.lock) {
            if (connection.socket != null) connection.socket.close();
        }
    }

    private String chat(Message answer) throws Exception {
        // Every request gets this same answer. sendBid reaches the peer as an IntMessage, as the
        // seen lists show.
        reply = request -> answer;
        connection.sendBid(callback, "me", 5);
        String result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no result", result);
        return result;
    }

    /**
     * Expected error texts are derived from the same EncodedStrings constants through
     * TextUtils.xorBytes rather than written out.
     */
    private static String text(byte[] encoded) {
        return TextUtils.xorBytes(encoded);
    }

    @Test
    public void eachReplyKindIsReportedAsItsOwnResult() throws Exception {
        ShortMessage info = new ShortMessage();
        info.token = 77;
        info.startLevel = 3;
        // A ShortMessage reply counts as success, and its token (77) and startLevel (3) are copied
        // onto the connection.
        assertEquals("Ok:null", chat(info));
        assertEquals(77, connection.token);
        assertEquals(3, connection.startLevel);

        // A ThreeIntMessage and an AckMessage each map to their own fixed error, and a
        // StringMessage's text becomes the error itself.
        assertEquals("Error:" + text(EncodedStrings.encodedStringS), chat(new ThreeIntMessage()));
        StringMessage refusal = new StringMessage();
        refusal.text = "server says no";
        assertEquals("Error:server says no", chat(refusal));
        assertEquals("Error:" + text(EncodedStrings.encodedStringM), chat(new AckMessage()));
        // All four requests went over connection 1, so error replies do not drop the connection.
        assertEquals(Collections.nCopies(4, "1:IntMessage"), seen);
    }

    @Test
    public void aRefusedHandshakeIsReportedAndTheNextRequestConnectsAnew() throws Exception {
        refused = 1;
        // seen has no "1:bad handshake" entry, so the client leaves connection 1 without sending
        // an echo. The next request then succeeds on connection 2.
        assertEquals("Error:" + text(EncodedStrings.encodedStringN), chat(new ShortMessage()));
        assertEquals("Ok:null", chat(new ShortMessage()));
        assertEquals(List.of("2:IntMessage"), seen);
    }

    @Test
    public void aReplyLaterThanFortySecondsCannotAnswerTheNextRequest() throws Exception {
        StringMessage late = new StringMessage();
        late.text = "late";
        // The answer comes 42 s later. The error arrives as the same one a ThreeIntMessage
        // produces, not as "Error:late", so the client stopped waiting first.
        reply = request -> {
            try {
                Thread.sleep(42000);
            } catch (InterruptedException stopped) {
            }
            return late;
        };
        connection.sendBid(callback, "me", 5);
        assertEquals("Error:" + text(EncodedStrings.encodedStringS), results.poll(60, TimeUnit.SECONDS));
        assertEquals("Ok:null", chat(new ShortMessage()));
        // The follow-up request goes over connection 2, so the late reply left on connection 1 is
        // never taken as its answer.
        assertEquals(List.of("1:IntMessage", "2:IntMessage"), seen);
    }

    @Test
    public void anIoErrorReconnectsAndRetriesExactlyOnce() throws Exception {
        // The peer closes after each request, so the request is sent on connection 1, sent once
        // more on connection 2, and then reported as an error.
        reply = request -> null;
        connection.lookupPlayers(callback, Collections.singletonList("log"));
        assertEquals("Error:" + text(EncodedStrings.encodedStringB), results.poll(20, TimeUnit.SECONDS));
        assertEquals(List.of("1:StringListMessage", "2:StringListMessage"), seen);
    }
}
