/*
 * Declares an empty package-private class with no fields or methods.
 */
package ebak.game;

class Marker {
}
