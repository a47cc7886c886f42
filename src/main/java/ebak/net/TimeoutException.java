/*
 * Queued by ReaderThread on an AckMessage; runRequest reports it without retrying.
 */
package ebak.net;

class TimeoutException extends Exception {
    public TimeoutException() {
        super("TimeOutMsg received.");
    }
}
