package ebak.net;

import ebak.l.TextUtils;

/**
 * Reports a timeout without sending anything, used when sendResult finds no connection.
 */
class TimeoutTask implements Runnable {
    final ServerConnection owner;
    final ResultCallback callback;

    TimeoutTask(ServerConnection owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onResult(Status.TimeOut, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringM));
    }
}
