/*
 * Door actor whose load stores it in one of two static slots when its key matches one of two fixed
 * values, so the static activate calls can start action 1 on the start or end door. Each load with
 * a matching key replaces the door in that slot, and clearDoors empties both. On each update a
 * registered door whose non-zero action has finished is set back to action 0 before the inherited
 * update runs.
 */
package game.actor;

import app.media.DebugLog;
import game.entity.Actor;

import java.io.DataInputStream;

public class DoorActor extends ActorBase {
	private boolean flipped;
	private static DoorActor startDoor;
	private static DoorActor endDoor;

	public DoorActor() {
		locator.flags = 17;
	}

	public void load(DataInputStream stream) throws Exception {
		super.load(stream);
		flipped = stream.readBoolean();
		registerDoor();
	}

	public void reset() {
		relocate(getX(), getY());
		applyState((byte) 1, getDirection());
		updateBounds();
	}

	protected void setAnimation(byte animation, byte direction) {
		switch (animation) {
		case 1:
			sprite.setAction(adjust(0));
		}

		// Mode follows the flipped state for every animation, not only action 1.
		if (flipped) {
			sprite.setFlip(2);
		} else {
			sprite.setFlip(0);
		}

	}

	public Actor copy() {
		return new DoorActor();
	}

	// the ids mark the doors of the start and the end house
	private void registerDoor() {
		if (locator.getKey() == 101001) {
			DebugLog.println("startHouse");
			startDoor = this;
		} else if (locator.getKey() == 101002) {
			DebugLog.println("endHouse");
			endDoor = this;
		}

	}

	public void update() {
		// Only the two registered doors fall back to action 0; other doors keep their last action.
		if ((this == startDoor || this == endDoor) && sprite.getAction() != 0
				&& sprite.isFinished()) {
			sprite.setAction(0);
		}

		super.update();
	}

	public static void activateStart() {
		if (startDoor != null) {
			startDoor.sprite.setAction(1);
		}
	}

	public static void activateEnd() {
		if (endDoor != null) {
			endDoor.sprite.setAction(1);
		}
	}

	public static void clearDoors() {
		startDoor = null;
		endDoor = null;
	}
}
