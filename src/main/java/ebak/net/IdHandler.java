package ebak.net;

import ebak.net.message.BaseMessage;
import ebak.net.message.Message;

/**
 * The BaseMessage level is stored as serverPort; ConnectCallback then reads it as the login score.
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
        this.owner.serverPort = ((BaseMessage) msg).mIntField;
        this.owner.notifySuccess(callback);
        return true;
    }
}
