/*
 * Runs on a worker thread started by runTask and simply calls sendWithHandler there. The only
 * retry comes from runRequest, which tries a request once more after an IOException.
 */
package ebak.net;

import ebak.net.message.Message;

class RetryTask implements Runnable {
    final ServerConnection owner;
    final ResultCallback callback;
    final Message request;
    final String text;
    final ResponseHandler responseHandler;

    RetryTask(ServerConnection owner, ResultCallback callback, Message request, String text, ResponseHandler handler) {
        this.owner = owner;
        this.callback = callback;
        this.request = request;
        this.text = text;
        this.responseHandler = handler;
    }

    @Override
    public void run() {
        this.owner.sendWithHandler(this.callback, this.request, this.text, this.responseHandler);
    }
}
