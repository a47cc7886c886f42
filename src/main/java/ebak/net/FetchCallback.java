package ebak.net;

import ebak.protocol.messages.FriendsRequest;
import ebak.net.message.Message;
import ebak.protocol.messages.RoomsRequest;
import ebak.protocol.messages.alliance;

/**
 * Two exchanges in a row; rooms are requested only if the friends reply was an alliance.
 */
class FetchCallback implements Action {
    final FetchTask task;

    FetchCallback(FetchTask task) {
        this.task = task;
    }

    @Override
    public void execute() throws Exception {
        FriendsRequest pendingRequest = new FriendsRequest();
        pendingRequest.score = this.task.index;
        this.task.owner.codec.writeMessage(pendingRequest, this.task.owner.output);
        Message response = this.task.owner.readResponse();
        // An interrupted fetch has been superseded by a newer task, so it stores and reports
        // nothing.
        if (!Thread.interrupted()) {
            if (response instanceof alliance) {
                // friends is updated even if the rooms step later fails.
                this.task.owner.friends = ((alliance) response).entries;
                RoomsRequest roomsRequest = new RoomsRequest();
                roomsRequest.rank = this.task.index;
                this.task.owner.codec.writeMessage(roomsRequest, this.task.owner.output);
                response = this.task.owner.readResponse();
                if (Thread.interrupted()) {
                    return;
                }
                if (response instanceof alliance) {
                    this.task.owner.rooms = ((alliance) response).entries;
                    this.task.owner.notifySuccess(this.task.callback);
                    return;
                }
                this.task.owner.notifyError(this.task.callback, response);
            } else {
                this.task.owner.notifyError(this.task.callback, response);
            }
        }
    }
}
