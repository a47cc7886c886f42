/*
 * Runs inside runRequest under the connection lock and carries out the top-lists fetch as two
 * exchanges. First it sends a ScoreMessage with the count and stores an ObjectListMessage reply as
 * richest. Then it sends a RankMessage and stores that list as winners before reporting success. A
 * non-list reply at either step, including null after a read timeout, goes to notifyError.
 */
package ebak.net;

import ebak.net.message.ScoreMessage;
import ebak.net.message.Message;
import ebak.net.message.RankMessage;
import ebak.net.message.ObjectListMessage;

/**
 * Two exchanges in a row; winners are requested only if the richest reply was a list.
 */
class FetchCallback implements Action {
    final FetchTask task;

    FetchCallback(FetchTask task) {
        this.task = task;
    }

    @Override
    public void execute() throws Exception {
        ScoreMessage pendingRequest = new ScoreMessage();
        pendingRequest.count = this.task.count;
        this.task.owner.codec.writeMessage(pendingRequest, this.task.owner.output);
        Message response = this.task.owner.readResponse();
        // Thread.interrupted also clears the flag; a worker interrupted by a newer runTask stops
        // here and reports nothing.
        if (!Thread.interrupted()) {
            if (response instanceof ObjectListMessage) {
                // richest is updated even if the winners step later fails.
                this.task.owner.richest = ((ObjectListMessage) response).entries;
                RankMessage winnersRequest = new RankMessage();
                winnersRequest.count = this.task.count;
                this.task.owner.codec.writeMessage(winnersRequest, this.task.owner.output);
                response = this.task.owner.readResponse();
                // Once interrupted after the second read, it returns without a callback even
                // though richest was already replaced.
                if (Thread.interrupted()) {
                    return;
                }
                if (response instanceof ObjectListMessage) {
                    this.task.owner.winners = ((ObjectListMessage) response).entries;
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
