/*
 * Returns true only after it took the reply and notified the callback.
 */
package ebak.net;

import ebak.net.message.Message;

interface ResponseHandler {
    boolean handle(ResultCallback resultCallback, Message message);
}
