/*
 * Outcome codes for ResultCallback; the code here uses Ok, Error, NoNetwork and TimeOut.
 */
package ebak.net;

public enum Status {
    Ok,
    InternalError,
    NoNetwork,
    Error,
    IOError,
    TimeOut,
    AuthError
}
