package ebak.net;

import ebak.protocol.messages.ItemsMessage;
import ebak.net.message.Message;

/**
 * Second login step: takes ItemsMessage items as pendingItems.
 */
class ConnectHandler implements ResponseHandler {
    final ConnectCallback owner;

    ConnectHandler(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof ItemsMessage)) {
            return false;
        }
        this.owner.owner.pendingItems = ((ItemsMessage) msg).items;
        this.owner.owner.notifySuccess(callback);
        return true;
    }
}
