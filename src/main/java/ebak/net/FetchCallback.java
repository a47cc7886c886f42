package ebak.net;

import ebak.net.message.ScoreMessage;
import ebak.net.message.Message;
import ebak.net.message.RankMessage;
import ebak.net.message.ObjectListMessage;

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
        ScoreMessage pendingRequest = new ScoreMessage();
        pendingRequest.value = this.task.index;
        this.task.owner.codec.writeMessage(pendingRequest, this.task.owner.output);
        Message response = this.task.owner.readResponse();
        // An interrupted fetch has been superseded by a newer task, so it stores and reports
        // nothing.
        if (!Thread.interrupted()) {
            if (response instanceof ObjectListMessage) {
                // friends is updated even if the rooms step later fails.
                this.task.owner.friends = ((ObjectListMessage) response).entries;
                RankMessage roomsRequest = new RankMessage();
                roomsRequest.value = this.task.index;
                this.task.owner.codec.writeMessage(roomsRequest, this.task.owner.output);
                response = this.task.owner.readResponse();
                if (Thread.interrupted()) {
                    return;
                }
                if (response instanceof ObjectListMessage) {
                    this.task.owner.rooms = ((ObjectListMessage) response).entries;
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
