package ebak.net;

import ebak.protocol.messages.ConfigMessage;
import ebak.net.message.Message;

/**
 * Accepts only a ConfigMessage and keeps the whole message as config.
 */
class ConfigHandler implements ResponseHandler {
    final ServerConnection owner;

    ConfigHandler(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof ConfigMessage)) {
            return false;
        }
        this.owner.config = (ConfigMessage) msg;
        this.owner.notifySuccess(callback);
        return true;
    }
}
