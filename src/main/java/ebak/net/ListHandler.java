package ebak.net;

import ebak.net.message.ItemListMessage;
import ebak.net.message.Message;

/**
 * Accepts only an ItemListMessage, storing its items in pendingItems before reporting success.
 */
class ListHandler implements ResponseHandler {
    final ServerConnection owner;

    ListHandler(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof ItemListMessage)) {
            return false;
        }
        this.owner.pendingItems = ((ItemListMessage) msg).items;
        this.owner.notifySuccess(callback);
        return true;
    }
}
