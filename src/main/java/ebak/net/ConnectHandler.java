/*
 * For any other reply it returns false, so RequestTask reports an error to the wrapped login
 * callback.
 */
package ebak.net;

import ebak.net.message.ItemListMessage;
import ebak.net.message.Message;

/**
 * Second login step: takes ItemListMessage items as pendingItems.
 */
class ConnectHandler implements ResponseHandler {
    final ConnectCallback owner;

    ConnectHandler(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(ResultCallback callback, Message msg) {
        if (!(msg instanceof ItemListMessage)) {
            return false;
        }
        this.owner.owner.pendingItems = ((ItemListMessage) msg).items;
        this.owner.owner.notifySuccess(callback);
        return true;
    }
}
