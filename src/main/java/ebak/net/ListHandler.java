package ebak.net;

import ebak.protocol.messages.ItemsMessage;
import ebak.net.message.Message;

/**
 * Accepts only an ItemsMessage, storing its items in pendingItems before reporting success.
 */
class ListHandler implements ResponseHandler {
    final ServerConnection owner;

    ListHandler(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof ItemsMessage)) {
            return false;
        }
        this.owner.pendingItems = ((ItemsMessage) msg).items;
        this.owner.notifySuccess(callback);
        return true;
    }
}
