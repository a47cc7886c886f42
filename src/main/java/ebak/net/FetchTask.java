package ebak.net;

import ebak.l.TextUtils;

/**
 * Fetches the richest and the winners lists, count entries each, in one locked session, so no other request
 * interleaves.
 */
class FetchTask implements Runnable {
    final ServerConnection owner;
    final ResultCallback callback;
    final int count;

    FetchTask(ServerConnection owner, ResultCallback callback, int count) {
        this.owner = owner;
        this.callback = callback;
        this.count = count;
    }

    @Override
    public void run() {
        this.owner.runRequest(this.callback, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringY), new FetchCallback(this));
    }
}
