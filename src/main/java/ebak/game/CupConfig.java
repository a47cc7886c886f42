package ebak.game;

public class CupConfig {
	/**
	 * Fixed x positions for the three cups.
	 */
	public static float[] cupPositions = {
		-60.0f,
		0.0f,
		60.0f
	};
	
	public static float cupY = 8.0f;
	
	/**
	 * Returns the x position for the given frame index.
	 * @param xIndex 0, 1, 2, 3, 4
	 * @return 100.0f, 80.0f, 60.0f, 40.0f, 20.0f
	 */
	public static float frameX(int xIndex) {
		return 100.0f - 20.0f * xIndex;
	}
}
