package ebak.net;

import ebak.net.message.ShortMessage;
import ebak.net.message.Message;

/**
 * Accepts only a ShortMessage; token and startLevel are stored before success is reported.
 */
class InfoHandler implements ResponseHandler {
    final ServerConnection owner;

    InfoHandler(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof ShortMessage)) {
            return false;
        }
        this.owner.token = ((ShortMessage) msg).token;
        this.owner.startLevel = ((ShortMessage) msg).startLevel;
        this.owner.notifySuccess(callback);
        return true;
    }
}
