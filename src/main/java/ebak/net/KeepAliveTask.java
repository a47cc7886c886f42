/*
 * Sends one ping while holding the connection lock, so it never lands between a request and its
 * reply. It does nothing when not connected and drops any write error.
 */
package ebak.net;

class KeepAliveTask implements Runnable {
    final ServerConnection connection;

    KeepAliveTask(ServerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        synchronized (this.connection.lock) {
            if (this.connection.isConnected()) {
                try {
                    this.connection.codec.writeMessage(ServerConnection.PING_MESSAGE, this.connection.output);
                } catch (Exception e) {
                }
            }
        }
    }
}
