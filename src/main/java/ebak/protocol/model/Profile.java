/*
 * Holds a display name and a score for the top lists, tagged with MessageCode 6 and 11.
 */
package ebak.protocol.model;

import ebak.net.message.MessageCode;

public class Profile {
	@MessageCode(code = 6)
	public String displayName;

	@MessageCode(code = 11)
	public int score;
}
