/*
 * If the reply is not a ThreeIntMessage, returning false makes RequestTask report it through
 * notifyError instead.
 */
package ebak.net;

import ebak.net.message.ThreeIntMessage;
import ebak.net.message.Message;

/**
 * Accepts only a ThreeIntMessage and keeps the whole message as config.
 */
class ConfigHandler implements ResponseHandler {
    final ServerConnection owner;

    ConfigHandler(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof ThreeIntMessage)) {
            return false;
        }
        this.owner.config = (ThreeIntMessage) msg;
        this.owner.notifySuccess(callback);
        return true;
    }
}
