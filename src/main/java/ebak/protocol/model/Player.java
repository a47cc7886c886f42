/*
 * Holds a player's id, name, lives and level, each tagged with a MessageCode; the four-argument
 * constructor takes the name before the id.
 */
package ebak.protocol.model;

import ebak.net.message.MessageCode;

public class Player {
	@MessageCode(code = 0)
	public String playerId;

	@MessageCode(code = 6)
	public String playerName;
	
	@MessageCode(code = 11)
	public int lives;
	
	@MessageCode(code = 13)
	public int level;
	
	public Player() {
	}
	
	public Player(String name, String id, int lives, int level) {
		playerName = name;
		playerId = id;
		this.lives = lives;
		this.level = level;
	}
}
