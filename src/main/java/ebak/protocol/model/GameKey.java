package ebak.protocol.model;

import ebak.net.message.MessageCode;

/**
 * Version of major, minor and patch numbers, compared by value.
 */
public class GameKey {

	public GameKey() {
	}

	public GameKey(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}
	
	@MessageCode(code = 16)
	public int major;
	
	@MessageCode(code = 17)
	public int minor;
	
	@MessageCode(code = 18)
	public int patch;
	
	/**
	 * Two keys are equal only when all three fields match.
	 */
	@Override
	public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof GameKey) {
        	GameKey that = (GameKey) object;
            equal = major == that.major && minor == that.minor && patch == that.patch;
        }
        return equal;
    }
	
	/**
	 * Java precedence makes this (major << (10 + minor)) << (5 + patch), and shift
	 * counts wrap modulo 32.
	 */
	@Override
	public int hashCode() {
		return (major << 10 + minor) << (5 + patch);
	}
}
