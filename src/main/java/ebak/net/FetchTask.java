package ebak.net;

import ebak.l.TextUtils;

/**
 * Fetches richest and winners for one index in a single locked session, so no other request
 * interleaves.
 */
class FetchTask implements Runnable {
    final ServerConnection owner;
    final ResultCallback callback;
    final int index;

    FetchTask(ServerConnection owner, ResultCallback callback, int index) {
        this.owner = owner;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.runRequest(this.callback, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringY), new FetchCallback(this));
    }
}
