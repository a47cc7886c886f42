/*
 * Holds what readSavedState parses: three cup places, right cup, frame count and level.
 */
package ebak.game;

class SavedState {
	SavedState(CupGame context) {
		owner = context;
		cups = new int[3];
	}

	final CupGame owner;
	int[] cups;
	int frameCount;
	int rightCup;
	int level;
}
