/*
 * Client side of the game server link over one TCP socket. Each public request builds a message
 * and a ResponseHandler, and runTask starts it on a worker thread, first interrupting any older
 * worker. runRequest connects on demand and runs the exchange while holding lock, then turns
 * failures into callback results. Replies come from ReaderThread's queue through readResponse.
 * Handlers fill token, startLevel, config, pendingItems, richest or winners before they report
 * success. Writes and socket replacement all happen under lock.
 */
package ebak.net;

import ebak.net.message.StringListMessage;
import ebak.net.message.IntMessage;
import ebak.net.message.ThreeIntMessage;
import ebak.net.message.EmptyMessage;
import ebak.net.message.NamedMessage;
import ebak.net.message.Message;
import ebak.net.message.MessageRegistry;
import ebak.net.message.TripleMessage;
import ebak.protocol.model.Profile;
import ebak.protocol.model.Player;
import ebak.l.Logger;
import ebak.l.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class ServerConnection {
    public int startLevel;
    public int token;
    public List<Profile> winners;
    public List<Profile> richest;
    public ThreeIntMessage config;
    public List<Player> pendingItems;
    /**
     * Held across connect and a whole exchange in runRequest, so each write is paired with its own
     * reply. KeepAliveTask and ReaderThread's socket close take it too.
     */
    Object lock = new Object();

    private final Runnable keepAliveTask = new KeepAliveTask(this);

    /**
     * Shared ping body sent by KeepAliveTask; ReaderThread drops incoming EmptyMessages.
     */
    static final EmptyMessage PING_MESSAGE = new EmptyMessage();
    MessageRegistry codec = MessageRegistry.getInstance();
    private ebak.ui.ProgressListener progress;
    Socket socket;
    DataOutputStream output;
    /**
     * The last thread started by runTask, interrupted when the next task starts so its stale
     * result is dropped.
     */
    private Thread workerThread;
    private ReaderThread readerThread;
    ebak.game.GameController platform;

    public ServerConnection(ebak.game.GameController platform, ebak.ui.ProgressListener progress) {
        this.platform = platform;
        this.progress = progress;
    }

    /**
     * A StringMessage reply supplies the error text; any other reply, including null, gets a fixed
     * message.
     */
    void notifyError(ResultCallback callback, Message msg) {
        if (msg instanceof ebak.net.message.StringMessage) {
            notifyResult(callback, Status.Error, ((ebak.net.message.StringMessage) msg).text);
        } else {
            notifyResult(callback, Status.Error, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringS));
        }
    }

    final void sendWithHandler(ResultCallback callback, Message msg, String description, ResponseHandler responseHandler) {
        runRequest(callback, description, new RequestTask(this, msg, responseHandler, callback));
    }

    /**
     * Thread.interrupted tests and clears the flag, so a superseded worker delivers no result.
     */
    private void notifyResult(ResultCallback callback, Status status, String message) {
        if (!Thread.interrupted()) {
            callback.onResult(status, message);
        }
    }

    /**
     * Without network the callback gets NoNetwork at once on the caller's thread and no worker
     * starts, though an older worker has still been interrupted.
     */
    private void runTask(ResultCallback callback, Runnable task) {
        if (workerThread != null && workerThread.isAlive()) {
            Logger.logError(TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringF));
            workerThread.interrupt();
        }
        if (isReady(callback)) {
            workerThread = platform.startThread(task);
        }
    }

    /**
     * Example: the first attempt throws IOException, so the socket is closed and nulled and empty
     * becomes true. The loop reconnects, and a second IOException reports a fixed error. The
     * finally block hides progress after every attempt.
     */
    void runRequest(ResultCallback callback, String description, Action action) {
        // after the first I/O error the socket is dropped and the request is tried once more
        boolean empty = false;
        while (true) {
            try {
                synchronized (lock) {
                    if (!connect(callback)) {
                        return;
                    }
                    progress.show(description);
                    action.execute();
                }
                return;
            } catch (ebak.net.TimeoutException e) {
                Logger.logException(e);
                notifyResult(callback, Status.Error, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringM));
                return;
            } catch (IOException e2) {
                Logger.logException(e2);
                synchronized (lock) {
                    try {
                        this.socket.close();
                    } catch (IOException e3) {
                    }
                    this.socket = null;
                }
                if (empty) {
                    notifyResult(callback, Status.Error, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringB));
                    return;
                }
                empty = true;
            } catch (Exception e4) {
                // Any other failure, such as a ClassCastException in readResponse, is reported
                // with its toString text and no retry.
                Logger.logException(e4);
                notifyResult(callback, Status.Error, e4.toString());
                return;
            } finally {
                progress.hide();
            }
        }
    }

    /**
     * Returns true at once while isConnected holds. Otherwise it opens a new socket, replaces the
     * reader and does the handshake. A false result means the callback was already handled or
     * handed on, and runRequest returns without running the action.
     */
    private boolean connect(ResultCallback callback) throws Exception {
        boolean result;
        synchronized (lock) {
            if (isConnected()) {
                result = true;
            } else {
                this.socket = new Socket();
                this.progress.show(TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringQ));
                try {
                    // Host and port come from the system properties ebak.server.host and
                    // ebak.server.port, with built-in defaults; connecting may take up to 40 s.
                    this.socket.connect(new InetSocketAddress(System.getProperty("ebak.server.host", "203.0.113.10"), Integer.getInteger("ebak.server.port", 8081)), 40000);
                    // The 15 s read timeout wakes ReaderThread regularly so it can notice an
                    // interrupt.
                    this.socket.setSoTimeout(15000);
                    if (this.readerThread != null) {
                        // The old reader is interrupted so that only the new one reads, and
                        // readResponse uses the new reader's queue.
                        this.readerThread.interrupt();
                    }
                    this.readerThread = new ReaderThread(this, this.socket.getInputStream());
                    this.output = new DataOutputStream(this.socket.getOutputStream());
                    this.progress.show(TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringV));
                    // handshake: send the platform's message and answer the server's reply
                    TripleMessage triple = this.platform.getAppVersion();
                    codec.writeMessage(triple, this.output);
                    Message response = readResponse();
                    // Only a SimpleMessage reply completes the handshake, by echoing its token
                    // back in a BaseMessage.
                    if (response instanceof ebak.net.message.SimpleMessage) {
                        ebak.net.message.BaseMessage msgId = new ebak.net.message.BaseMessage();
                        msgId.token = ((ebak.net.message.SimpleMessage) response).token;
                        codec.writeMessage(msgId, this.output);
                        result = true;
                    } else if (response instanceof ebak.net.message.PingMessage) {
                        // A false result makes runRequest skip the action, so the request itself
                        // is never sent.
                        notifyResult(callback, Status.Error, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringN));
                        // The server refused the handshake: the next request connects anew.
                        this.socket.close();
                        result = false;
                    } else {
                        // Any other reply makes connect fail; this call then finds the socket
                        // usable and sends the handshake through sendResult on a new worker
                        // thread. With no reply the socket is closed and TimeOut is reported.
                        sendResult(callback, triple);
                        result = false;
                    }
                } finally {
                    this.progress.hide();
                }
            }
        }
        return result;
    }

    /**
     * Waits up to 40 s for the reader's next item; an exception queued by the reader is rethrown
     * here on the requesting thread. With no reply in time the socket is closed, so a late reply
     * can't answer the next request, and null is returned.
     */
    final Message readResponse() throws Exception {
        // takeWithin waits up to 40000 ms, well above the reader's 15 s socket timeout, because
        // the reader keeps looping through those timeouts.
        Object result = this.readerThread.queue.takeWithin(40000);
        if (result == null) {
            // Closing also makes the old reader's blocked read fail; that exception stays in the
            // old queue, and the next connect starts a new reader with its own queue.
            this.socket.close();
        }
        if (result instanceof Exception) {
            throw ((Exception) result);
        }
        return (Message) result;
    }

    /**
     * The NoNetwork callback runs synchronously and no thread is started.
     */
    private boolean isReady(ResultCallback callback) {
        if (platform.hasNetwork()) {
            return true;
        }
        callback.onResult(Status.NoNetwork, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringW));
        return false;
    }

    final void notifySuccess(ResultCallback callback) {
        notifyResult(callback, Status.Ok, null);
    }

    /**
     * The request runs on a worker thread through RetryTask and then sendWithHandler.
     */
    private void sendRetriable(ResultCallback callback, Message msg, String description, ResponseHandler handler) {
        runTask(callback, new RetryTask(this, callback, msg, description, handler));
    }

    /**
     * A socket closed by ReaderThread or by readResponse fails this test, so the next request
     * reconnects.
     */
    final boolean isConnected() {
        return this.socket != null && !this.socket.isClosed() && this.socket.isConnected() && !this.socket.isInputShutdown() && !this.socket.isOutputShutdown();
    }

    /**
     * Each call starts one thread that sends at most one ping; nothing here repeats it.
     */
    public void scheduleKeepAlive() {
        this.platform.startThread(this.keepAliveTask);
    }

    /**
     * Both list exchanges run in one runRequest call, so the lock is held across all four
     * messages.
     */
    public void requestTopLists(ResultCallback callback, int count) {
        runTask(callback, new FetchTask(this, callback, count));
    }

    /**
     * The connection is checked under lock, then the lock is released. When not connected it does
     * not connect: TimeoutTask reports TimeOut on a new thread. When connected, ConfigHandler
     * stores the reply as config.
     */
    public void sendResult(ResultCallback callback, Message request) {
        boolean connected;
        synchronized (lock) {
            connected = isConnected();
        }
        if (connected) {
            sendRetriable(callback, request, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringK), new ConfigHandler(this));
        } else {
            this.platform.startThread(new TimeoutTask(this, callback));
        }
    }

    public void sendBid(ResultCallback callback, String playerId, int amount) {
        IntMessage pendingRequest = new IntMessage();
        pendingRequest.playerId = playerId;
        pendingRequest.amount = amount;
        // InfoHandler accepts only a ShortMessage reply and stores its token and startLevel.
        sendRetriable(callback, pendingRequest, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringC), new InfoHandler(this));
    }

    public void sendLogin(ResultCallback callback, String playerId, String name) {
        NamedMessage pendingRequest = new NamedMessage();
        // The first send carries id 0; ConnectCallback overwrites id on this same object before
        // the second send.
        pendingRequest.id = 0;
        pendingRequest.playerId = playerId;
        pendingRequest.name = name;
        // The login goes out twice: the first reply sets token, then ConnectCallback resends
        // with that value as its id.
        sendRetriable(new ConnectCallback(this, callback, pendingRequest), pendingRequest, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringP), new IdHandler(this));
    }

    public void lookupPlayers(ResultCallback callback, List<String> names) {
        for (String name : names) {
            Logger.log(name);
        }
        StringListMessage pendingRequest = new StringListMessage();
        pendingRequest.items = names;
        // ListHandler stores the reply's items in pendingItems.
        sendRetriable(callback, pendingRequest, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringG), new ListHandler(this));
    }
}
