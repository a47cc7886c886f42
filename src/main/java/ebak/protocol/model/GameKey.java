package ebak.protocol.model;

import ebak.net.message.MessageCode;

/**
 * Key of cup index, ball position and life count, compared by value.
 */
public class GameKey {

	public GameKey() {
	}

	public GameKey(int cup, int ball, int live) {
		cupIndex = cup;
		ballPosition = ball;
		lifeCount = live;
	}
	
	@MessageCode(code = 16)
	public int cupIndex;
	
	@MessageCode(code = 17)
	public int ballPosition;
	
	@MessageCode(code = 18)
	public int lifeCount;
	
	/**
	 * Two keys are equal only when all three fields match.
	 */
	@Override
	public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof GameKey) {
        	GameKey that = (GameKey) object;
            equal = cupIndex == that.cupIndex && ballPosition == that.ballPosition && lifeCount == that.lifeCount;
        }
        return equal;
    }
	
	/**
	 * Java precedence makes this (cupIndex << (10 + ballPosition)) << (5 + lifeCount), and shift
	 * counts wrap modulo 32.
	 */
	@Override
	public int hashCode() {
		return (cupIndex << 10 + ballPosition) << (5 + lifeCount);
	}
}
