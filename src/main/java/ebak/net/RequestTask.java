/*
 * One request-reply exchange run by runRequest under the lock: it writes the message, reads one
 * reply and offers it to the handler. A reply the handler rejects, including null after a read
 * timeout, is reported through notifyError.
 */
package ebak.net;

import ebak.net.message.Message;

class RequestTask implements Action {
    final Message message;
    final ResponseHandler handler;
    final ServerConnection owner;
    final ResultCallback callback;

    RequestTask(ServerConnection owner, Message message, ResponseHandler handler, ResultCallback callback) {
        this.owner = owner;
        this.message = message;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void execute() throws Exception {
        this.owner.codec.writeMessage(this.message, this.owner.output);
        Message response = this.owner.readResponse();
        if (!this.handler.handle(this.callback, response)) {
            this.owner.notifyError(this.callback, response);
        }
    }
}
