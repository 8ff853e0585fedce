/*
 * Reads an actor's saved state from a stream and runs its per-tick update, which does nothing once
 * the actor is finished or while it is hidden. Otherwise onActiveUpdate runs before refresh.
 */
package game.actor;

import game.entity.Character;

import java.io.DataInputStream;

public class ActorBase extends Character {
	protected byte offset;
	private byte layer;

	public void load(DataInputStream stream) throws Exception {
		locator.typeId = stream.readShort();
		locator.setKey(stream.readInt());
		// The short is narrowed to a byte, so only its low 8 bits are kept.
		offset = (byte) stream.readShort();
		visible = stream.readBoolean();
		layer = stream.readByte();
		priority = stream.readShort();
		setPosition(stream.readShort(), stream.readShort());
		setLayer(layer);
	}

	protected void setAnimation(byte animation, byte direction) {
	}

	public void onUpdate() {
		if (getFinished()) {
			return;
		}
		if (!isVisible()) {
			return;
		}
		onActiveUpdate();
		refresh();
	}

	protected void onActiveUpdate() {
	}

	protected int adjust(int value) {
		return value + offset;
	}
}
