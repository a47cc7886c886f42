/*
 * Gives a one-line text form used when the scene lists its contents.
 */
package ebak.scene;

public interface Describable {

    String describe();

}
