/*
 * Finishes a login whose first exchange succeeded by resending the same NamedMessage as a fresh
 * request, with ConnectHandler reporting that reply to the wrapped callback. On failure the
 * message is posted to the platform, and the wrapped callback is never called.
 */
package ebak.net;

import ebak.net.message.NamedMessage;
import ebak.l.TextUtils;

/**
 * Wraps the login callback: on success it resends the pending login carrying the token as its id.
 */
class ConnectCallback implements ResultCallback {
    private ResultCallback next;
    private NamedMessage pendingRequest;
    ServerConnection owner;

    public ConnectCallback(ServerConnection owner, ResultCallback next, NamedMessage pendingRequest) {
        this.owner = owner;
        this.next = next;
        this.pendingRequest = pendingRequest;
    }

    @Override
    public void onResult(Status status, String message) {
        if (status == Status.Ok) {
            // pendingRequest is the object sendLogin already sent, so setting id here changes what
            // the second send carries.
            this.pendingRequest.id = this.owner.token;
            this.owner.sendWithHandler(this.next, this.pendingRequest, TextUtils.xorBytes(ebak.strings.EncodedStrings.encodedStringP), new ConnectHandler(this));
            return;
        }
        this.owner.platform.postShowMessage(message);
    }
}
