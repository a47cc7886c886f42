package ebak.net;

import ebak.net.message.BaseMessage;
import ebak.net.message.Message;

/**
 * The BaseMessage token is stored on the connection; ConnectCallback then sends it as the login id.
 */
class IdHandler implements ResponseHandler {
    final ServerConnection owner;

    IdHandler(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof BaseMessage)) {
            return false;
        }
        this.owner.token = ((BaseMessage) msg).token;
        this.owner.notifySuccess(callback);
        return true;
    }
}
