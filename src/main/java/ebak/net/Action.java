/*
 * Request work that runRequest runs while holding the connection lock.
 */
package ebak.net;

interface Action {
    void execute() throws Exception;
}
