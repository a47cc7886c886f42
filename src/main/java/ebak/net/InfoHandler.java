package ebak.net;

import ebak.protocol.messages.InfoMessage;
import ebak.net.message.Message;

/**
 * Accepts only an InfoMessage; port and value are stored before success is reported.
 */
class InfoHandler implements ResponseHandler {
    final ServerConnection owner;

    InfoHandler(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof InfoMessage)) {
            return false;
        }
        this.owner.serverPort = ((InfoMessage) msg).port;
        this.owner.serverVersion = ((InfoMessage) msg).value;
        this.owner.notifySuccess(callback);
        return true;
    }
}
