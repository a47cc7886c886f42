/*
 * Receives a request's outcome; the message is null on Ok.
 */
package ebak.net;

public interface ResultCallback {
    void onResult(Status status, String str);
}
