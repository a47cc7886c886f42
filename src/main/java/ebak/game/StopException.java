/*
 * Unchecked signal that CupGame2.checkStop() throws to unwind the game thread.
 */
package ebak.game;

public class StopException extends RuntimeException {
    protected StopException(){
        super();
    }
}
