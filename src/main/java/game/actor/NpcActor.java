/*
 * Reads a non-player entity's type id, width, position and kind from a stream; x and y are read
 * before kind but applied after it, and reset does nothing.
 */
package game.actor;

import game.entity.Actor;
import game.entity.Entity;

import java.io.DataInputStream;

public class NpcActor extends Entity {
	public short width;
	private byte kind;

	public void load(DataInputStream stream) throws Exception {
		locator.typeId = stream.readShort();
		width = stream.readShort();
		short x = stream.readShort();
		short y = stream.readShort();
		kind = stream.readByte();
		setPosition(x, y);
	}

	public Actor copy() {
		return new NpcActor();
	}

	public void reset() {
	}
}
