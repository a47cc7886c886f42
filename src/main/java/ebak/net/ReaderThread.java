/*
 * Background reader that starts itself in the constructor, decodes messages from the socket and
 * hands them to readResponse through queue. EmptyMessage replies are dropped. An AckMessage queues
 * a TimeoutException and closes the owner's socket under the lock. Read timeouts just loop; any
 * other error is queued and ends the thread.
 */
package ebak.net;

import ebak.k.BlockingBox;
import ebak.net.message.AckMessage;
import ebak.net.message.EmptyMessage;
import ebak.net.message.Message;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;

class ReaderThread extends Thread {
    final ServerConnection owner;
    public BlockingBox<Object> queue = new BlockingBox<>();
    private DataInputStream input;

    public ReaderThread(ServerConnection owner, InputStream input) {
        this.owner = owner;
        this.input = new DataInputStream(input);
        // The fields are set before start, so run never sees a null input.
        start();
    }

    @Override
    public void run() {
        while (true) {
            try {
                Message message = this.owner.codec.readMessage(this.input);
                if (message instanceof AckMessage) {
                    // Queued before the socket is closed, so the waiting readResponse throws
                    // TimeoutException, which runRequest reports without a retry.
                    this.queue.put(new TimeoutException());
                    synchronized (this.owner.lock) {
                        if (this.owner.socket != null) {
                            try {
                                this.owner.socket.close();
                            } catch (Exception e) {
                            }
                            this.owner.socket = null;
                        }
                    }
                } else if (!(message instanceof EmptyMessage)) {
                    this.queue.put(message);
                }
            } catch (SocketTimeoutException e2) {
            } catch (Exception e3) {
                // any other read error is handed to the waiting request and ends the reader
                this.queue.put(e3);
                break;
            } finally {
                // This runs after every pass, including a SocketTimeoutException, so an
                // interrupted reader exits within one 15 s socket timeout.
                if (isInterrupted()) {
                    return;
                }
            }
        }
    }
}
